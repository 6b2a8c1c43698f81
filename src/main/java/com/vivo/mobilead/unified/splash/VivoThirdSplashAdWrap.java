/*
 * Serves as the VIVO source in a bidding splash. It loads the ad from the bid item, and on success
 * or failure sends a ResponseBean tagged VIVO through notifyExtend, so the filter gets the result
 * while the extend callback is set. Once chosen, notifyAdReady hands the loaded view to the
 * listener.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.ResponseBean;

import app.security.crypto.StringDecoder;

public class VivoThirdSplashAdWrap extends ThirdSplashAdWrap {

    public VivoThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData adItemData, long cost) {
        // Stored before loading because notifySuccess later reads its id, token, show priority and
        // request id.
        this.adItemData = adItemData;
        doVivoAdLoad(adItemData, cost);
    }

    @Override
    public void notifyAdReady() {
        // Without a listener nothing happens. A null view fails with 40218, and showTime is
        // stamped only after onAdReady has been delivered.
        if (splashAdListener != null) {
            if (splashAdView != null) {
                splashAdView.showSkipView();
                splashAdListener.onAdReady(splashAdView);
                showTime = System.currentTimeMillis();
            } else {
                splashAdListener.onAdFailed(new VivoAdError(40218, StringDecoder.decode(new byte[0], 166)));
            }
        }
    }

    @Override
    public void notifySuccess() {
        super.notifySuccess();
        ResponseBean bean = new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(true)
                .setId(adItemData.getAdId())
                .setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority())
                .setReqId(adItemData.getRequestID());
        notifyExtend(bean);
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
        // The failure bean carries the error's ad id, token, priority, code and message, so the
        // filter can report the loss in full.
        ResponseBean bean = new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(false)
                .setId(error.getADID())
                .setToken(error.getToken())
                .setShowPriority(error.getShowPriority())
                .setCode(error.getErrorCode())
                .setError(error.getErrorMsg());
        notifyExtend(bean);
    }
}
