package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * The host's view of a TT native express ad: it holds the ad's rendered view; the ad's round (token, request,
 * position, bidding) is reported by the adapter that builds it.
 */
public class TTNativeExpressView extends VivoNativeExpressView {

    private TTNativeExpressAd mNativeExpressAd;

    public TTNativeExpressView(Context context, TTNativeExpressAd nativeExpressAd, String token, String reqId,
                               String posId, boolean isBidding) {
        super(context);
        mNativeExpressAd = nativeExpressAd;
        View adView = nativeExpressAd == null ? null : nativeExpressAd.getExpressAdView();
        if (adView != null) {
            addView(adView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mNativeExpressAd != null) {
            mNativeExpressAd.destroy();
            mNativeExpressAd = null;
        }
    }
}
