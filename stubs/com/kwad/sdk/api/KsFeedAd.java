// Stand-in for the Kuaishou (KS) ad SDK: a feed (template) ad; its plain view reports show on attach, click on tap and dislike on its close mark.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    private final long posId;
    private View view;
    private AdInteractionListener listener;
    private KsAdVideoPlayConfig videoPlayConfig;

    KsFeedAd(long posId) {
        this.posId = posId;
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = StandInAd.view(context, posId, v -> {
                if (listener != null) {
                    listener.onDislikeClicked();
                }
            });
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            StandInAd.onAttach(view, () -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
        }
        return view;
    }

    /**
     * The config is only stored here, since the stub view plays no video, while the real feed ad
     * applies sound and autoplay to its video.
     */
    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
        videoPlayConfig = config;
    }

    public KsAdVideoPlayConfig getVideoPlayConfig() {
        return videoPlayConfig;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
