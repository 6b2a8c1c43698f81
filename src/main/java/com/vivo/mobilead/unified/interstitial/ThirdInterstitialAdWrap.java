package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/**
 * One ad network's side of an interstitial round: it loads the network's ad (image or video) and reports the result
 * to the round's filter; the round's winner then gets the host's listeners and tells them ready and cached.
 */
public abstract class ThirdInterstitialAdWrap extends BaseInterstitialAdWrap {

    public boolean isBidding = false;
    private boolean cached;
    private boolean cacheNotified;

    public ThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    /** Loads the ad (material type 1 image, 2 video) that the bidding round's answer names. */
    public abstract void handleBidResponse(int materialType, ADItemData adItemData, long timeout);

    public void notifyExtend(ResponseBean responseBean) {
        IExtendCallback callback = extendCallback;
        if (callback != null) {
            callback.onAdLoad(responseBean);
        }
    }

    public void notifyAdReady() {
        if (interstitialListener != null) {
            interstitialListener.onAdReady();
        }
    }

    /** The network cached the video; the winner's media listener hears it once. */
    public void dealCache() {
        cached = true;
        notifyCahce();
    }

    public void notifyCahce() {
        if (cached && !cacheNotified && mediaListener != null) {
            cacheNotified = true;
            mediaListener.onVideoCached();
        }
    }
}
