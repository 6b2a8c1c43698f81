// Stand-in for the GDT (Tencent) ad SDK: a self-rendered native ad's data, and the binding of the host's view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public interface NativeUnifiedADData {

    String getTitle();

    String getDesc();

    String getIconUrl();

    /** The large image, or the first of a group. */
    String getImgUrl();

    /** The images of a three-image ad. */
    List<String> getImgList();

    boolean isAppAd();

    /** The ad's layout (two images with text, video, three images, one image). */
    int getAdPatternType();

    int getPictureWidth();

    int getPictureHeight();

    void setNativeAdEventListener(NativeADEventListener listener);

    /** The ad reports its exposure when the container is attached and a click when a click view is tapped. */
    void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams, List<View> clickViews);
}
