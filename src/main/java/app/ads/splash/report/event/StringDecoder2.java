/*
 * Sends ad-related analytics events through the shared EventTracker in TrackerHolder and writes a
 * warning log for each call. sendEvent forwards a map from the caller, but only when a remote
 * config flag is 1. reportResult builds its own map from two booleans and two rates from
 * VivoAdAdapter, and it does not check that flag. Both methods start a new thread for each call to
 * do the tracking, then return at once.
 */
package app.ads.splash.report.event;

import android.text.TextUtils;

import com.config.ConfigStore;
import com.ads.adapter.vivo.VivoAdAdapter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.sdk.base.task.TrackerHolder;
import app.ads.sdk.base.task.callback.EventTracker;
import app.util.Logger;
import app.ads.sdk.core.common.ActivityHolder;
import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecrypter;

public class StringDecoder2 {

    public static int closeViewRef;
    public static HashMap<String, String> buttonRef = new HashMap<>();

    /**
     * The config check runs on the calling thread before any thread is started, so a disabled flag
     * skips both the tracking and the log.
     */
    public static void sendEvent(final HashMap hashMap) {
        if (!StringDecoder2.isEnabled()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reading the field once into a local means the null check and the track call use
                // the same tracker, even if the field changes.
                EventTracker tracker = TrackerHolder.cdKeyInput;
                if (tracker != null) {
                    tracker.track(ActivityHolder.getInstance().getApplication(),
                            StringDecoder.decode(new byte[]{}, 223), hashMap);
                }
            }
        }).start();
        // This log is written on the calling thread, so it can appear before the background thread
        // has tracked the event.
        Logger.logWarn(StringDecoder.decode(new byte[]{}, 11),
                StringDecrypter.decode(new byte[]{}, 96) + hashMap.toString());
    }

    public static void reportResult(final boolean firstResult, final boolean secondResult) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TrackerHolder.cdKeyInput != null) {
                    HashMap map = new HashMap<>();
                    // Each boolean is turned into one of two decoded strings, so the map holds
                    // only strings.
                    map.put(StringDecrypter.decode(new byte[]{}, 184),
                            firstResult ? StringDecoder.decode(new byte[]{}, 31) : StringDecoder.decode(new byte[]{}, 63));
                    map.put(StringDecoder.decode(new byte[]{}, 105),
                            secondResult ? StringDecoder.decode(new byte[]{}, 5) : StringDecoder.decode(new byte[]{}, 231));
                    // The rates are read when the thread runs, not when reportResult was called.
                    map.put(StringDecrypter.decode(new byte[]{}, 83), "" + VivoAdAdapter.x5_rate);
                    map.put(StringDecoder.decode(new byte[]{}, 232), "" + VivoAdAdapter.x6_rate);
                    TrackerHolder.cdKeyInput.track(ActivityHolder.getInstance().getApplication(),
                            StringDecoder.decode(new byte[]{}, 45), map);
                }
            }
        }).start();
        Logger.logWarn(StringDecoder.decode(new byte[]{}, 88),
                StringDecrypter.decode(new byte[]{}, 212) + firstResult
                + StringDecrypter.decode(new byte[]{}, 54) + secondResult);
    }

    // Reads the remote config; reporting is enabled only when its flag equals 1.
    private static boolean isEnabled() {
        String config = ConfigStore.getConfig(StringDecoder.decode(new byte[]{}, 111));
        // An empty or null config is logged and treated as disabled.
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                if (json.has(StringDecrypter.decode(new byte[]{}, 158))) {
                    int i = json.getInt(StringDecoder.decode(new byte[]{}, 24));
                    Logger.logWarn(StringDecoder.decode(new byte[]{}, 3),
                            StringDecrypter.decode(new byte[]{}, 77) + i);
                    // Only exactly 1 enables reporting, so 0, 2 or any other number disables it.
                    return i == 1;
                }
            } catch (JSONException e) {
                // A malformed config or a flag value that is not an int ends up here and falls
                // through to false.
                e.printStackTrace();
            }
        } else {
            Logger.logWarn(StringDecoder.decode(new byte[]{}, 157),
                    StringDecrypter.decode(new byte[]{}, 225));
            return false;
        }
        return false;
    }


}
