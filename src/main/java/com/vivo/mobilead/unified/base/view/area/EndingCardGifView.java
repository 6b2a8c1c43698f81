/*
 * GIF view whose click builds an Analysis and passes it to the widget click listener when one is
 * set. The Analysis starts from the stored touch coordinates and adds the store parameters and
 * area that NativeManager derives from the clicked view. Its three key fields come from
 * StringDecoder calls made at construction.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import app.security.crypto.strings.codec.StringDecoder;

public class EndingCardGifView extends GifView implements S3View {
    private String pageKey = StringDecoder.decode(new byte[]{116}, 71);
    private String dataKey = StringDecoder.decode(new byte[]{96}, 84);
    private String stateKey = StringDecoder.decode(new byte[]{87}, 98);

    @Override
    public void onClick(View view) {
        Analysis analysis = new Analysis();
        // A throwable at any step falls back to the empty Analysis created above, so the listener
        // is still notified. Unlike the install button, this builds the Analysis even when no
        // listener is set.
        try {
            analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, false, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(view)).setArea(NativeManager.from().getArea(view));
        } catch (Throwable unused) {
        }
        OnADWidgetItemClickListener onADWidgetItemClickListener = this.mOnADWidgetClickListener;
        if (onADWidgetItemClickListener != null) {
            onADWidgetItemClickListener.onClick(view, analysis);
        }
    }

    /**
     * The int argument is handed straight to the GifView constructor.
     */
    public EndingCardGifView(Context context, int i) {
        super(context, i);
    }
}
