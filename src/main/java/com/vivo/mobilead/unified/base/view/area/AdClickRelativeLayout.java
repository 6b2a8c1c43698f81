/*
 * A ClickRelativeLayout that turns a click into an Analysis record and hands it to the widget
 * listener. The record is built from the touch coordinates held by the base class and tagged as a
 * click. NativeManager adds the jump parameter and the area for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickRelativeLayout;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class AdClickRelativeLayout extends ClickRelativeLayout implements S8View {

    private String primaryText = StringDecoder.decode(new byte[]{-33}, 238);
    private String secondaryText = StringDecoder2.decode(new byte[]{}, 126);

    private String tertiaryText = StringDecoder.decode(new byte[]{-26}, 211);

    public AdClickRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // A plain Analysis is created first. If building the detailed one throws, the exception is
        // swallowed and the listener still receives a non-null object.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).
                    setStoreParam(NativeManager.from().handlerJump(view)).setArea(NativeManager.from().getArea(view));
        } catch (Exception ignore) {

        }
        // When no listener is registered, the click is dropped.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
