package com.vivo.mobilead.util;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import java.util.HashMap;

/**
 * The KS ad network as the formats use it: whether the host initialised it and its bidding tokens.
 */
public class KSAdManagerHolder {

    public static boolean isInit() {
        return KsAdSDK.isInitSuccess();
    }

    /** The network's bidding token under the key that the ad request reads it by; empty when the network is off. */
    public static HashMap<String, String> getSdkToken(String posId) {
        HashMap<String, String> tokens = new HashMap<>();
        if (isInit()) {
            try {
                String token = KsAdSDK.getBidRequestTokenV2(new KsScene.Builder(Long.parseLong(posId)).build());
                if (token != null && !token.isEmpty()) {
                    tokens.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 105), token);
                }
            } catch (NumberFormatException ignored) {
                // a KS position is a number; another gets no token
            }
        }
        return tokens;
    }
}
