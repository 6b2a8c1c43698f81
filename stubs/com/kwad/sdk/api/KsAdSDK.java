// Stand-in for the Kuaishou (KS) ad SDK: its entry, which the host app initialises.
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static volatile boolean initSuccess;

    private KsAdSDK() {
    }

    public static void init(Context context, String appId) {
        initSuccess = context != null && appId != null && !appId.isEmpty();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    /** A bidding token naming the scene's position. */
    public static String getBidRequestTokenV2(KsScene scene) {
        return "ks:" + scene.getPosId();
    }
}
