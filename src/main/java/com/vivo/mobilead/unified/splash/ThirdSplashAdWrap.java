/*
 * Holds the shared state for third-party splash wrappers: a full-screen FrameLayout that
 * subclasses fill with the network's ad view, plus listeners for load results and ad events.
 * Subclasses send each load outcome through notifyExtend to extendCallback. notifyAdReady hands
 * splashView to splashAdListener and records showTime, from which TTThirdSplashAdWrap measures
 * show latency.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ResponseBean;

import app.security.crypto.strings.decode.StringDecoder;

public abstract class ThirdSplashAdWrap extends BaseSplashAdWrap {

    public FrameLayout splashView;
    public Activity activity;
    public IExtendCallback extendCallback;
    public boolean isBidding;

    public abstract void handleBidResponse(ADItemData adItemData, long loadStartTime);

    /**
     * splashView is created up front, so a subclass can add the ad view as soon as its load
     * succeeds.
     */
    public ThirdSplashAdWrap(Activity context, AdParams adParams) {
        super(context, adParams);
        activity = context;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        splashView = new FrameLayout(activity);
        splashView.setLayoutParams(layoutParams);
    }

    public void notifyAdReady(){
        if(splashAdListener != null){
            if (splashView != null){
                splashAdListener.onAdReady(splashView);
                // Recorded only after onAdReady, so later show timing starts from when the view
                // was handed over.
                showTime = System.currentTimeMillis();
            }else {
                // Without a container the ad cannot be displayed, so readiness is turned into
                // failure 40218.
                splashAdListener.onAdFailed(new VivoAdError(40218, StringDecoder.decrypt(new byte[]{}, 199)));
            }
        }
    }

    public void notifyExtend(ResponseBean responseBean) {
        // Results are silently dropped when no callback is set, so setExtendCallback must be
        // called before loading.
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    @Override
    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

    public void setSplashAdListener(UnifiedVivoSplashAdListener splashAdListener) {
        this.splashAdListener = splashAdListener;
    }


}
