package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.ResponseBean;

/**
 * The SDK's own network in an interstitial round: its ad comes from the ad server and is shown by the SDK's dialogs
 * or video screen.
 */
public class VivoThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    public VivoThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(int materialType, @NonNull ADItemData adItemData, long timeout) {
        loadType = materialType;
        doVivoAdLoad(adItemData, timeout);
    }

    @Override
    public void notifySuccess() {
        setAdReadyTime(System.currentTimeMillis());
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(true)
                .setId(adItemData.getAdId())
                .setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority())
                .setReqId(adItemData.getRequestID()));
    }

    @Override
    public void notifyFailed(@NonNull AdError adError) {
        if (interstitialListener != null) {
            // the round is over: a failure of the winner's show goes to the host
            super.notifyFailed(adError);
            return;
        }
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(false)
                .setId(adError.getADID())
                .setToken(adError.getToken())
                .setShowPriority(adError.getShowPriority())
                .setCode(adError.getErrorCode())
                .setError(adError.getErrorMsg()));
    }
}
