package ad.nativeexpress.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.ads.adapter.vivo.BaseAdAdapter;
import com.ads.adapter.vivo.VivoAdAdapter;
import com.jh.bjhcr.vivo.GameActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import adlib.ads.api.base.AdManager;
import ads.platform.core.base.AccountListener;
import app.ads.interstitial.util.VivoAdInitializer;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class VivoSplashAgentTest {

    @Test
    public void theEnginesStartSplashStartsTheSdkAndCoversTheGameWhileTheAdLoads() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // the host declares the SDK's activity, as the SDK's integration check demands
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(new ComponentName(application.getPackageName(),
                app.security.crypto.strings.decoder.StringDecoder.decode(new byte[]{}, 75)));
        ShadowEnvironment.addExternalDir("sdcard");
        Robolectric.buildActivity(GameActivity.class).setup();
        BaseAdAdapter adapter = AccountListener.getLoaderInstance().getAdapters().get(0);

        // the engine opens its start splash (the manager's name of a splash) with the app id of the ad SDK
        adapter.openSplash("pos-splash", "media-1", "code", DecryptionKt.decryptWithKey(new byte[]{}, 172));
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // a splash that comes within three seconds of the init waits for them
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertTrue(VivoAdInitializer.getInstance().isInitSuccess());
        ViewGroup cover = AdManager.getContainer().findView(StringDecoder.decode(new byte[]{}, 108));
        assertEquals(1, cover.getChildCount());
        assertEquals(0xFF000000, ((ColorDrawable) cover.getChildAt(0).getBackground()).getColor());

        // a splash asked with the engine's request once the SDK runs loads at once, under its own cover
        ((VivoAdAdapter) adapter).openSplash(app.ads.platform.base.AdRequest.create(
                DecryptionKt.decryptWithKey(new byte[]{}, 172), "pos-splash-2", "media-1"), "code");
        assertEquals(2, cover.getChildCount());
    }
}
