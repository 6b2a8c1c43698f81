/*
 * A GIF view in an ad that reports clicks to the listener inherited from GifView, with the touch
 * position, jump parameters and clicked area.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.security.crypto.strings.decoder.StringDecoder;

public class BtnGifView extends GifView implements S9View {
    private String primaryText = StringDecoder.decode(new byte[] { -90 }, 148);
    private String secondaryText = StringDecoder.decode(new byte[] { 113 }, 69);
    private String tertiaryText = StringDecoder.decode(new byte[] { 90 }, 111);

    /**
     * source is passed unchanged to GifView.
     */
    public BtnGifView(Context context, int source) {
        super(context, source);
    }

    @Override
    public void onClick(View view) {
        Analysis analysis = new Analysis();
        try {
            // The false flag marks a non-button click, even though the class implements the same
            // S9View as the button views.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(view)).setArea(NativeManager.from().getArea(view));
        } catch (Exception e) {
        }
        // If the chain threw an exception, the empty Analysis is sent instead.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
