/*
 * Tests rewarded video ads through four paths. The first hands a TT-network bid result to its
 * wrapper and clicks through the dialog it shows. The second gives the SDK's own bidding wrapper
 * an item with a cached dynamic template, then drives the video screen's player clock until the
 * reward comes and the close mark is pressed. The third fails a waterfall with the request's
 * error, and the fourth shows with no activity. Every listener event is recorded in events, and
 * RequestLimit's playing flag must be set while an ad shows and cleared when it ends or fails. The
 * @After method resets that shared flag and the stored reports.
 */
package com.vivo.mobilead.unified.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.vivo.ad.model.ADItemData;
import com.vivo.advv.vaf.virtualview.core.Container;
import com.vivo.mobilead.AdEventRecorder;
import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.manager.VivoAdHelperAccess;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.ResponseBean;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

import app.security.crypto.strings.decoder.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoAdTest extends AdSdkTest {

    /**
     * A fresh list for each test, filled by the recorder wrapped inside listener.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * The same listener serves every test; the recorder writes entries such as "failed " plus the
     * error code, which the failure assertions compare against.
     */
    private final UnifiedVivoRewardVideoAdListener listener = new SafeUnifiedVivoRewardVideoAdListener(
            new AdEventRecorder(events));

    /** The SDK's report table and the playing flag outlive a test: leave them as they were found. */
    @After
    @Override
    public void dropTheReports() throws InterruptedException {
        // idle runs first so that anything still pending from the test finishes before its reports
        // are deleted and the flag is reset.
        idle();
        deleteReports();
        RequestLimit.from().setPlaying(false);
    }

    /**
     * Returns the string that the codec StringDecoder yields for the given key, so template fields
     * use the names the reward screen looks up.
     */
    private static String name(int key) {
        return app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, key);
    }

    /**
     * Searches depth-first in pre-order and returns the view itself or the first matching
     * descendant, or null if none matches. The loop test checks instanceof ViewGroup on every
     * pass, so a leaf ends the search at once. In a decor view, a VideoView nested three levels
     * down is found before any later sibling branch is searched.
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

    /**
     * Builds a resumed activity and initialises the SDK with a media id; each test starts from
     * this.
     */
    private Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdHelperAccess.init(activity.getApplication(), "media-1");
        return activity;
    }

    @Test
    public void aNetworksRewardVideoFromABiddingAnswerGrantsItsRewardAndCloses() throws Exception {
        Activity activity = start();
        TTAdSdk.init(activity, "tt-app");
        // the bidding answer names the network's ad by its load parameter (a hidden field name)
        ADItemData answer = new ADItemData(new JSONObject().put("adType", 9).put("biddingInfo",
                new JSONObject().put(StringDecoder2.decode(new byte[]{}, 51), "tt-bid")));
        final ResponseBean[] loaded = new ResponseBean[1];
        TTThirdRewardVideoAdWrap adWrap = new TTThirdRewardVideoAdWrap(activity, new AdParams.Builder("tt-pos").build());
        adWrap.setExtendCallback(responseBean -> loaded[0] = responseBean);

        // Unlike the other wrappers, this one takes no leading number argument; the answer only
        // names the network's bid.
        adWrap.handleBidResponse(answer, 5000);
        idle();
        assertTrue(loaded[0].isSuccess());

        adWrap.setRewardVideoAdListener(listener);
        // The listener is already set, so this call records ready.
        adWrap.notifyAdReady();
        adWrap.showAd(activity);
        // The flag must be on as soon as showAd returns, before any idle.
        assertTrue(RequestLimit.from().isPlaying());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content view holds the ad layout as its first child.
        ViewGroup adView = (ViewGroup) dialog.findViewById(android.R.id.content);
        adView = (ViewGroup) adView.getChildAt(0);
        adView.performClick();
        // Three seconds of main-looper time pass between the click and the close, and the reward
        // is expected to come in that gap.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The layout's child at index 1 closes the ad, and that close must clear the playing flag.
        adView.getChildAt(1).performClick();
        idle();

        assertEquals(List.of("ready", "show", "click", "reward", "close"), events);
        assertFalse(RequestLimit.from().isPlaying());
    }

    @Test
    public void theSdksOwnAdWinsABiddingRoundAndItsScreenPlaysItRewardsAndCloses() throws Exception {
        Activity activity = start();
        // the ad's dynamic style, already in the material cache: a portrait template whose video is bound from the
        // ad's data and whose close mark's action closes, under the names the screen looks them up by
        String template = "https://cdn.example/reward-style.json";
        // The video view's name and the close mark's action both come from name(), so they match
        // the keys that the screen and the template engine read.
        JSONObject layout = new JSONObject().put("type", "reward-portrait").put("view", "layout").put("children", new JSONArray()
                .put(new JSONObject().put("view", 8001).put("name", name(135)).put("src", "${video.videoUrl}"))
                .put(new JSONObject().put("view", "text").put("name", "close").put("text", "×").put("action", name(102))));
        // The template URL is cached, so the screen does not have to download its style.
        MaterialHelper.from().putMaterialFile(template, new ByteArrayInputStream(layout.toString().getBytes(StandardCharsets.UTF_8)));
        JSONObject style = new JSONObject().put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 87), template)
                .put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 251), "reward-portrait");
        JSONObject appInfo = new JSONObject().put(app.security.crypto.text.decoder.StringDecoder.decode(new byte[]{}, 49),
                "https://cdn.example/icon.png");
        JSONObject video = new JSONObject().put("videoUrl", "https://cdn.example/reward.mp4").put("title", "Racer")
                .put("desc", "A racing game.").put("previewImgUrl", "https://cdn.example/preview.png");
        // the reward comes after two seconds; the close mark closes the screen once the reward is granted
        JSONObject adConfig = new JSONObject().put("incentiveVideoGetRewardSec", 2).put("activityControl", 4)
                .put("playPercentCloseBtn", 80).put("videoLoadCloseBtn", 5);
        // adType 9 is the same value the other reward tests use for their items.
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "ad-9").put("adType", 9).put("adStyle", 2)
                .put("appInfo", appInfo).put("video", video).put("styleData", style).put("adConfig", adConfig));
        UnionRewardVideoBiddingAdWrap adWrap = new UnionRewardVideoBiddingAdWrap(activity,
                new AdParams.Builder("pos-9").build(), listener);

        // Only ready is expected afterwards, because showing has not started yet.
        adWrap.onSuccess(List.of(ad), 5000);
        idle();
        assertEquals(List.of("ready"), events);

        adWrap.showAd(activity);
        assertTrue(RequestLimit.from().isPlaying());
        // showAd launches the reward screen; its intent is taken from the activity's
        // started-activity queue and used to build the screen itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get();
        VideoView videoView = find(screen.getWindow().getDecorView(), VideoView.class);
        assertTrue(shadowOf(videoView).getVideoURIString().contains("reward.mp4"));
        // The 15 s duration and the prepared callback start playback on the shadow player, and one
        // second of looper time must then give show.
        shadowOf(videoView).setDuration(15000);
        shadowOf(videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("ready", "show"), events);
        // Moving to 2000 ms reaches the two-second reward point set in adConfig; the next second
        // of looper time must give reward.
        videoView.seekTo(2000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The close mark is found by its template name inside the virtual-view container, and its
        // native view is clicked.
        find(screen.getWindow().getDecorView(), Container.class).getVirtualView().findViewBaseByName("close")
                .getNativeView().performClick();
        idle();

        assertEquals(List.of("ready", "show", "reward", "close"), events);
        // The close must finish the screen and clear the playing flag.
        assertTrue(screen.isFinishing());
        assertFalse(RequestLimit.from().isPlaying());
    }

    @Test
    public void aWaterfallOfTheSdksOwnNetworkFailsWithItsRequestsError() throws Exception {
        Activity activity = start();
        // the position's config names two networks; under the hidden strings no network SDK is found, so the SDK's
        // own network runs alone and its request ends in the cipher's error
        FPSetting.getInstance().putString("positions", new JSONObject().put("pos-9", new JSONArray()
                .put(new JSONObject().put("sourceType", ParserField.MediaSource.VIVO))
                .put(new JSONObject().put("sourceType", ParserField.MediaSource.TT).put("posId", "tt-pos"))).toString());

        new UnifiedVivoRewardVideoAd(activity, new AdParams.Builder("pos-9").build(), listener).loadAd();
        idle();

        // Only one failure is recorded, with the request's error code and no ready first.
        assertEquals(List.of("failed " + Error.ClientAdErrorCode.CIPER_ERROR), events);
    }

    @Test
    public void aShowThatFailsClearsThePlayingFlag() throws Exception {
        Activity activity = start();
        // No load happens; the item is set directly on the wrapper so that showAd gets as far as
        // it does.
        RewardVideoAdWrap adWrap = new RewardVideoAdWrap(activity, new AdParams.Builder("pos-9").build(), listener);
        adWrap.adItemData = new ADItemData(new JSONObject().put("adId", "ad-9").put("adType", 9));

        // A null activity makes the show fail; the recorded code is the one in the assertion, and
        // the flag must end up cleared.
        adWrap.showAd(null);

        assertEquals(List.of("failed 402129"), events);
        assertFalse(RequestLimit.from().isPlaying());
    }
}
