/*
 * Lazily created singleton that branches on a persisted boolean flag. When the flag is off, it
 * hands an empty task callback to the bridge's static registry and flushes it. When the flag is
 * on, it logs and refreshes the activity holder.
 */
package app.ads.core2;

import app.ads.sdk.common.bridge.AdSdkBridge;
import app.ads.sdk.common.bridge.callback.TaskCallback;
import app.task.callback.CallbackRegistry;
import app.util.Logger;
import app.util.MmkvStore;
import app.security.crypto.DecryptionKt;
import app.security.crypto.strings.decoder.StringDecoder;

public class AdSdkGate {
    public static AdSdkGate instance;

    public static AdSdkGate getInstance() {
        if (instance == null) {
            instance = new AdSdkGate();
        }
        return instance;
    }

    /**
     * Reads the stored flag. A missing key yields false, which sends initialize down the registry
     * branch.
     */
    public final boolean isEnabled() {
        return MmkvStore.getBoolean(DecryptionKt.decryptWithKey(new byte[] {}, 229), false);
    }

    /**
     * Runs initialize before logging, so the warning comes after whichever branch was taken.
     */
    public void start() {
        initialize();
        Logger.logWarn(DecryptionKt.decryptWithKey(new byte[] {}, 232), DecryptionKt.decryptWithKey(new byte[] {}, 233));
    }

    public final void initialize() {
        if (!isEnabled()) {
            CallbackRegistry callbacks = AdSdkBridge.registry;
            // The registry is a static field that may be unset. In that case nothing is registered
            // or flushed.
            if (callbacks != null) {
                callbacks.register(new TaskCallback() {
                });
                AdSdkBridge.registry.flush();
            }
        } else {
            Logger.logWarn(StringDecoder.decode(new byte[] {}, 7), DecryptionKt.decryptWithKey(new byte[] {}, 10));
            ActivityHolder.getInstance().refresh();
        }
    }
}
