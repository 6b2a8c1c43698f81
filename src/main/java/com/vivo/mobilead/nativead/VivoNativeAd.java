package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.SafeNativeAdListener;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.PositionHelper;

/**
 * The host's self-rendered native ad: {@link #loadAd()} asks the position's networks (a bidding round, a waterfall,
 * or the SDK's own alone, as the position's config says) and the listener gets the ads' responses to render.
 */
public class VivoNativeAd {

    private final Activity activity;
    private final NativeAdParams adParams;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams adParams, NativeAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = new SafeNativeAdListener(listener);
    }

    public void loadAd() {
        if (adParams == null) {
            if (listener != null) {
                listener.onNoAD(new AdError(40211, "params missing", null, null));
            }
            return;
        }
        if (activity == null) {
            new EmptyNativeAd(activity, adParams, listener, "activity missing", 40211).loadAd();
            return;
        }
        if (!VivoAdHelper.from().isInit()) {
            new EmptyNativeAd(activity, adParams, listener, "ad sdk not initialised", 402111).loadAd();
            return;
        }
        String posId = adParams.getPositionId();
        if (PositionHelper.isBidding(posId)) {
            new UnionNativeBiddingAdImpl(activity, adParams, listener).loadAd();
        } else if (PositionHelper.getPositionUnits(posId).size() > 1) {
            new UnionNativeAdWrap(activity, adParams, listener).loadAd();
        } else {
            new VivoNativeAdWrap(activity, adParams, listener).loadAd();
        }
    }
}
