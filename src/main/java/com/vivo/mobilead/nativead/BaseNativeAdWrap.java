/*
 * Shared base for native ad loaders. It stores the NativeAdParams and the listener, reports ad
 * type 5, and turns show, click, load and failure events into NativeAdListener callbacks.
 * Subclasses implement loadAd and call the notify methods to deliver results. Each notify method
 * does nothing when the listener is null.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.BaseAdWrap;
import com.vivo.mobilead.util.VADLog;

import java.util.List;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public abstract class BaseNativeAdWrap extends BaseAdWrap{
    private static final String TAG = null;

    public NativeAdParams mNativeAdParams;

    public NativeAdListener mAdListener;

    public BaseNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        // The position id is read from adParams before anything else, so adParams must not be
        // null.
        super(activity, adParams.getPositionId(), null);
        this.mAdListener = adListener;
        mNativeAdParams = adParams;
    }

    /**
     * Empty here, so the timestamp is discarded unless a subclass overrides this.
     */
    public void setAdReadyTime(long timeStamp) {

    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public String getReportAdType() {
        // Derived from getAdType, so 5 becomes "5", and a subclass that overrides getAdType
        // changes this too.
        return String.valueOf(getAdType());
    }
    
    public abstract void loadAd();

    public void notifyAdClick(NativeResponse nativeResponse) {
        if (mAdListener != null) {
            mAdListener.onClick(nativeResponse);
        }
    }

    public void notifyAdFailure(AdError error) {
        // Only a non-null error is logged, but onNoAD is still called even when the error is null.
        if (error != null) {
            VADLog.d(StringDecoder.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 212) + error);
        }
        if (mAdListener != null) {
            mAdListener.onNoAD(error);
        }
    }

    public void notifyAdShow(NativeResponse nativeResponse) {
        if (mAdListener != null) {
            mAdListener.onAdShow(nativeResponse);
        }
    }

    public void notifyAdSuccess(List<NativeResponse> nativeResponses) {
        if (mAdListener != null) {
            mAdListener.onADLoaded(nativeResponses);
        }
    }
}
