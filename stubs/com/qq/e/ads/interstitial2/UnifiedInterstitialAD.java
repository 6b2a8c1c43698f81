// Stand-in for the GDT (Tencent) ad SDK: an interstitial (a popup, or full screen with a video), shown as its plain view over the activity.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAd;

public class UnifiedInterstitialAD {

    private final String posId;
    private UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean fullScreen;
    private boolean loaded;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 java.util.Map<String, String> extra, String token) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * This and setVideoPlayPolicy ignore their argument here, while the real SDK applies them to
     * the video.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // Answers on the next main-thread turn without any request, and fails only when
        // StandInAd.invalid flags the position; the real SDK fetches the ad from its server.
        StandInAd.post(() -> {
            if (listener == null) {
                return;
            }
            if (StandInAd.invalid(posId)) {
                listener.onNoAD(new AdError(StandInAd.ERROR_NO_POSITION, "no position"));
                return;
            }
            loaded = true;
            listener.onADReceive();
            if (fullScreen) {
                listener.onVideoCached();
            }
            listener.onRenderSuccess();
        });
    }

    public void show(Activity activity) {
        open(activity);
    }

    public void showFullScreenAD(Activity activity) {
        open(activity);
    }

    private void open(Activity activity) {
        if (!loaded || dialog != null || listener == null) {
            return;
        }
        FrameLayout view = new FrameLayout(activity);
        StandInAd.fill(view, posId, v -> close());
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onADClicked();
            }
        });
        dialog = StandInAd.showFullScreen(activity, view, () -> {
            if (listener != null) {
                listener.onADClosed();
            }
            if (fullScreen && mediaListener != null) {
                mediaListener.onVideoPageClose();
            }
        });
        listener.onADOpened();
        listener.onADExposure();
        if (fullScreen && mediaListener != null) {
            mediaListener.onVideoPageOpen();
            mediaListener.onVideoStart();
            StandInAd.postDelayed(() -> {
                if (dialog != null && dialog.isShowing() && mediaListener != null) {
                    mediaListener.onVideoComplete();
                }
            }, StandInAd.VIDEO_MILLIS);
        }
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        listener = null;
        mediaListener = null;
    }
}
