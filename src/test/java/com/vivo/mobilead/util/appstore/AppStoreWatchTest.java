/*
 * Tests that an ad watching an app install opens the app once the store reports it installed. The
 * test gives the ad a package in appInfo and a fresh callback id, and registers a launcher
 * activity for that package with the shadow package manager. A page callback that calls
 * PartAppStoreNofityHandler.handlerJump is registered through the handler. A status-2 notice must
 * start nothing; a status-3 notice must start the app's launcher and remove the observer for that
 * id.
 */
package com.vivo.mobilead.util.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.vivo.ad.model.ADItemData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStoreWatchTest {

    @Test
    public void aWatchedAppIsOpenedOnceTheStoreReportsItInstalled() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Uses the same decoded appInfo key that the interstitial test uses for its package value.
        String pkgKey = app.security.crypto.text.decoder.StringDecoder.decode(new byte[]{}, 44);
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "1")
                .put("appInfo", new JSONObject().put(pkgKey, "com.example.game")));
        // The callback id links the ad to the observer registered below; both notices must carry
        // the same id.
        ad.setAppStoreStatusCallbackId(AppStoreUtil.getRandomGenerationId());
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.game";
        launcher.activityInfo.name = "com.example.game.Main";
        // Without this resolve info, the launcher intent for the package would match nothing on
        // the shadow package manager.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game"), launcher);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final AppStoreNotifyCallback pageCallback = data -> PartAppStoreNofityHandler.handlerJump(data, ad, page);

        PartAppStoreNofityHandler.register(ad, pageCallback);
        // Registration must be visible through the notify util for this exact callback and id.
        assertTrue(AppStoreNotifyUtil.getInstance().isObserve(ad.getAppStoreStatusCallbackId(), pageCallback));

        pageCallback.onAppStoreNotifyData(new AppStoreNotifyData(2, ad.getAppStoreStatusCallbackId()));
        // getNextStartedActivity returns null when no activity was started, so status 2 must not
        // open anything.
        assertNull(shadowOf(page).getNextStartedActivity());

        pageCallback.onAppStoreNotifyData(new AppStoreNotifyData(3, ad.getAppStoreStatusCallbackId()));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("com.example.game", opened.getComponent().getPackageName());
        // After the app is opened, the id must have no observer left, so a later notice would not
        // open it again.
        assertFalse(AppStoreNotifyUtil.getInstance().isHaveObserved(ad.getAppStoreStatusCallbackId()));
    }
}
