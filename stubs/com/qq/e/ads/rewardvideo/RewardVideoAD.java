// Stand-in for the GDT (Tencent) ad SDK: a reward video, shown as its plain view over the activity; when its video has played a few seconds the reward is granted.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAd;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {

    /** How long a loaded ad stays valid. */
    static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;
    private Dialog dialog;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener, volumeOn, null);
    }

    /**
     * volumeOn and token are ignored; the real SDK plays the video with or without sound by
     * volumeOn.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAd.post(() -> {
            if (StandInAd.invalid(posId)) {
                listener.onError(new AdError(StandInAd.ERROR_NO_POSITION, "no position"));
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD(Activity activity) {
        if (shown || expireTimestamp == 0) {
            return;
        }
        shown = true;
        FrameLayout view = new FrameLayout(activity);
        StandInAd.fill(view, posId, v -> dialog.dismiss());
        view.setOnClickListener(v -> listener.onADClick());
        dialog = StandInAd.showFullScreen(activity, view, listener::onADClose);
        listener.onADShow();
        listener.onADExpose();
        StandInAd.postDelayed(() -> {
            if (dialog.isShowing()) {
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", posId + ":" + expireTimestamp);
                listener.onReward(reward);
            }
        }, StandInAd.VIDEO_MILLIS);
    }
}
