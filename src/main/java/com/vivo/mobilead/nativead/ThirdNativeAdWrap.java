package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

/**
 * One network's side of a self-rendered native ad round: it loads the network's ads (or those that a bidding answer
 * names), tells the round's filter how the load went, and once the round picks it hands the host the ads'
 * responses; the responses' shows and clicks go to the host and the reports.
 */
public abstract class ThirdNativeAdWrap extends BaseNativeAdWrap {

    public List<NativeResponse> mResponses;
    public boolean mIsBidding;

    public ThirdNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        super(activity, adParams, adListener);
    }

    /** Loads the ads that the bidding round's answer names. */
    public abstract void handleBidResponse(ADItemData adItemData);

    @Override
    public void setAdReadyTime(long timeStamp) {
        adReadyTime = timeStamp;
    }

    /** Hands on the given responses, or (for the round's winner) those that this wrap loaded. */
    @Override
    public void notifyAdSuccess(List<NativeResponse> nativeResponses) {
        super.notifyAdSuccess(nativeResponses != null ? nativeResponses : mResponses);
    }

    public void notifyExtend(ResponseBean responseBean) {
        IExtendCallback callback = extendCallback;
        if (callback != null) {
            callback.onAdLoad(responseBean);
        }
    }
}
