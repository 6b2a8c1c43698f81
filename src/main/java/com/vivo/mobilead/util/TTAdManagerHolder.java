package com.vivo.mobilead.util;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.HashMap;

/**
 * The TT ad network as the formats use it: whether the host initialised it, its manager and its bidding tokens.
 */
public class TTAdManagerHolder {

    public static boolean isInit() {
        return TTAdSdk.isInitSuccess();
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static HashMap<String, String> getSdkToken(String posId, int adType) {
        return getSdkToken(new AdSlot.Builder().setCodeId(posId).build(), adType);
    }

    /** The network's bidding token under the key that the ad request reads it by; empty when the network is off. */
    public static HashMap<String, String> getSdkToken(AdSlot adSlot, int adType) {
        HashMap<String, String> tokens = new HashMap<>();
        if (isInit()) {
            String token = get().getBiddingToken(adSlot, adType);
            if (token != null && !token.isEmpty()) {
                tokens.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 157), token);
            }
        }
        return tokens;
    }
}
