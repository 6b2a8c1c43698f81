package app.util;

import android.content.Context;

import app.ads.sdk.common.bridge.AdSdkBridge;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

import com.adcheck.AdChecker;

import java.util.HashMap;

public class AdEventReporter {
    public static void reportIsHasAdEvent(Context context, String val) {
        int ret = AdChecker.hasAd(val) ? 1 : 0;
        if (null != AdSdkBridge.sdk) {
            HashMap<String, String> info = new HashMap<>();
            info.put(DecryptionKt.decryptWithKey(new byte[]{}, 3), val);
            info.put(StringDecoder.decode(new byte[]{}, 249), "" + ret);
            AdSdkBridge.sdk.reportEvent(context, StringDecoder.decode(new byte[]{}, 240), info);
        }
    }

    public static void reportX2Data(Context context, String dataHash, HashMap<String, String> x2Data) {
        if (null != AdSdkBridge.sdk) {
            x2Data.put(DecryptionKt.decryptWithKey(new byte[]{}, 108), dataHash);
            AdSdkBridge.sdk.reportEvent(context, StringDecoder.decode(new byte[]{}, 208), x2Data);
        }
    }
}
