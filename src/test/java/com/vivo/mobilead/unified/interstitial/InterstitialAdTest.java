/*
 * Runs the SDK's own interstitial wrapper end to end under Robolectric. The test builds an ad item
 * from JSON around a cached picture, hands it to the wrapper as a bid result and checks that the
 * extend callback reports a successful load. It then shows the ad and clicks the dialog's install
 * view. Listener callbacks are written into the events list, and the test expects show, click and
 * close in that order, with the dialog no longer showing.
 */
package com.vivo.mobilead.unified.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.vivo.ad.interstitial.InterstitialDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.AdEventRecorder;
import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.manager.VivoAdHelperAccess;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.security.crypto.text.decoder.StringDecoder;
import app.security.crypto.text.decoder.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialAdTest extends AdSdkTest {

    /**
     * JUnit 4 creates a new instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void theSdksOwnImageAdShowsInItsDialogAndAClickClosesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdHelperAccess.init(activity.getApplication(), "media-1");
        // an app ad of the bidding answer with its (cached) picture, title and text under their hidden field names
        String image = "https://cdn.example/interstitial.png";
        // The same URL goes into the material's image list below, so the two strings must match.
        cachePicture(image, 64, 36);
        // Each key is whatever StringDecoder returns for the given number, so the JSON uses the
        // same field names that the ad parser reads.
        JSONObject material = new JSONObject().put(StringDecoder.decode(new byte[]{}, 78), new JSONArray().put(image))
                .put(StringDecoder.decode(new byte[]{}, 151), "Racer")
                .put(StringDecoder2.decode(new byte[]{}, 127), "A racing game.");
        JSONObject appInfo = new JSONObject().put(StringDecoder.decode(new byte[]{}, 44), "com.example.racer");
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "ad-4").put("adType", 4).put("adStyle", 2)
                .put("appInfo", appInfo).put("adMaterial", material));
        // This is a one-element array because the lambda can only capture effectively final
        // locals, but it still needs to store the callback's result.
        final ResponseBean[] loaded = new ResponseBean[1];
        VivoThirdInterstitialAdWrap adWrap = new VivoThirdInterstitialAdWrap(activity,
                new AdParams.Builder("pos-4").build());
        adWrap.setExtendCallback(responseBean -> loaded[0] = responseBean);

        // The success or failure of this load is known only through the extend callback set above.
        adWrap.handleBidResponse(1, ad, 5000);
        idle();
        // If the callback never ran, loaded[0] stays null and this line fails with a
        // NullPointerException rather than an assertion error.
        assertTrue(loaded[0].isSuccess());

        // The listener is attached only after loading, so no load event is recorded and the
        // expected list begins with show.
        adWrap.setInterstitialAdListener(new AdEventRecorder(events));
        adWrap.showAd();
        idle();
        // getLatestDialog returns the most recently shown dialog; the cast fails if anything else
        // was shown last.
        InterstitialDialog dialog = (InterstitialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.mInstallView.performClick();
        idle();

        assertEquals(List.of("show", "click", "close"), events);
        assertFalse(dialog.isShowing());
    }
}
