package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * The host's view of a KS feed ad: it holds the feed view that the ad built.
 */
public class KsNativeExpressView extends VivoNativeExpressView {

    public KsNativeExpressView(Context context, View ksView) {
        super(context);
        addView(ksView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
