/*
 * Entry point the host holds for a banner position. loadAd checks its inputs and the SDK's init
 * state, picks a bidding or non-bidding banner wrap by the position's setting, and starts it.
 * Price, win, loss and destroy calls forward to the current wrap; before loadAd or after destroy
 * they do nothing, and the price calls return -3 and "".
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.PositionHelper;

/**
 * The host's banner ad: {@link #loadAd()} asks the position's networks as a waterfall or a bidding round, as the
 * position's config says; the listener gets the banner's view when ready, then show, click and close.
 */
public class UnifiedVivoBannerAd {

    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoBannerAdListener listener;
    private BaseBannerAdWrap adWrap;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        // Both the early failures below and the wraps get this wrapper, never the host's listener
        // directly.
        this.listener = new SafeUnifiedVivoBannerAdListener(listener);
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
        // Each loadAd puts a fresh wrap into adWrap, so prices and notifications follow the latest
        // load.
        if (PositionHelper.isBidding(adParams.getPositionId())) {
            adWrap = new UnionBannerBiddingAdWrap(activity, adParams, listener);
        } else {
            adWrap = new UnionBannerAdWrap(activity, adParams, listener);
        }
        adWrap.loadAd();
    }

    public int getPrice() {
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
            // Clearing the field turns later calls into no-ops and makes a second destroy
            // harmless.
            adWrap = null;
        }
    }
}
