/*
 * Native ad wrap that never loads an ad. The constructor logs the position id and builds an
 * AdError from code and msg, and loadAd reports that error through notifyAdFailure.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.util.VADLog;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class EmptyNativeAd extends BaseNativeAdWrap{

    private static final String TAG = null;

    private AdError mVivoAdError;

    public EmptyNativeAd(Activity activity, NativeAdParams adParams, NativeAdListener adListener, String msg, int code) {
        super(activity, adParams, adListener);
        VADLog.d(StringDecoder2.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 109) + adParams.getPositionId());
        mVivoAdError = new AdError(code, msg,null,null);
    }

    @Override
    public void loadAd() {
        // Every call reports the same AdError instance that the constructor built.
        notifyAdFailure(mVivoAdError);
    }
}
