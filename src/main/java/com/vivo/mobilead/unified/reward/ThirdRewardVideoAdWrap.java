package com.vivo.mobilead.unified.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/**
 * One ad network's side of a reward video round: it loads the network's ad and reports the result to the round's
 * filter; the round's winner then gets the host's listeners and tells them ready and cached.
 */
public abstract class ThirdRewardVideoAdWrap extends BaseRewardVideoAdWrap {

    public boolean isBidding = false;
    private boolean cached;
    private boolean cacheNotified;

    public ThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    /** Loads the ad that the bidding round's answer names. */
    public abstract void handleBidResponse(ADItemData adItemData, long timeout);

    public void notifyExtend(ResponseBean responseBean) {
        IExtendCallback callback = extendCallback;
        if (callback != null) {
            callback.onAdLoad(responseBean);
        }
    }

    public void notifyAdReady() {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdReady();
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
