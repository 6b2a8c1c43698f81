/*
 * Wraps the root layout of a banner ad so that a click on it is reported as an ad-widget click
 * carrying the touch position. The coordinates mRawX, mRawY, mX and mY and the listener are
 * inherited from RelativeRootView, and this class only reads them when it builds the click record.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RelativeRootView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.security.crypto.strings.decoder.StringDecoder;

public class BannerRelativeRootView extends RelativeRootView implements S1View {
    private String primaryText = StringDecoder.decode(new byte[] { -46 }, 227);
    private String secondaryText = StringDecoder.decode(new byte[] { 21 }, 39);
    private String tertiaryText = StringDecoder.decode(new byte[] { 32 }, 20);

    public BannerRelativeRootView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The false flag marks this as a non-button click, and setNative attaches the clicked view
        // to the record. The record is built even when no listener is set.
        Analysis analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, false, Constants.TriggerAction.CLICK).setNative(view);
        if (this.mOnADWidgetClickListener != null) {
            this.mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
