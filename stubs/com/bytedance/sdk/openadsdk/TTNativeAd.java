// Stand-in for the Pangle (TT) ad SDK: a self-rendered native ad's data.
package com.bytedance.sdk.openadsdk;

public interface TTNativeAd {

    /** The ad's image layout (small, large, group, video, vertical). */
    int getImageMode();
}
