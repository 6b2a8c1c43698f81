package com.vivo.mobilead.unified.icon;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The host's float icon ad: {@link #loadAd()} asks the SDK's own network for the position's icon ad and
 * {@link #showAd(Activity, int, int)} floats it over the activity at a place (-1 for the default), refreshing it
 * while it shows; the listener hears ready, show, click and close.
 */
public class UnifiedVivoFloatIconAd {

    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoFloatIconAdListener listener;
    private BaseFloatIconAdWrap adWrap;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = new SafeUnifiedVivoFloatIconAdListener(listener);
    }

    public void loadAd() {
        if (activity == null || adParams == null) {
            listener.onAdFailed(new VivoAdError(40211, "activity or params missing"));
            return;
        }
        if (!VivoAdHelper.from().isInit()) {
            listener.onAdFailed(new VivoAdError(402111, "ad sdk not initialised"));
            return;
        }
        destroy();
        adWrap = new BaseFloatIconAdWrap(activity, adParams, listener);
        adWrap.loadAd();
    }

    public void showAd(Activity activity) {
        showAd(activity, -1, -1);
    }

    public void showAd(Activity activity, int x, int y) {
        if (adWrap != null) {
            adWrap.showAd(activity, x, y);
        }
    }

    public void destroy() {
        if (adWrap != null) {
            adWrap.destroy();
            adWrap = null;
        }
    }
}
