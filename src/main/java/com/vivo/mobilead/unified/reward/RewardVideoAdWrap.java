/*
 * Shows a reward video ad through the base wrapper and turns any exception from showing into a
 * failure callback to the listener.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import app.security.crypto.string.decoder.StringDecoder;

public class RewardVideoAdWrap extends BaseRewardVideoAdWrap {

    public RewardVideoAdWrap(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        // The listener goes into the inherited field, which the catch block in showAd also reads.
        super(context, adParams);
        this.rewardVideoAdListener = listener;
    }

    @Override
    public void showAd(Activity activity) {
        try {
            super.showAd(activity);
        } catch (Exception e) {
            // Resets the playing flag on RequestLimit before reporting the failure, since the show
            // did not complete.
            RequestLimit.from().setPlaying(false);
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(new VivoAdError(402129, StringDecoder.decode(new byte[]{}, 72)));
            }
       }
    }
}
