/*
 * A GifView that turns a click into an Analysis record for the widget listener. The record uses
 * the base class's touch coordinates, is tagged as a click, and carries NativeManager's jump
 * parameter and area for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class AdGifView extends GifView implements S8View {

    private String primaryText = StringDecoder2.decode(new byte[]{}, 70);
    private String secondaryText = StringDecoder.decode(new byte[]{70}, 117);

    private String tertiaryText = StringDecoder.decode(new byte[]{-96}, 149);

    /**
     * duration is passed straight to the GifView constructor.
     */
    public AdGifView(Context context, int duration) {
        super(context, duration);
    }

    @Override
    public void onClick(View view) {
        // This fallback keeps the listener's argument non-null when the detailed build throws. The
        // exception is then discarded.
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
