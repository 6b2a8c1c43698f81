// Stand-in for the GDT (Tencent) ad SDK: its entry, which the host app initialises, and its bidding tokens.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {

    private static volatile boolean initSuccess;

    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
        initSuccess = context != null && appId != null && !appId.isEmpty();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** A bidding token naming the position. */
    public static String getBidToken(String posId) {
        return "gdt:" + posId;
    }
}
