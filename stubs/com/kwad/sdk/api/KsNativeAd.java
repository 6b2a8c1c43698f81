// Stand-in for the Kuaishou (KS) ad SDK: a self-rendered native ad's data.
package com.kwad.sdk.api;

import java.util.List;

public interface KsNativeAd {

    /** The ad's material: video, single image or group of images. */
    int getMaterialType();

    int getVideoWidth();

    int getVideoHeight();

    List<KsImage> getImageList();
}
