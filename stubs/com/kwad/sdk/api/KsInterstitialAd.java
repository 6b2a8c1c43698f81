// Stand-in for the Kuaishou (KS) ad SDK: an interstitial with a video, shown as its plain view over the activity.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class KsInterstitialAd {

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClosed();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);
    }

    private final long posId;
    private AdInteractionListener listener;
    private Dialog dialog;

    KsInterstitialAd(long posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity) {
        if (dialog != null || listener == null) {
            return;
        }
        View view = StandInAd.view(activity, posId, v -> dialog.dismiss());
        view.setOnClickListener(v -> listener.onAdClicked());
        dialog = StandInAd.showFullScreen(activity, view, () -> listener.onAdClosed());
        listener.onAdShow();
        listener.onVideoPlayStart();
        StandInAd.postDelayed(() -> {
            if (dialog.isShowing()) {
                listener.onVideoPlayEnd();
            }
        }, StandInAd.VIDEO_MILLIS);
    }
}
