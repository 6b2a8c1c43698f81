/*
 * Wraps a reward video listener so that a Throwable from any of its callbacks is caught and logged
 * as a warning instead of reaching the ad code. Each override forwards to the wrapped listener
 * inside its own try block, and onAdClose resets the playing flag on RequestLimit first.
 */
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import app.security.crypto.string.decoder.StringDecoder;
import app.security.crypto.string.decoder.StringDecoder2;

public class SafeUnifiedVivoRewardVideoAdListener implements UnifiedVivoRewardVideoAdListener {
    public  static final String TAG = null;
    /**
     * If this is null, each forwarded call throws a NullPointerException, which the catch blocks
     * then log.
     */
    private UnifiedVivoRewardVideoAdListener mListener;

    public SafeUnifiedVivoRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        } catch (Throwable t) {
            // Concatenating with an empty string turns a null message into the text null, so the
            // log call always gets a string.
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 181), "" + t.getMessage());
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 83), "" + t.getMessage());
        }
    }

    @Override
    public void onRewardVerify() {
        try {
            mListener.onRewardVerify();
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 181), "" + t.getMessage());
        }
    }

    @Override
    public void onAdClose() {
        // This sits outside the try, so the flag is cleared even when the wrapped onAdClose
        // throws.
        RequestLimit.from().setPlaying(false);
        try {
            mListener.onAdClose();
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 99), "" + t.getMessage());
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 191), "" + t.getMessage());
        }
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        try {
            mListener.onAdFailed(error);
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 90), "" + t.getMessage());
        }
    }
}
