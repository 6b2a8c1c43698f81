// Stand-in for the Kuaishou (KS) ad SDK: a self-rendered native ad's data, and the registration of the host's view.
package com.kwad.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface KsNativeAd {

    /** The ad opens a download. */
    int INTERACTION_TYPE_DOWNLOAD = 1;

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }

    String getAppName();

    String getAdDescription();

    String getAppIconUrl();

    int getInteractionType();

    /** The ad's material: video, single image or group of images. */
    int getMaterialType();

    int getVideoWidth();

    int getVideoHeight();

    List<KsImage> getImageList();

    /** The ad reports its show when the container is attached and a click when a click view is tapped. */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);
}
