/*
 * Wraps another native express ad listener and forwards each of the five callbacks to it
 * unchanged. Any Throwable the wrapped listener throws is caught and logged as a warning, so an
 * exception in the receiving code never propagates back to the caller of the callback.
 */
package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import app.security.crypto.strings.decode.StringDecoder;
import app.security.crypto.strings.decode.StringDecoder2;

public class SafeUnifiedVivoNativeExpressAdListener implements UnifiedVivoNativeExpressAdListener {

    public static final String TAG = null;
    /**
     * The delegate receiving every forwarded call; if it is null, each call throws a
     * NullPointerException that the surrounding catch logs.
     */
    private UnifiedVivoNativeExpressAdListener mListener;

    /**
     * Stores the listener as given, without a null check.
     */
    public SafeUnifiedVivoNativeExpressAdListener(UnifiedVivoNativeExpressAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
        try {
            mListener.onAdReady(vivoNativeExpressView);
        } catch (Throwable e) {
            // String concatenation turns a null exception message into the text "null", so the log
            // call never receives a null message.
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 129), "" + e.getMessage());
        }
    }

    @Override
    public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
        try {
            mListener.onAdShow(vivoNativeExpressView);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 2), "" + e.getMessage());
        }
    }

    @Override
    public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
        try {
            mListener.onAdClose(vivoNativeExpressView);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 49), "" + e.getMessage());
        }
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        try {
            mListener.onAdFailed(vivoAdError);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 32), "" + e.getMessage());
        }
    }

    @Override
    public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
        try {
            mListener.onAdClick(vivoNativeExpressView);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 88), "" + e.getMessage());
        }
    }

}
