/*
 * Decorates another UnifiedVivoBannerAdListener by passing each callback straight through. Any
 * Throwable thrown by the wrapped listener is caught and logged as a warning with its message
 * instead of reaching the caller.
 */
package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.VOpenLog;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class SafeUnifiedVivoBannerAdListener implements UnifiedVivoBannerAdListener {

    public static final String TAG = null;

    /**
     * Wrapped listener, fixed at construction. If it is null, every call throws
     * NullPointerException inside the try, which is caught and logged like any other failure.
     */
    private UnifiedVivoBannerAdListener mListener;// 三方回调广告事件接口类
    public SafeUnifiedVivoBannerAdListener(UnifiedVivoBannerAdListener adListener) {
        this.mListener = adListener;
    }
    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable t) {
            // Prefixing "" turns a null exception message into the text "null" rather than passing
            // null to the logger.
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 112), "" + t.getMessage());
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 94), "" + t.getMessage());
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 132), "" + t.getMessage());
        }
    }

    @Override
    public void onAdFailed(@NonNull VivoAdError adError) {
        try {
            mListener.onAdFailed(adError);
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 1), "" + t.getMessage());
        }
    }

    @Override
    public void onAdReady(@NonNull View view) {
        try {
            mListener.onAdReady(view);
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 252), "" + t.getMessage());
        }
    }
}
