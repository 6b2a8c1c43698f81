// Stand-in for the Pangle (TT) ad SDK: a self-rendered native ad's data, and the registration of the host's view.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {

    /** The ad opens a download. */
    int INTERACTION_TYPE_DOWNLOAD = 4;

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    String getTitle();

    String getDescription();

    TTImage getIcon();

    List<TTImage> getImageList();

    /** The ad's image layout (small, large, group, video, vertical). */
    int getImageMode();

    int getInteractionType();

    /** The ad reports its show when the container is attached and a click when a click view is tapped. */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);
}
