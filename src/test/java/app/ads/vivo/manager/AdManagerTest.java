package app.ads.vivo.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.ads.adapter.vivo.BaseAdAdapter;
import com.ads.adapter.vivo.VivoAdAdapter;
import com.jh.bjhcr.vivo.GameActivity;
import com.velmetro.AdCacheBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.platform.base.SettingsStore;
import ads.platform.core.base.AccountListener;
import app.ads.interstitial.util.VivoAdInitializer;
import app.ads.platform.base.AdRequest;
import app.security.crypto.text.decode.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void theEnginesLoadWaitsForTheSdksInitThenRunsThroughTheBannerAgent() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // the host declares the SDK's activity, as the SDK's integration check demands
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(new ComponentName(application.getPackageName(),
                app.security.crypto.strings.decoder.StringDecoder.decode(new byte[]{}, 75)));
        ShadowEnvironment.addExternalDir("sdcard");
        Robolectric.buildActivity(GameActivity.class).setup();
        BaseAdAdapter adapter = AccountListener.getLoaderInstance().getAdapters().get(0);
        assertTrue(adapter instanceof VivoAdAdapter);

        // the engine asks for a banner (the manager's name of it) before the SDK runs: the load waits
        AdCacheBridge.loadAd(StringDecoder.decode(new byte[]{}, 164), false);
        idle();
        AdRequest request = adsdk.core.ads.manager.AdManager.getInstance().getAdInfo(1);
        assertEquals(AdRequest.STATE_NEW, request.getState());

        // the ad settings start the SDK with their app id; its init runs the waiting load
        SettingsStore settings = new SettingsStore();
        settings.load(new JSONObject().put(app.security.crypto.StringDecoder.decode(new byte[]{}, 203), "on")
                .put(app.security.crypto.StringDecoder.decode(new byte[]{}, 51), "media-1").toString());
        adapter.loadAdSource(settings);
        idle();
        assertTrue(VivoAdInitializer.getInstance().isInitSuccess());
        // under the decoder stand-ins the SDK's request ends in its cipher's error, which reaches the engine's cache
        assertEquals(AdRequest.STATE_FAILED, request.getState());
        assertEquals("402127", new JSONObject(request.toJson()).getString("errorCode"));
        assertEquals(1, AdCacheBridge.getStatus(AdRequest.STATE_FAILED));

        // an interstitial or a reward video that the SDK fails to load is a failed load, not a failed show
        List<AdRequest.EventType> events = new ArrayList<>();
        AdRequest interstitial = AdRequest.create("interstitial", "position-2", "media-1");
        AdRequest video = AdRequest.create("video", "position-3", "media-1");
        interstitial.setEventListener((failed, type, code, message) -> events.add(type));
        video.setEventListener((failed, type, code, message) -> events.add(type));
        new InterstitialAdManager().loadInterstitial(interstitial);
        new RewardAdManager().loadVideo(video);
        idle();
        assertEquals(Arrays.asList(AdRequest.EventType.EVENT_FAIL, AdRequest.EventType.EVENT_FAIL), events);
    }
}
