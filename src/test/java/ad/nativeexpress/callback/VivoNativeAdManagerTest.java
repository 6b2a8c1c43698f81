/*
 * Robolectric test that launches the game activity, hands ad settings to the first registered
 * adapter and waits for the ad SDK's init to report success. It then asks for a native ad and
 * checks its request stays new until three seconds of looper time pass. After that the request
 * ends failed.
 */
package ad.nativeexpress.callback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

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

import java.util.concurrent.TimeUnit;

import ads.platform.base.SettingsStore;
import ads.platform.core.base.AccountListener;
import app.ads.interstitial.util.VivoAdInitializer;
import app.ads.platform.base.AdRequest;
import app.security.crypto.DecryptionKt;

@RunWith(RobolectricTestRunner.class)
public class VivoNativeAdManagerTest {

    /**
     * Idles the main looper 50 times with 20 ms sleeps between, about one second of real time.
     * This lets work posted from background threads reach the main thread and run.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void theFirstNativeLoadWaitsThreeSecondsAfterTheSdksInit() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Declares an activity under the app's package in the shadow package manager before the
        // game activity starts.
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(new ComponentName(application.getPackageName(),
                app.security.crypto.strings.decoder.StringDecoder.decode(new byte[]{}, 75)));
        // Gives the shadow environment an external storage directory, so code that asks for one
        // finds it.
        ShadowEnvironment.addExternalDir("sdcard");
        Robolectric.buildActivity(GameActivity.class).setup();
        // Settings come from a JSON string with two keys, one set to "on" and one to "media-1".
        // They are handed to the first registered adapter's loadAdSource.
        SettingsStore settings = new SettingsStore();
        settings.load(new JSONObject().put(app.security.crypto.StringDecoder.decode(new byte[]{}, 203), "on")
                .put(app.security.crypto.StringDecoder.decode(new byte[]{}, 51), "media-1").toString());
        AccountListener.getLoaderInstance().getAdapters().get(0).loadAdSource(settings);
        // Polls up to 250 times at 20 ms, about five seconds, until init reports success. The loop
        // ends either way, so a failed init shows only in the later assertions.
        for (int i = 0; i < 250 && !VivoAdInitializer.getInstance().isInitSuccess(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        // the engine asks for a native ad (the manager's name of it) just after the init
        AdCacheBridge.loadAd(DecryptionKt.decryptWithKey(new byte[]{}, 143), false);
        AdRequest request = adsdk.core.ads.manager.AdManager.getInstance().getAdInfo(1);
        // A single idle does not start the load: the request is still new right after the engine
        // asks.
        ShadowLooper.idleMainLooper();
        assertEquals(AdRequest.STATE_NEW, request.getState());

        // Advancing the main looper's clock by three seconds lets the delayed load run. The idle
        // that follows gives the SDK's answer time to reach the request.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        idle();
        // the SDK's native ad answers; under the decoder stand-ins its request ends in an error
        assertEquals(AdRequest.STATE_FAILED, request.getState());
    }
}
