/*
 * Shows a RewardInteractHalfBannerView for a web ad and checks its events. The show helper
 * initialises the SDK, adds the ad's id, type, link and video to the JSON it is given, sets the
 * data, calls initView and attaches the view, in that order. The find helper searches for the
 * first view of a type, so the tests do not depend on child indices. One test runs the video,
 * clicks the banner button and then closes. The other checks that a tap whose finger moves three
 * pixels still counts as a click.
 */
package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.AdEventRecorder;
import com.vivo.mobilead.manager.VivoAdHelperAccess;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardInteractHalfBannerViewTest {

    /**
     * Searches depth-first and pre-order: the view itself is checked before its children, and
     * children are checked in index order. It returns the first match, or null when none matches.
     * The loop condition re-checks instanceof, so a leaf view skips the loop.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static RewardInteractHalfBannerView show(Activity activity, JSONObject ad, List<String> events) throws Exception {
        VivoAdHelperAccess.init(activity.getApplication(), "media-1");
        RewardInteractHalfBannerView adView = new RewardInteractHalfBannerView(activity);
        adView.setRewardVideoAdListener(new AdEventRecorder(events));
        // put returns the same JSONObject, so fields the caller already set, such as adConfig, are
        // kept alongside the fixed ones.
        adView.setData(new ADItemData(ad.put("adId", "ad-9").put("adType", 9).put("linkUrl", "https://ad.example/page")
                .put("video", new JSONObject().put("videoUrl", "https://cdn.example/reward.mp4"))), null, "", 1, 0);
        // initView runs after setData, so the view is built with the ad already set.
        adView.initView();
        activity.setContentView(adView);
        return adView;
    }

    @Test
    public void theVideoRewardsThenTheBannerButtonClicksAndTheCloseEndsTheScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a web ad whose reward comes at once (no reward seconds)
        List<String> events = new ArrayList<>();
        RewardInteractHalfBannerView adView = show(activity, new JSONObject().put("adConfig", new JSONObject()), events);

        VideoView video = find(adView, VideoView.class);
        assertEquals("https://cdn.example/reward.mp4", shadowOf(video).getVideoURIString());
        // Robolectric's VideoView never prepares by itself, so the prepared callback is fired
        // directly.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        ShadowLooper.idleMainLooper();
        find(adView, BannerBtnAdInstallView.class).performClick();
        RewardClose close = find(adView, RewardClose.class);
        TextView closeText = (TextView) close.getChildAt(2);
        assertEquals(View.VISIBLE, closeText.getVisibility());
        closeText.performClick();

        // The reward comes before the click because it arrives once the video is prepared and the
        // looper drained, before the button is clicked.
        assertEquals(List.of("show", "reward", "click", "close"), events);
        assertEquals("https://ad.example/page", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapOnTheBannerWhoseFingerMovesAFewPixelsIsAClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        // This ad has no adConfig at all, and this test does not check the reward.
        RewardInteractHalfBannerView adView = show(activity, new JSONObject(), events);
        shadowOf(find(adView, VideoView.class)).getOnPreparedListener().onPrepared(new MediaPlayer());
        ShadowLooper.idleMainLooper();

        HalfBannerView banner = find(adView, HalfBannerView.class);
        long now = SystemClock.uptimeMillis();
        // onTouchEvent is called directly, bypassing dispatch, so only the banner's own touch
        // handling is exercised.
        banner.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // The finger moves from (20, 20) to (20, 23), three pixels down; that movement must still
        // count as a tap.
        banner.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 23, 0));
        ShadowLooper.idleMainLooper();

        assertTrue(events.contains("click"));
    }
}
