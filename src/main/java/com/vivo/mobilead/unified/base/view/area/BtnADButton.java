/*
 * An ad button that builds a click record marked as a button click and hands it to the widget
 * listener inherited from ADButton. The touch coordinates come from fields kept by ADButton, and
 * this class adds the click path. Each of its three constructors matches a standard View
 * constructor and also fills three private text fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.ADButton;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.security.crypto.strings.decoder.SecondaryStringDecoder;
import app.security.crypto.strings.decoder.StringDecoder;

public class BtnADButton extends ADButton implements S9View {
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;

    public BtnADButton(Context context) {
        super(context);
        this.primaryText = StringDecoder.decode(new byte[] { 25 }, 43);
        this.secondaryText = SecondaryStringDecoder.decode(new byte[] {  }, 109);
        this.tertiaryText = SecondaryStringDecoder.decode(new byte[] {  }, 44);
    }

    @Override
    public void onClick(View view) {
        // Nothing is built when no listener is set, unlike the banner views, which build the
        // record first.
        if (this.mOnADWidgetClickListener != null) {
            Analysis analysis = new Analysis();
            try {
                // Speed and angle are fixed at -1.0 for every click of this button. NativeManager
                // supplies the store parameters and the clicked area.
                analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, true, Constants.TriggerAction.CLICK).setSpeed(-1.0d).setAngle(-1.0d).setStoreParam(NativeManager.from().handlerJump(view)).setArea(NativeManager.from().getArea(view));
            } catch (Throwable e) {
            }
            // Reached even when the chain above threw, because Throwable is caught, so the
            // listener then gets the empty Analysis created before the try.
            this.mOnADWidgetClickListener.onClick(view, analysis);
        }
    }

    public BtnADButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.primaryText = StringDecoder.decode(new byte[] { -63 }, 243);
        this.secondaryText = StringDecoder.decode(new byte[] { -115 }, 185);
        this.tertiaryText = SecondaryStringDecoder.decode(new byte[] {  }, 68);
    }

    public BtnADButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.primaryText = SecondaryStringDecoder.decode(new byte[] {  }, 70);
        this.secondaryText = StringDecoder.decode(new byte[] { -107 }, 161);
        this.tertiaryText = SecondaryStringDecoder.decode(new byte[] {  }, 221);
    }
}
