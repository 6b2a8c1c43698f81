/*
 * GIF view whose click builds an Analysis and forwards it to the widget click listener when one is
 * set. The Analysis comes from the touch coordinates kept by GifView and is tagged with the
 * clicked view through setNative. Key fields are initialised inline from StringDecoder and
 * StringCipher calls.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import app.security.crypto.strings.codec.StringCipher;
import app.security.crypto.strings.codec.StringDecoder;

public class VideoGifView extends GifView implements S7View {
    private String coverKey = StringCipher.decrypt(new byte[0], 246);
    private String dataKey = StringDecoder.decode(new byte[]{23}, 35);
    private String stateKey = StringCipher.decrypt(new byte[0], 138);

    @Override
    public void onClick(View view) {
        // Not wrapped in try/catch, so a failure here leaves onClick instead of falling back to an
        // empty Analysis as EndingCardGifView does.
        Analysis analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, false, Constants.TriggerAction.CLICK).setNative(view);
        OnADWidgetItemClickListener onADWidgetItemClickListener = this.mOnADWidgetClickListener;
        if (onADWidgetItemClickListener != null) {
            onADWidgetItemClickListener.onClick(view, analysis);
        }
    }

    /**
     * The int argument goes to GifView unchanged.
     */
    public VideoGifView(Context context, int i) {
        super(context, i);
    }
}
