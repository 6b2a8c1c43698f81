/*
 * Loads a dynamic reward template through a VafContext from DynamicViewFactory, binds it to an ad
 * and wraps it in a DynamicRewardAdView. The test then walks the ad from video start to a button
 * click. Views are found by the names returned for keys 135, 13 and 112, which must match the
 * names given in the template. Events go through an AdEventRecorder into a list, and the click's
 * effect is read as the next activity the application started. A second test checks that
 * InstallView's line limit sets only a maximum.
 */
package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.vivo.ad.model.ADItemData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.AdEventRecorder;
import com.vivo.mobilead.manager.VivoAdHelperAccess;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.dynamic.DynamicViewFactory;
import com.vivo.mobilead.unified.base.dynamic.view.InstallView;

import java.nio.charset.StandardCharsets;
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

import app.security.crypto.strings.codec.StringDecoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicRewardAdViewTest {

    /**
     * Both the template and the lookups call this, so a given key yields the same name in each
     * place.
     */
    private static String name(int key) {
        return StringDecoder.decode(new byte[]{}, key);
    }

    @Test
    public void theTemplateShowsTheAdsVideoAndButtonAndAClickOnTheButtonOpensTheAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdHelperAccess.init(activity.getApplication(), "media-1");
        // a dynamic style: the video (bound to the ad's video), the ad's button (whose action is the click) and the
        // countdown, under the names that the view looks them up by
        JSONObject template = new JSONObject().put("type", "reward").put("view", "layout").put("children", new JSONArray()
                .put(new JSONObject().put("view", 8001).put("name", name(135)).put("src", "${video.videoUrl}"))
                .put(new JSONObject().put("view", 8003).put("name", name(13)).put("action", name(79)))
                .put(new JSONObject().put("view", "text").put("name", name(112))));
        // This JSON is bound to the template, so ${video.videoUrl} in the video's src resolves to
        // the video URL given here.
        JSONObject adJson = new JSONObject().put("adId", "ad-9").put("adType", 9).put("linkUrl", "https://ad.example/page")
                .put("video", new JSONObject().put("videoUrl", "https://cdn.example/reward.mp4")
                        .put("width", 720).put("height", 1280));
        VafContext vafContext = DynamicViewFactory.createVafContext(activity);
        // The template is loaded from its UTF-8 bytes, and the result goes straight to
        // getContainer to build the native container view.
        View container = vafContext.getViewManager().getContainer(
                vafContext.getViewManager().loadTemplate(template.toString().getBytes(StandardCharsets.UTF_8)));
        ViewBase root = ((IContainer) container).getVirtualView();
        // setVData binds the ad JSON to the root, so the template's ${...} expressions take the
        // ad's values.
        root.setVData(adJson);
        List<String> events = new ArrayList<>();
        DynamicRewardAdView adView = new DynamicRewardAdView(activity, new DynamicInfo(vafContext, container), 2);
        adView.setRewardVideoAdListener(new AdEventRecorder(events));
        adView.setData(new ADItemData(adJson), null, "", 1, 0);
        activity.setContentView(adView);

        // the video plays from the cache of the ad's video
        VideoView video = (VideoView) ((ViewGroup) root.findViewBaseByName(name(135)).getNativeView()).getChildAt(0);
        assertEquals("https://cdn.example/reward.mp4", shadowOf(video).getVideoURIString());
        // Robolectric's VideoView never prepares by itself, so the prepared callback is fired
        // directly to start playback handling.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        // (the stand-in host's video has no length, so clicks open half a second after its first tick)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Any text in the countdown view shows that ticking has begun.
        assertTrue(((TextView) root.findViewBaseByName(name(112)).getNativeView()).getText().length() > 0);

        root.findViewBaseByName(name(13)).getNativeView().performClick();
        ShadowLooper.idleMainLooper();
        // The ad view is destroyed before the events are compared, so destroy must not add a close
        // event to the list.
        adView.destroy();

        assertEquals(List.of("show", "click"), events);
        // getNextStartedActivity returns the oldest recorded start. The click must have started an
        // intent whose data is the ad's linkUrl.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://ad.example/page", opened.getDataString());
    }

    @Test
    public void theButtonsLineLimitIsAnUpperBound() {
        InstallView button = new InstallView(Robolectric.buildActivity(Activity.class).setup().get());
        button.setMaxLines(2);
        TextView text = (TextView) button.getChildAt(1);
        // A min line count of 0 shows that setMaxLines(2) does not force the text to take two
        // lines.
        assertEquals(2, text.getMaxLines());
        assertEquals(0, text.getMinLines());
    }
}
