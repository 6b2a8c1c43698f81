// Stand-in for the Pangle (TT) ad SDK: a reward video ad, shown as its plain view over the activity; when the video has played its few seconds the reward is verified, the close mark closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name, int code, String msg);

        void onSkippedVideo();
    }

    private final String codeId;
    private RewardAdInteractionListener listener;
    private Dialog dialog;
    private boolean completed;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (dialog != null) {
            return;
        }
        View view = StandInAd.view(activity, codeId, v -> {
            if (!completed && listener != null) {
                listener.onSkippedVideo();
            }
            dialog.dismiss();
        });
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        });
        dialog = StandInAd.showFullScreen(activity, view, () -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
        if (listener != null) {
            listener.onAdShow();
        }
        StandInAd.postDelayed(() -> {
            if (dialog.isShowing() && !completed) {
                completed = true;
                if (listener != null) {
                    listener.onVideoComplete();
                    // The reward always comes back as one item named "reward" here, while the real
                    // SDK reports the reward amount and name set for the ad position.
                    listener.onRewardVerify(true, 1, "reward", 0, "");
                }
            }
        }, StandInAd.VIDEO_MILLIS);
    }
}
