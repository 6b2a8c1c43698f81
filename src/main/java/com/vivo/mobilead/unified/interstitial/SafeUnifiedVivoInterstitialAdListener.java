/*
 * Wraps an interstitial ad listener so that each callback is forwarded to the wrapped listener
 * inside a try/catch on Throwable. Any failure is logged as a warning with its message and
 * swallowed. This includes the NullPointerException raised when the wrapped listener is null. The
 * code that fires the callback therefore keeps running.
 */
package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import app.security.crypto.text.decoder.StringDecoder;
import app.security.crypto.text.decoder.StringDecoder2;

public class SafeUnifiedVivoInterstitialAdListener implements UnifiedVivoInterstitialAdListener {
    public static final String TAG = null;

    private UnifiedVivoInterstitialAdListener mListener;

    /**
     * The listener is stored as given, with no null check; a null only surfaces later as logged
     * warnings when callbacks fire.
     */
    public SafeUnifiedVivoInterstitialAdListener(UnifiedVivoInterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable t) {
            // getMessage() may return null; appending an empty string turns that into the text
            // "null", so the log call always receives a non-null message.
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 148), t.getMessage() + "");
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 125), t.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        try {
            mListener.onAdFailed(error);
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 237), t.getMessage() + "");
        }
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 98), t.getMessage() + "");
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable throwable) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 23), throwable.getMessage() + "");
        }
    }
}
