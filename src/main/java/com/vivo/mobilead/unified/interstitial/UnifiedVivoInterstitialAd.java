package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.PositionHelper;

/**
 * The host's interstitial ad: {@link #loadAd()} (image) or {@link #loadVideoAd()} (video) asks the position's
 * networks as a waterfall or a bidding round, as the position's config says; {@link #showAd()} shows an image ad in
 * its dialog and {@link #showVideoAd(Activity)} plays a video ad on its screen; the listener hears ready, show,
 * click and close, the media listener the video's events.
 */
public class UnifiedVivoInterstitialAd {

    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private BaseInterstitialAdWrap adWrap;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = new SafeUnifiedVivoInterstitialAdListener(listener);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
        if (adWrap != null) {
            adWrap.setMediaListener(mediaListener);
        }
    }

    private boolean prepare() {
        if (activity == null || adParams == null) {
            listener.onAdFailed(new VivoAdError(40211, "activity or params missing"));
            return false;
        }
        if (!VivoAdHelper.from().isInit()) {
            listener.onAdFailed(new VivoAdError(402111, "ad sdk not initialised"));
            return false;
        }
        if (PositionHelper.isBidding(adParams.getPositionId())) {
            adWrap = new UnionInterstitialBiddingAdWrap(activity, adParams, listener);
        } else {
            adWrap = new UnionInterstitialAdWrap(activity, adParams, listener);
        }
        adWrap.setMediaListener(mediaListener);
        return true;
    }

    public void loadAd() {
        if (prepare()) {
            adWrap.loadAd();
        }
    }

    public void loadVideoAd() {
        if (prepare()) {
            adWrap.loadVideoAd();
        }
    }

    public void showAd() {
        if (adWrap != null) {
            adWrap.showAd();
        }
    }

    public void showVideoAd(Activity activity) {
        if (adWrap != null) {
            adWrap.showVideoAd(activity);
        }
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
            adWrap = null;
        }
    }
}
