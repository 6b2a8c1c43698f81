// Stand-in for the Pangle (TT) ad SDK: the manager that makes ad loaders and bidding tokens.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getSDKVersion() {
        return "stand-in";
    }

    /** A bidding token naming the position and the ad type. */
    public String getBiddingToken(AdSlot adSlot, int adType) {
        return "tt:" + adSlot.getCodeId() + ":" + adType;
    }
}
