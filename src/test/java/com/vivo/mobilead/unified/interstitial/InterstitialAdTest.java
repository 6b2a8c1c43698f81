package com.vivo.mobilead.unified.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.vivo.ad.interstitial.InterstitialDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.VivoAdHelperAccess;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ResponseBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.security.crypto.text.decoder.StringDecoder;
import app.security.crypto.text.decoder.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialAdTest {

    private final List<String> events = new ArrayList<>();

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The SDK's report table outlives a test: leave it as it was found. */
    @After
    public void dropTheReports() throws InterruptedException {
        idle();
        for (ReportData data : DBManager.getInstance().getUnSuccReporterRequests()) {
            DBManager.getInstance().deleteReportData(data);
        }
    }

    @Test
    public void theSdksOwnImageAdShowsInItsDialogAndAClickClosesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdHelperAccess.init(activity.getApplication(), "media-1");
        // an app ad of the bidding answer with its (cached) picture, title and text under their hidden field names
        String image = "https://cdn.example/interstitial.png";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MaterialHelper.from().putMaterialFile(image, new ByteArrayInputStream(png.toByteArray()));
        JSONObject material = new JSONObject().put(StringDecoder.decode(new byte[]{}, 78), new JSONArray().put(image))
                .put(StringDecoder.decode(new byte[]{}, 151), "Racer")
                .put(StringDecoder2.decode(new byte[]{}, 127), "A racing game.");
        JSONObject appInfo = new JSONObject().put(StringDecoder.decode(new byte[]{}, 44), "com.example.racer");
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "ad-4").put("adType", 4).put("adStyle", 2)
                .put("appInfo", appInfo).put("adMaterial", material));
        final ResponseBean[] loaded = new ResponseBean[1];
        VivoThirdInterstitialAdWrap adWrap = new VivoThirdInterstitialAdWrap(activity,
                new AdParams.Builder("pos-4").build());
        adWrap.setExtendCallback(responseBean -> loaded[0] = responseBean);

        adWrap.handleBidResponse(1, ad, 5000);
        idle();
        assertTrue(loaded[0].isSuccess());

        adWrap.setInterstitialAdListener(new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                events.add("ready");
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                events.add("failed " + error.getCode());
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        });
        adWrap.showAd();
        idle();
        InterstitialDialog dialog = (InterstitialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.mInstallView.performClick();
        idle();

        assertEquals(List.of("show", "click", "close"), events);
        assertFalse(dialog.isShowing());
    }
}
