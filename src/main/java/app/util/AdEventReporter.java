/*
 * Reports ad events through the shared listener held by AdSdkBridge, and does nothing when that
 * listener is null. Both methods put entries under decoded keys into a map, then pass it with a
 * decoded event name to the listener's track call.
 */
package app.util;

import android.content.Context;

import app.sdk.core.base.bridge.AdSdkBridge;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

import adsdk.core.ads.manager.AdManager;

import java.util.HashMap;

public class AdEventReporter {
    public static void reportIsHasAdEvent(Context context, String adId) {
        // ret is 1 when AdManager reports an ad for adId and 0 otherwise. The lookup runs even
        // when no listener is set, and ret is sent as text ("1" or "0").
        int ret = AdManager.getInstance().hasAd(adId) ? 1 : 0;
        if (null != AdSdkBridge.listener) {
            HashMap<String, String> info = new HashMap<>();
            info.put(DecryptionKt.decryptWithKey(new byte[]{}, 3), adId);
            info.put(StringDecoder.decode(new byte[]{}, 249), "" + ret);
            AdSdkBridge.listener.track(context, StringDecoder.decode(new byte[]{}, 240), info);
        }
    }

    public static void reportX2Data(Context context, String dataHash, HashMap<String, String> x2Data) {
        if (null != AdSdkBridge.listener) {
            // Adds dataHash into the caller's own map, so the caller sees the extra entry after
            // this returns.
            x2Data.put(DecryptionKt.decryptWithKey(new byte[]{}, 108), dataHash);
            AdSdkBridge.listener.track(context, StringDecoder.decode(new byte[]{}, 208), x2Data);
        }
    }
}
