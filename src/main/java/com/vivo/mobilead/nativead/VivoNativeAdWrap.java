/*
 * Adapts a vivo NativeAd to the BaseNativeAdWrap callbacks. The constructor builds the NativeAd
 * with an inner listener that forwards no-ad, load, click and show events to the matching notify
 * methods, and loadAd just starts that ad's load.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAd;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.VOpenLog;

import java.util.List;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class VivoNativeAdWrap extends BaseNativeAdWrap {

    private static final String TAG = VivoNativeAdWrap.class.getSimpleName();
    private NativeAd mNativeAd;

    public VivoNativeAdWrap(Activity activity, NativeAdParams params, NativeAdListener listener) {
        super(activity, params, listener);
        // The caller's listener goes to the base class, while the NativeAd gets this forwarding
        // listener, so every event passes through the base notify methods.
        mNativeAd = new NativeAd(activity, params, new NativeAdListener() {
            @Override
            public void onNoAD(AdError adError) {
                // The null check only guards the log line; a null error is still passed on to
                // notifyAdFailure.
                if (adError != null) {
                    VOpenLog.d(TAG, StringDecoder.decode(new byte[]{}, 54) + adError.getErrorCode()
                            + StringDecoder2.decode(new byte[]{}, 80) + adError
                            .getErrorMsg());
                }
                notifyAdFailure(adError);
            }

            @Override
            public void onADLoaded(List<NativeResponse> list) {
                notifyAdSuccess(list);
            }

            @Override
            public void onClick(NativeResponse response) {
                notifyAdClick(response);
            }

            @Override
            public void onAdShow(NativeResponse response) {
                notifyAdShow(response);
            }
        });
    }

    @Override
    public void loadAd() {
        if (mNativeAd != null) {
            mNativeAd.loadAd();
        }
    }
}
