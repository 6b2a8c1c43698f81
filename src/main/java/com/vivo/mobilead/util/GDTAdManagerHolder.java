package com.vivo.mobilead.util;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;

/**
 * The GDT ad network as the formats use it: its bidding tokens.
 */
public class GDTAdManagerHolder {

    /** The network's bidding token under the key that the ad request reads it by; empty when the network is off. */
    public static HashMap<String, String> getSdkToken(String posId) {
        HashMap<String, String> tokens = new HashMap<>();
        if (GDTAdSdk.isInitSuccess() && posId != null && !posId.isEmpty()) {
            tokens.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 183), GDTAdSdk.getBidToken(posId));
        }
        return tokens;
    }
}
