// Stand-in for the Kuaishou (KS) ad SDK: a reward video, shown as its plain view over the activity; when the video has played a few seconds the reward is verified.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class KsRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onRewardVerify();

        void onPageDismiss();
    }

    private final long posId;
    private RewardAdInteractionListener listener;
    private Dialog dialog;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (dialog != null || listener == null) {
            return;
        }
        View view = StandInAd.view(activity, posId, v -> dialog.dismiss());
        view.setOnClickListener(v -> listener.onAdClicked());
        dialog = StandInAd.showFullScreen(activity, view, () -> listener.onPageDismiss());
        listener.onVideoPlayStart();
        StandInAd.postDelayed(() -> {
            if (dialog.isShowing()) {
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
            }
        }, StandInAd.VIDEO_MILLIS);
    }
}
