// Stand-in for the Pangle (TT) ad SDK: a full-screen video ad, shown as its plain view over the activity; the video ends after a few seconds, the close mark closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;
    private Dialog dialog;
    private boolean completed;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The scene and scene name are ignored and no video plays here, while the real SDK plays the
     * ad's video.
     */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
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
                }
            }
        }, StandInAd.VIDEO_MILLIS);
    }
}
