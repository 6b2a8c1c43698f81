/*
 * Wraps one-time startup of the vivo ad SDK behind a lazily created singleton. init rejects
 * repeated or invalid calls, enables the app's ad manager, builds the SDK config from the media id
 * and starts the SDK's initialization. The SDK callback marks success, records the time and
 * notifies the registered InitCallback2. Register that callback with setInitCallback before
 * success is reported, because a later registration is not called back. isInitSuccess and
 * getInitTime expose the outcome.
 */
package app.ads.interstitial.util;

import android.app.Application;

import androidx.annotation.NonNull;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import app.ads.manager.core.AdManager;
import app.util.Logger;
import app.security.crypto.DecryptionKt;
import app.security.crypto.strings.decoder.StringDecoder;

public class VivoAdInitializer {
    private static VivoAdInitializer instance;
    /**
     * Set before the SDK call, so even a failed initialization blocks later init attempts.
     */
    private boolean inited = false;
    private boolean initSuccess = false;
    /**
     * Milliseconds since the epoch at which success was reported. It stays 0 until then.
     */
    private long initTime;
    private InitCallback2 initCallback;

    public static VivoAdInitializer getInstance() {
        if (instance == null) {
            instance = new VivoAdInitializer();
        }
        return instance;
    }

    public long getInitTime() {
        return initTime;
    }

    public void init(Application app, String appid) {
        // An id shorter than two characters, such as "a", is rejected without setting inited, so
        // init can still be retried with a valid id.
        if (inited || app == null || appid == null || appid.length() < 2)
            return;

        inited = true;
        AdManager.getInstance().setEnabled(true);
        AdManager.getInstance().setLogLevel(1);
        VAdConfig config = new VAdConfig.Builder()
                .setMediaId(appid)
                .setDebug(false)
                .setCustomController(new VCustomController() {
                })
                .build();
        VivoAdManager.getInstance().init(app, config, new VInitCallback() {
            @Override
            public void suceess() {
                Logger.logWarn(StringDecoder.decode(new byte[]{}, 175),
                    DecryptionKt.decryptWithKey(new byte[]{}, 246));
                initSuccess = true;
                initTime = System.currentTimeMillis();
                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            }

            @Override
            public void failed(@NonNull VivoAdError vivoAdError) {
                Logger.logDebug(DecryptionKt.decryptWithKey(new byte[]{}, 171),
                        StringDecoder.decode(new byte[]{}, 231) + vivoAdError.toString());
                //初始化成功
                if (vivoAdError.getCode() == 402133) {
                    initSuccess = true;
                    initTime = System.currentTimeMillis();
                    if (initCallback != null) {
                        initCallback.onSuccess();
                    }
                }
            }
        });
        VOpenLog.setEnableLog(false);
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void setInitCallback(InitCallback2 initCallback) {
        this.initCallback = initCallback;
    }

    public interface InitCallback2 {
        void onSuccess();
    }
}
