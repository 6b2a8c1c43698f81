/*
 * Wraps another NativeAdListener and forwards each of its four callbacks to it. Every call runs
 * inside a catch of Throwable, so a failure in the wrapped listener is logged as a warning and
 * never reaches the code that fired the callback.
 */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.util.VOpenLog;

import java.util.List;

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.StringDecoder2;

public class SafeNativeAdListener implements NativeAdListener {

    public static final String TAG = null;
    private NativeAdListener mListener;

    /**
     * The listener is not null-checked here; with null, each callback throws a
     * NullPointerException, which the same catch then logs.
     */
    public SafeNativeAdListener(NativeAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        try {
            mListener.onADLoaded(list);
        } catch (Throwable e) {
            // Appending an empty string turns a null exception message into the text "null", so
            // the log call always gets a non-null string.
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 228), e.getMessage() + "");
        }
    }

    @Override
    public void onNoAD(AdError error) {
        try {
            mListener.onNoAD(error);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 180), e.getMessage() + "");
        }
    }

    @Override
    public void onAdShow(NativeResponse report) {
        try {
            mListener.onAdShow(report);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 28), e.getMessage() + "");
        }
    }

    @Override
    public void onClick(NativeResponse report) {
        try {
            mListener.onClick(report);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 204), e.getMessage() + "");
        }
    }

}
