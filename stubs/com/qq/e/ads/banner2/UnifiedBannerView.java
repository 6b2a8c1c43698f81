// Stand-in for the GDT (Tencent) ad SDK: a banner view; loadAD fills it with the plain ad, which reports exposure on attach, click on tap and close on its close mark.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAd;

public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private UnifiedBannerADListener listener;
    private int refreshSeconds;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener,
                             java.util.Map<String, String> extra, String token) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onADClicked();
            }
        });
    }

    /**
     * The interval is only stored, and this stub never reloads the banner; the real SDK rotates it
     * at this interval.
     */
    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public int getRefresh() {
        return refreshSeconds;
    }

    public void loadAD() {
        StandInAd.post(() -> {
            if (listener == null) {
                return;
            }
            if (StandInAd.invalid(posId)) {
                listener.onNoAD(new AdError(StandInAd.ERROR_NO_POSITION, "no position"));
                return;
            }
            removeAllViews();
            StandInAd.fill(this, posId, v -> {
                if (listener != null) {
                    listener.onADClosed();
                }
            });
            listener.onADReceive();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && getChildCount() > 0) {
            listener.onADExposure();
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
