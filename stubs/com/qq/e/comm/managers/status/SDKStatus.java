// Stand-in for the GDT (Tencent) ad SDK: its version.
package com.qq.e.comm.managers.status;

public final class SDKStatus {

    private SDKStatus() {
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
