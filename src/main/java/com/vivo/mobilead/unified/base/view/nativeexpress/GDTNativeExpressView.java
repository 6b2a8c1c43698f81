package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * The host's view of a GDT native express ad: it holds the ad's rendered view; the ad's round (token, request,
 * position, bidding) is reported by the adapter that builds it.
 */
public class GDTNativeExpressView extends VivoNativeExpressView {

    private NativeExpressADView mNativeExpressADView;

    public GDTNativeExpressView(Context context, NativeExpressADView nativeExpressADView, String token, String reqId,
                                String posId, boolean isBidding) {
        super(context);
        mNativeExpressADView = nativeExpressADView;
        if (nativeExpressADView != null) {
            addView(nativeExpressADView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
            mNativeExpressADView = null;
        }
    }
}
