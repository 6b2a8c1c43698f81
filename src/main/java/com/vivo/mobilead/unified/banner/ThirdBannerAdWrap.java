/*
 * Base for banners served by third-party SDKs; it owns the FrameLayout that subclasses fill with
 * the rendered ad. It passes load results to an optional extend callback and tells the banner
 * listener when the ad is ready. The time stamp saved in notifyAdReady is later read by subclasses
 * when they report how long a shown ad waited.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ResponseBean;

import app.security.crypto.text.strings.StringDecoder;

public abstract class ThirdBannerAdWrap extends BaseBannerAdWrap {

    /**
     * Set by setExtendCallback; results sent before it is set are dropped.
     */
    public IExtendCallback extendCallback;

    public Activity activity;

    public FrameLayout bannerView;

    public boolean isBidding = false;

    public ThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        bannerView = new FrameLayout(activity);
    }

    public abstract void handleBidResponse(ADItemData adItemData, long tokenResponseTime);


    /**
     * Does nothing when no callback is set, so callers need no null check.
     */
    public void notifyExtend(ResponseBean responseBean) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    /**
     * Time of the last notifyAdReady call, in epoch milliseconds.
     */
    public long adReadyTime;

    public void notifyAdReady() {
        adReadyTime = System.currentTimeMillis();
        if (bannerAdListener != null) {
            if (bannerView != null) {
                // The container itself is passed, so the caller receives whatever view the
                // subclass has placed in it.
                bannerAdListener.onAdReady(bannerView);
            } else {
                bannerAdListener.onAdFailed(new VivoAdError(40218, StringDecoder.decode(new byte[]{}, 8)));
            }
        }
    }

    @Override
    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

}
