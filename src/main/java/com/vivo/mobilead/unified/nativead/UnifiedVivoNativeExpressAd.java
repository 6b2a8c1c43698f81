/*
 * Chooses and holds the native express wrap for one host request. loadAd checks the context, the
 * params and SDK init, then builds a bidding or a non-bidding union wrap according to the position
 * and starts it. Price, win and loss notices, and destroy pass through to the held wrap.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.PositionHelper;

/**
 * The host's native express (template) ad: {@link #loadAd()} asks the position's networks as a waterfall or a
 * bidding round, as the position's config says; the listener gets the ad's view when ready, then show, click and
 * close.
 */
public class UnifiedVivoNativeExpressAd {

    private final Context context;
    private final AdParams adParams;
    private final UnifiedVivoNativeExpressAdListener listener;
    private BaseNativeExpressAdWrap adWrap;

    public UnifiedVivoNativeExpressAd(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        this.context = context;
        this.adParams = adParams;
        // Failures raised here and every event from the wraps go to this wrapper, not to the raw
        // host listener.
        this.listener = new SafeUnifiedVivoNativeExpressAdListener(listener);
    }

    public void loadAd() {
        if (context == null || adParams == null) {
            listener.onAdFailed(new VivoAdError(40211, "context or params missing"));
            return;
        }
        if (!VivoAdHelper.from().isInit()) {
            listener.onAdFailed(new VivoAdError(402111, "ad sdk not initialised"));
            return;
        }
        // The choice is made on each load, so the position's config at call time decides whether
        // it bids.
        if (PositionHelper.isBidding(adParams.getPositionId())) {
            adWrap = new UnionNativeExpressBiddingAdWrap(context, adParams, listener);
        } else {
            adWrap = new UnionNativeExpressAdWrap(context, adParams, listener);
        }
        adWrap.loadAd();
    }

    public int getPrice() {
        // -3 and an empty level are returned before any load, or after destroy, when no wrap is
        // held.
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
            // Clearing the wrap makes later price and notice calls no-ops until the next loadAd.
            adWrap = null;
        }
    }
}
