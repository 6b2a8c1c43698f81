/*
 * Runs the SDK's own splash wrapper end to end. The test builds an ad item with a cached picture
 * and a link, hands it to the wrapper as a bid result and checks that the extend callback reports
 * a successful load. A listener that records all six callbacks is then attached. The test adds the
 * ready view to the activity's content and advances the main looper by six seconds. With no click
 * or skip, the expected sequence is ready, show and time over.
 */
package com.vivo.mobilead.unified.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.manager.VivoAdHelperAccess;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ResponseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.security.crypto.text.decoder.StringDecoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdTest extends AdSdkTest {

    /**
     * A fresh list for each test, filled by the listener built below.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void theSdksOwnSplashShowsCountsDownAndEnds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdHelperAccess.init(activity.getApplication(), "media-1");
        // a web ad of the bidding answer with its (cached) picture under the hidden field name of its image list
        String image = "https://cdn.example/splash.png";
        // The same URL goes into the image list below, so the two strings must match.
        cachePicture(image, 36, 64);
        // The key is whatever StringDecoder returns for 78, the same call the interstitial test
        // uses for its image list.
        JSONObject material = new JSONObject().put(StringDecoder.decode(new byte[]{}, 78), new JSONArray().put(image));
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "ad-2").put("adType", 2).put("adStyle", 1)
                .put("linkUrl", "https://ads.example/splash").put("adMaterial", material));
        // This is a one-element array because the lambda can only assign captured effectively
        // final locals.
        final ResponseBean[] loaded = new ResponseBean[1];
        VivoThirdSplashAdWrap adWrap = new VivoThirdSplashAdWrap(activity, new AdParams.Builder("pos-2").build());
        adWrap.setExtendCallback(responseBean -> loaded[0] = responseBean);

        // Unlike the interstitial wrapper, this handleBidResponse takes no leading number
        // argument.
        adWrap.handleBidResponse(ad, 5000);
        idle();
        assertTrue(loaded[0].isSuccess());

        final View[] ready = new View[1];
        // The skip and click callbacks are recorded too, so a stray skip or click would break the
        // expected list.
        adWrap.setSplashAdListener(new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View view) {
                ready[0] = view;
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
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdTimeOver() {
                events.add("time over");
            }
        });
        // ready[0] is used on the next line with no idle in between, so onAdReady must arrive
        // synchronously.
        adWrap.notifyAdReady();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ready[0]);
        // Attaching the view and then idling is what must produce show.
        idle();
        // Six seconds of main-looper time must let the countdown run out and give time over.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        assertEquals(List.of("ready", "show", "time over"), events);
    }
}
