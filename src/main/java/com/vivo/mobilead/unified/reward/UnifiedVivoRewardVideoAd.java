/*
 * Chooses and holds the reward video wrap for one host request, and passes show, price, win and
 * loss notices, and destroy to it. loadAd checks the context, the params and SDK init, picks a
 * wrap from the position's config, hands it the media listener and starts it. setMediaListener
 * works before or after a load, because the listener is stored and is also pushed to any wrap
 * already held.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.PositionHelper;

/**
 * The host's reward video ad: {@link #loadAd()} asks the position's networks (the SDK's own alone, a waterfall, or a
 * bidding round, as the position's config says), {@link #showAd(Activity)} plays the ready ad, and the listener
 * hears ready, show, click, the reward and close.
 */
public class UnifiedVivoRewardVideoAd {

    private final Context context;
    private final AdParams adParams;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private BaseRewardVideoAdWrap adWrap;

    public UnifiedVivoRewardVideoAd(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        this.context = context;
        this.adParams = adParams;
        // Failures raised here and every event from the wraps go to this wrapper rather than to
        // the raw host listener.
        this.listener = new SafeUnifiedVivoRewardVideoAdListener(listener);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
        if (adWrap != null) {
            adWrap.setMediaListener(mediaListener);
        }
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
        String posId = adParams.getPositionId();
        // Bidding positions take the bidding union wrap. Otherwise, a position with more than one
        // unit, or without the SDK's own unit, takes the union wrap. Only a single SDK-own unit
        // uses RewardVideoAdWrap directly: units {VIVO} give RewardVideoAdWrap, {VIVO, KS} give
        // the union wrap, and an empty unit map also gives the union wrap.
        if (PositionHelper.isBidding(posId)) {
            adWrap = new UnionRewardVideoBiddingAdWrap(context, adParams, listener);
        } else if (PositionHelper.getPositionUnits(posId).size() > 1
                || !PositionHelper.getPositionUnits(posId).containsKey(ParserField.MediaSource.VIVO)) {
            adWrap = new UnionRewardVideoAdWrap(context, adParams, listener);
        } else {
            adWrap = new RewardVideoAdWrap(context, adParams, listener);
        }
        // Set before loadAd so the wrap has the media listener from its first event; if none was
        // set, null is passed as it stands.
        adWrap.setMediaListener(mediaListener);
        adWrap.loadAd();
    }

    public void showAd(Activity activity) {
        if (adWrap != null) {
            // Before a load, or after destroy, showAd does nothing.
            adWrap.showAd(activity);
        }
    }

    public int getPrice() {
        // -3 and an empty level stand for no wrap being held.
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
            // Clearing the wrap turns later show, price and notice calls into no-ops until the
            // next load.
            adWrap = null;
        }
    }
}
