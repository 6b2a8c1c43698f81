/*
 * Builds an interstitial dialog over a plain activity for an app ad parsed from JSON, and checks
 * its behaviour from show to close. Showing it fires the show listener once, clicking the install
 * view passes the click listener an Analysis flagged as a button click, and clicking the bottom
 * close button dismisses it. The close must also leave a pending report whose URL holds the ad id,
 * and every report row found is deleted afterwards.
 */
package com.vivo.ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.manager.VivoAdHelperAccess;
import com.vivo.mobilead.model.Analysis;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.security.crypto.text.decoder.StringDecoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialDialogTest {

    @Test
    public void theDialogShowsTheAdHandsOnItsBoundsAndClicksAndReportsItsCloseFromTheFront() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK is initialised with the application and a media id before the ad data and dialog
        // are created.
        VivoAdHelperAccess.init(activity.getApplication(), "media-1");
        // The app info's key is built at run time by StringDecoder; its value is an app package
        // name.
        JSONObject appInfo = new JSONObject().put(StringDecoder.decode(new byte[]{}, 44), "com.example.racer");
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "ad-7").put("adType", 2).put("adStyle", 2)
                .put("appInfo", appInfo));
        SimpleAdInfo info = new SimpleAdInfo();
        info.setAppTitle("Racer");
        info.setAppDesc("A racing game.");
        // A blank 40 by 20 ARGB bitmap serves as the ad picture.
        info.setAdBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        final List<Analysis> clicks = new ArrayList<>();
        // A one-element array lets the lambda change the count, since a captured local must be
        // effectively final.
        final int[] shown = new int[1];

        InterstitialDialog dialog = new InterstitialDialog(activity, ad, ad.getNormalAppInfo(), info, "src",
                (view, analysis) -> clicks.add(analysis), new IMediaCallbackImpl(), 1);
        // The cast selects OnShowInterstitialListener, whose callback receives the dialog and four
        // further ints.
        dialog.setOnShowListener((BaseInterstitialDialog.OnShowInterstitialListener) (d, l, t, r, b) -> shown[0]++);
        dialog.show();
        // Idling the main looper runs any work queued by show, including the listener call, before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertEquals(1, shown[0]);

        dialog.mInstallView.performClick();
        assertEquals(1, clicks.size());
        assertTrue(clicks.get(0).isBtnClick);

        dialog.mBottomCloseBtn.performClick();
        assertFalse(dialog.isShowing());
        boolean overReported = false;
        // Scans the report rows the DB manager returns; at least one URL must contain the ad id
        // ad-7.
        for (ReportData report : DBManager.getInstance().getUnSuccReporterRequests()) {
            overReported |= report.getUrl().contains("ad-7");
            DBManager.getInstance().deleteReportData(report); // the report table outlives this test
        }
        assertTrue(overReported);
    }
}
