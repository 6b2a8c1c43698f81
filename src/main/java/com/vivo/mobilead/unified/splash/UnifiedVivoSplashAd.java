/*
 * Serves as the host's entry to a splash. loadAd checks its inputs and SDK init, then picks a
 * bidding or a waterfall wrap by the position's config and starts it. Price queries, win and loss
 * notices and destroy all go to that wrap. Before loadAd, or after destroy, there is no wrap, so
 * the price calls return defaults and the notices do nothing.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.PositionHelper;

/**
 * The host's splash ad: {@link #loadAd()} asks the position's networks as a waterfall or a bidding round, as the
 * position's config says; the listener gets the splash's view when ready, then show, click, skip or time over.
 */
public class UnifiedVivoSplashAd {

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams adParams;
    private BaseSplashAdWrap adWrap;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this.activity = activity;
        this.listener = listener;
        this.adParams = adParams;
    }

    public void loadAd() {
        // With no listener there is no one to hear a result, so nothing loads and no error is
        // reported.
        if (listener == null) {
            return;
        }
        if (activity == null || adParams == null) {
            listener.onAdFailed(new VivoAdError(40211, "activity or params missing"));
            return;
        }
        if (!VivoAdHelper.from().isInit()) {
            listener.onAdFailed(new VivoAdError(402111, "ad sdk not initialised"));
            return;
        }
        if (PositionHelper.isBidding(adParams.getPositionId())) {
            // Each call builds a new wrap in place of any earlier one; the earlier wrap is not
            // destroyed here.
            adWrap = new UnionSplashBiddingAdWrap(activity, adParams, listener);
        } else {
            adWrap = new UnionSplashAdWrap(activity, adParams, listener);
        }
        adWrap.loadAd();
    }

    public int getPrice() {
        // -3 is the price whenever no wrap exists, before loadAd or after destroy.
        return adWrap == null ? -3 : adWrap.getPrice();
    }

    public String getPriceLevel() {
        return adWrap == null ? "" : adWrap.getPriceLevel();
    }

    public void sendWinNotification(int price) {
        if (adWrap != null) {
            adWrap.sendWinNotification(price);
        }
    }

    public void sendLossNotification(int reason, int winPrice) {
        if (adWrap != null) {
            adWrap.sendLossNotification(reason, winPrice);
        }
    }

    public void destroy() {
        if (adWrap != null) {
            adWrap.destroy();
            // Clearing the reference after destroy makes repeat calls, and later notices, do
            // nothing.
            adWrap = null;
        }
    }
}
