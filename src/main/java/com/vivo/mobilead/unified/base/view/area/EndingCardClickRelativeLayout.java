/*
 * Clickable RelativeLayout that turns each click into an Analysis and hands it to the widget click
 * listener if one is set. The Analysis is built from the touch coordinates stored by
 * ClickRelativeLayout and tagged with the clicked view through setNative. Three key fields are
 * initialised inline from StringDecoder and StringCipher calls.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickRelativeLayout;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import app.security.crypto.strings.codec.StringCipher;
import app.security.crypto.strings.codec.StringDecoder;

public class EndingCardClickRelativeLayout extends ClickRelativeLayout implements S3View {
    private String pageKey = StringCipher.decrypt(new byte[0], 123);
    private String dataKey = StringDecoder.decode(new byte[]{119}, 67);
    private String stateKey = StringCipher.decrypt(new byte[0], 176);

    @Override
    public void onClick(View view) {
        // The Analysis is built before the listener check and without a try/catch, so it is
        // created even with no listener and any exception propagates out of onClick.
        Analysis analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, false, Constants.TriggerAction.CLICK).setNative(view);
        // Reading the listener into a local once means the null check and the call use the same
        // reference.
        OnADWidgetItemClickListener onADWidgetItemClickListener = this.mOnADWidgetClickListener;
        if (onADWidgetItemClickListener != null) {
            onADWidgetItemClickListener.onClick(view, analysis);
        }
    }

    public EndingCardClickRelativeLayout(Context context) {
        super(context);
    }
}
