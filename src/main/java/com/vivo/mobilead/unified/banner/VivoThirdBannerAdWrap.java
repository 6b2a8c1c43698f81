/*
 * Wraps a VIVO-sourced banner for the union loaders. A bid response is loaded through
 * doVivoAdLoad. Load outcomes go to the extend callback as ResponseBean objects tagged with the
 * VIVO source, and notifyAdReady gives the app the banner view inside a new RelativeLayout.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.ResponseBean;

import app.security.crypto.strings.codec.StringDecoder;

public class VivoThirdBannerAdWrap extends ThirdBannerAdWrap {
    public VivoThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData adItemData, long expireTime) {
        // Bid responses go straight to the inherited doVivoAdLoad along with their expiry time.
        doVivoAdLoad(adItemData, expireTime);
    }

    @Override
    public void notifyAdReady() {
        // Does nothing without a listener. The union wraps attach one in onAdReady just before
        // calling this.
        if (bannerAdListener != null) {
            if (bannerAdView != null){
                // A new container is made on each call. Android's addView throws if bannerAdView
                // already has a parent, so this should run once per view.
                RelativeLayout relativeLayout = new RelativeLayout(context);
                relativeLayout.addView(bannerAdView);
                bannerAdListener.onAdReady(relativeLayout);
            }else {
                // With no view loaded, the app gets 40218 instead of a ready callback.
                bannerAdListener.onAdFailed(new VivoAdError(40218, StringDecoder.decode(new byte[]{}, 5)));
            }
        }
    }

    @Override
    public void notifyFailed(@NonNull AdError adError) {
        // Every field comes from the AdError, and no request id is set, unlike notifySuccess.
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(false)
                .setId(adError.getADID())
                .setToken(adError.getToken())
                .setShowPriority(adError.getShowPriority())
                .setCode(adError.getErrorCode())
                .setError(adError.getErrorMsg()));
    }

    @Override
    public void notifySuccess() {
        // Reads the inherited adItemData, so this must only be called after a load has set it.
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(true)
                .setId(adItemData.getAdId())
                .setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority())
                .setReqId(adItemData.getRequestID()));
    }

}
