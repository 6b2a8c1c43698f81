/*
 * Reports whether SDKStatus.getSDKVersion exactly equals one decoded constant string; a null
 * version gives false.
 */
package com.vivo.mobilead.util.third;

import com.qq.e.comm.managers.status.SDKStatus;

import guard.strings.runtime.codec.impl.StringDecoder;

public class GdtSdkVersion {

    public static boolean isGdtVersion() {
        return StringDecoder.decode(new byte[]{}, 213)
                .equals(SDKStatus.getSDKVersion());
    }

}
