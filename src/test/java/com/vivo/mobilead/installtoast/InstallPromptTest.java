/*
 * Checks, under Robolectric, that a package installed through an ad can be opened from a popup
 * prompt while a host activity is in front. The test first fakes the installed package and its
 * launcher activity in the shadow package manager. It then registers InstallToastHelper's activity
 * tracking before the host activity is built, so the helper has seen the host come to the front.
 * Last, it announces the install and expects a popup whose click starts that package.
 */
package com.vivo.mobilead.installtoast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallPromptTest {

    @Test
    public void anAppInstalledFromAnAdIsOfferedToOpenWhileTheHostIsInFront() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = "com.example.game";
        game.applicationInfo.nonLocalizedLabel = "Example Game";
        // Installing the PackageInfo makes the package manager report com.example.game, with
        // Example Game as its label.
        shadowOf(application.getPackageManager()).installPackage(game);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.game";
        launcher.activityInfo.name = "com.example.game.Main";
        // This entry lets a launcher intent for com.example.game resolve to com.example.game.Main,
        // the component the click is expected to start.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game"), launcher);

        // Registration happens before the activity is built; the isFront assertion below relies on
        // the helper having seen the host resume.
        InstallToastHelper.from().registerActivity(application);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(InstallToastHelper.from().isFront());

        // the ad's install starts, then the package is added
        InstallToastHelper.from().addInstallInfo("com.example.game");
        InstallToastHelper.from().show("com.example.game");
        PopupWindow prompt = null;
        // The prompt appears asynchronously, so the loop polls up to 50 times with 50 ms sleeps
        // (about 2.5 s), running pending main-looper tasks each time, and stops at the first popup
        // window found.
        for (int i = 0; i < 50 && prompt == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            prompt = shadowOf(application).getLatestPopupWindow();
        }
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());

        // Clicking the popup's content view stands for the user accepting the prompt; the
        // resulting intent is read from the host activity's shadow.
        prompt.getContentView().performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("com.example.game", opened.getComponent().getPackageName());
    }
}
