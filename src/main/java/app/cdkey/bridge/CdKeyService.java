/*
 * Adapts the plugin service interface onto the static CdKeyCore helpers, forwarding logging,
 * condition checks, key validation, version comparison and config lookups unchanged. init is the
 * method with real work. It prepares and initialises CdKeyCore, creates the worker and registers
 * an ad SDK status listener. It then starts the worker at once if CdKeyCore is already enabled.
 * When SDK initialisation finishes, the listener can call start on the same worker, depending on a
 * config value.
 */
package app.cdkey.bridge;

import app.ads.codec.ByteArrayDecoder;
import app.ads.codec.ByteArrayStringDecoder;
import app.ads.core.AdSdkManager;
import app.ads.core.UpdateState;
import app.ads.core.UpdateType;
import app.configloader.Logger;
import app.core.marker.LoginPresenter;
import app.core.plugin.PluginService;

import com.config.ConfigReader;
import com.razerdp.annotations.modules.ServiceImpl;

import org.json.JSONObject;

/**
 * cdkey桥
 */
@ServiceImpl
public class CdKeyService implements PluginService {

    /**
     * Created in init, so getManager returns null until init has run.
     */
    public CdKeyWorker manager;

    public static CdKeyWorker getManager(CdKeyService service) {
        return service.manager;
    }

    @Override
    public void logInfo(int code, String message) {
        CdKeyCore.logInfo(code, message);
    }

    @Override
    public void logError(int code, String message, String domain) {
        // Errors go to CdKeyCore with a null first argument; logWithCallback is the variant that
        // sets a presenter first.
        CdKeyCore.logError(null , code, message, domain);
    }

    @Override
    public boolean checkCondition(boolean condition, String tag, String message) {
        return CdKeyCore.checkCondition(condition, tag, message);
    }

    @Override
    public boolean isEnabled() {
        return CdKeyCore.enabled;
    }

    @Override
    public boolean isValidKey(String key) {
        return CdKeyCore.isValidKey(key);
    }

    @Override
    public int compareVersion(String v1, String v2) {
        return CdKeyCore.compareVersion(v1, v2);
    }

    @Override
    public void init() {

        // prepare runs before init, and both run before the worker is created, so the worker
        // exists before the listener below can reach it through getManager.
        CdKeyCore.prepare();
        CdKeyCore.init();

        manager = new CdKeyWorker();

        AdSdkManager.getInstance().addListener(new AdSdkManager.StatusListener() {
            @Override
            public void onUpdate(UpdateType type, UpdateState state) {
                // Only the INIT and DONE pair is handled; every other update type or state is
                // ignored.
                if (type == UpdateType.INIT && state == UpdateState.DONE) {
                    // Reads a config entry under a decoded key and starts the worker only when it
                    // equals a second decoded string; equals is called on the value that was read.
                    if (ConfigReader.get(ByteArrayDecoder.decode(new byte[]{}, 173))
                            .equals(ByteArrayStringDecoder.decode(new byte[]{}, 14))) {
                        getManager(CdKeyService.this).start();
                    }
                    // Picks one of two decoded log messages by the value of CdKeyCore.enabled at
                    // callback time, not at registration time.
                    Logger.info(CdKeyWorker.TAG, CdKeyCore.enabled
                            ? ByteArrayDecoder.decode(new byte[]{}, 165)
                            : ByteArrayStringDecoder.decode(new byte[]{}, 147));
                }
            }
        });

        // This start is synchronous and does not depend on the listener having fired.
        if (CdKeyCore.enabled) {
            manager.start();
        }
    }

    @Override
    public void logWithCallback(LoginPresenter presenter, int code, String message, String domain) {

        // The presenter is stored in CdKeyCore before the error is logged, so the logging call can
        // use it.
        CdKeyCore.setPresenter(presenter);
        CdKeyCore.logError(null , code, message, domain);
    }

    @Override
    public JSONObject getConfig(String key, boolean isChange) {

        return CdKeyCore.getConfig(key, isChange);
    }
}
