/*
 * Serves as the abstract base for native ads: it stores the listener passed in and reports fixed
 * type values. Subclasses supply loadAd, and they may override the empty handleVivoResponse.
 */
package com.vivo.ad.nativead;

import android.content.Context;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.nativead.NativeAdParams;

import java.util.List;

import app.security.crypto.text.codec.StringDecoder2;

public abstract class BaseNativeAd extends BaseAd {
    /**
     * The field is public and set only once, in the constructor, so subclasses and other callers
     * reach the listener directly.
     */
    public NativeAdListener mAdListener;

    public BaseNativeAd(Context context, NativeAdParams adParams, NativeAdListener listener) {
        super(context, adParams);
        this.mAdListener = listener;
    }

    public void handleVivoResponse(List<ADItemData> list) {

    }

    @Override
    public String getReportAdType() {
        return StringDecoder2.decode(new byte[]{}, 202);
    }

    @Override
    public int getAdType() {
        // The type code is fixed at 5 for every native ad built on this base.
        return 5;
    }

    public abstract void loadAd();
}
