/*
 * Returns true only when the TTAdSdk ad manager's SDK version exactly equals one decoded constant
 * string.
 */
package com.vivo.mobilead.util.third;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import guard.strings.runtime.codec.impl.StringDecoder;

public class TTSdkVersion {
    public static boolean isTTVersion() {
        return StringDecoder.decode(new byte[]{}, 40)
                .equals(TTAdSdk.getAdManager().getSDKVersion());
    }
}
