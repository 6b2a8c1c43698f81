package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.security.crypto.StringDecoder2;

/**
 * Reports clicks to the widget listener as a click-tagged Analysis built from the base class's
 * touch coordinates, with setNative given the clicked view. There is no try/catch here, so an
 * exception while building the record propagates out of onClick and the listener is not called.
 */
public class AdFiveElementLinearLayoutView extends FiveElementLinearLayoutView implements S8View {

    private String primaryText = StringDecoder2.decode(new byte[]{}, 156);
    private String secondaryText = StringDecoder2.decode(new byte[]{}, 125);

    private String tertiaryText = StringDecoder2.decode(new byte[]{}, 197);

    public AdFiveElementLinearLayoutView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setNative(view);
        // When no listener is registered, the click is dropped.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
