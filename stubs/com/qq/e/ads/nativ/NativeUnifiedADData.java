// Stand-in for the GDT (Tencent) ad SDK: a self-rendered native ad's data.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {

    /** The ad's layout (two images with text, video, three images, one image). */
    int getAdPatternType();

    int getPictureWidth();

    int getPictureHeight();
}
