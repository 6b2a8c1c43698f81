/*
 * Exercises VivoAdManager.init with two kinds of host. A host that declares the SDK's activity and
 * has external storage is initialised: VivoAdHelper then holds its app id and context, and a local
 * video proxy starts. An empty media id, or a host without that activity declaration, makes init
 * report a failure code instead. Both tests use the init helper, which records the callback's
 * outcome in result.
 */
package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.video.VideoProxyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.security.crypto.strings.decoder.StringDecoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VivoAdManagerTest {

    /**
     * Holds 1 after suceess or the error code after failed; it is an array so the anonymous
     * callback can write to it.
     */
    private final int[] result = {0};

    private void init(Application app, String mediaId) {
        VAdConfig config = new VAdConfig.Builder().setMediaId(mediaId).setCustomController(new VCustomController() {
        }).build();
        VivoAdManager.getInstance().init(app, config, new VInitCallback() {
            @Override
            public void suceess() {
                result[0] = 1;
            }

            @Override
            public void failed(VivoAdError vivoAdError) {
                result[0] = vivoAdError.getCode();
            }
        });
        // Runs the main-looper work that init queued, so the callback has fired before the caller
        // reads result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anIntegratedHostIsInitialisedAndItsVideoCacheStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host declares the SDK's activity, as the integration check demands
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName(app.getPackageName(), StringDecoder.decode(new byte[]{}, 75)));
        ShadowEnvironment.addExternalDir("sdcard"); // the device has its shared storage, as a phone does

        init(app, "media-1");

        assertEquals(1, result[0]);
        assertTrue(VivoAdHelper.from().isInit());
        assertEquals("media-1", VivoAdHelper.from().getAppId());
        assertEquals(app, VivoAdHelper.from().getContext());
        long end = System.currentTimeMillis() + 5000;
        // The proxy starts in the background, so the test waits up to 5 s for it before asking for
        // a proxied URL.
        while (VideoProxyManager.getProxy() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(VideoProxyManager.from().getProxyUrl("http://cdn.example/ad.mp4").startsWith("http://127.0.0.1:"));
    }

    @Test
    public void theIntegrationCheckAndTheMediaIdGateInit() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty media id is refused with INIT_ERROR.
        init(app, "");
        assertEquals(Error.ClientAdErrorCode.INIT_ERROR, result[0]);

        // media-2 is a real id, but this host declares no SDK activity, so init fails with
        // INIT_FAILED and the helper does not take the new id.
        init(app, "media-2");
        assertEquals(Error.ClientAdErrorCode.INIT_FAILED, result[0]);
        assertFalse("media-2".equals(VivoAdHelper.from().getAppId()));
    }
}
