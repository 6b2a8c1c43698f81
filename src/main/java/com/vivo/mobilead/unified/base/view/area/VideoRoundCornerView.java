/*
 * RoundCornerView that reports clicks: onClick builds an Analysis and passes it to the widget
 * click listener if one is set. The Analysis uses the rawX, rawY, x and y fields inherited from
 * RoundCornerView and is tagged with the clicked view. Each of the three constructors calls the
 * matching RoundCornerView constructor and then fills three key fields from StringDecoder or
 * StringCipher calls.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

import app.security.crypto.strings.codec.StringCipher;
import app.security.crypto.strings.codec.StringDecoder;

public class VideoRoundCornerView extends RoundCornerView implements S7View {
    private String coverKey;
    private String dataKey;
    private String stateKey;

    public VideoRoundCornerView(Context context) {
        super(context);
        this.coverKey = StringCipher.decrypt(new byte[0], 164);
        this.dataKey = StringCipher.decrypt(new byte[0], 41);
        this.stateKey = StringDecoder.decode(new byte[]{20}, 33);
    }

    @Override
    public void onClick(View view) {
        // The coordinate and listener fields here have no m prefix because they are inherited from
        // RoundCornerView rather than the GifView or ClickRelativeLayout bases used elsewhere. The
        // false flag matches the other non-button views.
        Analysis analysis = Analysis.defaultInit(this.rawX, this.rawY, this.x, this.y, false, Constants.TriggerAction.CLICK).setNative(view);
        // The listener is read once into a local so the null check and the call see the same
        // reference.
        OnADWidgetItemClickListener onADWidgetItemClickListener = this.onADWidgetClickListener;
        if (onADWidgetItemClickListener != null) {
            onADWidgetItemClickListener.onClick(view, analysis);
        }
    }

    /**
     * Constructor for inflation with a default style attribute; the key fields are assigned only
     * after super returns, so they are null during it.
     */
    public VideoRoundCornerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.coverKey = StringCipher.decrypt(new byte[0], 92);
        this.dataKey = StringDecoder.decode(new byte[]{-46}, 230);
        this.stateKey = StringCipher.decrypt(new byte[0], 118);
    }

    public VideoRoundCornerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.coverKey = StringDecoder.decode(new byte[]{-66}, 143);
        this.dataKey = StringDecoder.decode(new byte[]{15}, 59);
        this.stateKey = StringCipher.decrypt(new byte[0], 158);
    }
}
