/*
 * RoundImageView that turns each click into an Analysis and hands it to the widget click listener
 * when one is set. The Analysis comes from the stored touch coordinates and is tagged with the
 * clicked view. Its three constructors take an int, an AttributeSet or a float array and forward
 * it to the matching RoundImageView constructor. Each then sets three key fields from
 * StringDecoder or StringCipher calls.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import app.security.crypto.strings.codec.StringCipher;
import app.security.crypto.strings.codec.StringDecoder;

public class VideoRoundImageView extends RoundImageView implements S7View {
    private String coverKey;
    private String dataKey;
    private String stateKey;

    @Override
    public void onClick(View view) {
        // The Analysis is built before the listener is checked and without a try/catch, so it is
        // created even when nobody listens and any exception leaves onClick.
        Analysis analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, false, Constants.TriggerAction.CLICK).setNative(view);
        OnADWidgetItemClickListener onADWidgetItemClickListener = this.mOnADWidgetClickListener;
        if (onADWidgetItemClickListener != null) {
            onADWidgetItemClickListener.onClick(view, analysis);
        }
    }

    /**
     * The int argument is passed to RoundImageView unchanged.
     */
    public VideoRoundImageView(Context context, int i) {
        super(context, i);
        this.coverKey = StringCipher.decrypt(new byte[0], 150);
        this.dataKey = StringDecoder.decode(new byte[]{15}, 59);
        this.stateKey = StringCipher.decrypt(new byte[0], 6);
    }

    public VideoRoundImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.coverKey = StringCipher.decrypt(new byte[0], 170);
        this.dataKey = StringDecoder.decode(new byte[]{69}, 113);
        this.stateKey = StringCipher.decrypt(new byte[0], 5);
    }

    /**
     * The float array is passed straight to RoundImageView; this class neither checks it nor keeps
     * its own reference to it.
     */
    public VideoRoundImageView(Context context, float[] fArr) {
        super(context, fArr);
        this.coverKey = StringCipher.decrypt(new byte[0], 241);
        this.dataKey = StringDecoder.decode(new byte[]{-42}, 226);
        this.stateKey = StringDecoder.decode(new byte[]{-3}, 200);
    }
}
