// Stand-in for the GDT (Tencent) ad SDK: a splash; fetchAdOnly loads it, showAd puts its plain view in the container, which reports exposure, click on tap, and dismissal on its close mark or, after its time ticked to 0, at the end of the show time.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAd;

public class SplashAD {

    /** How long the splash shows. */
    static final long SHOW_MILLIS = 5000;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;
    private boolean dismissed;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchTimeout) {
        this(context, posId, listener, fetchTimeout, null);
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchTimeout, String token) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StandInAd.post(() -> {
            if (StandInAd.invalid(posId)) {
                listener.onNoAD(new AdError(StandInAd.ERROR_NO_POSITION, "no position"));
                return;
            }
            loaded = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded || container == null) {
            return;
        }
        FrameLayout view = new FrameLayout(context);
        StandInAd.fill(view, posId, v -> dismiss());
        view.setOnClickListener(v -> listener.onADClicked());
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onADPresent();
        listener.onADExposure();
        listener.onADTick(SHOW_MILLIS);
        StandInAd.postDelayed(() -> {
            if (!dismissed) {
                listener.onADTick(0);
                dismiss();
            }
        }, SHOW_MILLIS);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
