/*
 * Returns true only when KsAdSDK.getSDKVersion exactly matches one decoded constant version
 * string.
 */
package com.vivo.mobilead.util.third;

import com.kwad.sdk.api.KsAdSDK;

import guard.strings.runtime.codec.impl.StringDecoder;

public class KsSdkVersion {
    public static boolean isKsVersion() {
        return StringDecoder.decode(new byte[]{}, 56)
                .equals(KsAdSDK.getSDKVersion());
    }


}
