/*
 * Tests native express ads against one shared listener that keeps the ready view and the error,
 * and appends each callback's name to events. The first test loads a position through the SDK's
 * own path and expects a single failure carrying CIPER_ERROR. The second test loads through the TT
 * network wrapper and reads the ad view from onAdReady. It attaches that view to the activity and
 * clicks the ad and then its second child, expecting ready, show, click and close in order.
 */
package com.vivo.mobilead.unified.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.manager.VivoAdHelperAccess;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.nativeexpress.TTThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeExpressAdTest extends AdSdkTest {

    /**
     * JUnit makes a new test instance per method, so these fields never carry over between the two
     * tests.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by onAdReady; the second test reads its child views from it.
     */
    private VivoNativeExpressView readyView;
    /**
     * Set by onAdFailed; the first test checks its code.
     */
    private VivoAdError error;

    /**
     * The callbacks write only names into events, so each assertion compares the order of calls,
     * not their arguments.
     */
    private final UnifiedVivoNativeExpressAdListener listener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView view) {
            readyView = view;
            events.add("ready");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            error = vivoAdError;
            events.add("failed");
        }

        @Override
        public void onAdClick(VivoNativeExpressView view) {
            events.add("click");
        }

        @Override
        public void onAdShow(VivoNativeExpressView view) {
            events.add("show");
        }

        @Override
        public void onAdClose(VivoNativeExpressView view) {
            events.add("close");
        }
    };

    @Test
    public void aPositionOfTheSdksOwnNetworkFailsWithItsRequestsError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdHelperAccess.init(activity.getApplication(), "media-1");

        // No network SDK is initialised here, unlike the second test; only the ad position differs
        // between them.
        new UnifiedVivoNativeExpressAd(activity, new AdParams.Builder("pos-1").build(), listener).loadAd();
        idle();

        assertEquals(List.of("failed"), events);
        // The failure must carry this code, and only one event may be recorded.
        assertEquals(Error.ClientAdErrorCode.CIPER_ERROR, error.getCode());
    }

    @Test
    public void aNetworksAdIsHandedOnInItsViewAndReportsShowClickAndClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdHelperAccess.init(activity.getApplication(), "media-1");
        // The TT SDK is initialised before the wrapper is built and loaded.
        TTAdSdk.init(activity, "tt-app");
        final ResponseBean[] loaded = new ResponseBean[1];
        TTThirdNativeExpressAdWrap adWrap = new TTThirdNativeExpressAdWrap(activity,
                new AdParams.Builder("tt-pos").build());
        adWrap.setExtendCallback(responseBean -> loaded[0] = responseBean);

        adWrap.loadAd();
        idle();
        assertTrue(loaded[0].isSuccess());

        adWrap.setAdListener(listener);
        // readyView is checked right after this call with no idle in between, so the ready
        // callback must arrive synchronously.
        adWrap.notifyAdReady();
        assertNotNull(readyView);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(readyView);
        // Once the view is attached to the activity's content, the show event is expected after
        // idle.
        idle();
        // The clickable ad layout is the ready view's first child.
        ViewGroup adView = (ViewGroup) readyView.getChildAt(0);
        // This click must give click, and the click on the layout's child at index 1 must give
        // close.
        adView.performClick();
        adView.getChildAt(1).performClick();

        assertEquals(List.of("ready", "show", "click", "close"), events);
    }
}
