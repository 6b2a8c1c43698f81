/*
 * An ad button for dialogs that reports each click as a button click, with the touch position and
 * the clicked view attached through setNative. It implements S6View rather than S9View, and the
 * listener and coordinates are fields of ADButton. It also differs from BtnADButton by not calling
 * NativeManager, so no speed, angle, store parameters or area are set and its click path has no
 * try block.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.ADButton;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S6View;

import app.security.crypto.strings.decoder.SecondaryStringDecoder;
import app.security.crypto.strings.decoder.StringDecoder;

public class DialogADButton extends ADButton implements S6View {
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;

    public DialogADButton(Context context) {
        super(context);
        this.primaryText = StringDecoder.decode(new byte[] { -47 }, 224);
        this.secondaryText = SecondaryStringDecoder.decode(new byte[] {  }, 49);
        this.tertiaryText = StringDecoder.decode(new byte[] { -127 }, 180);
    }

    @Override
    public void onClick(View view) {
        // The record is built only when a listener exists.
        if (this.mOnADWidgetClickListener != null) {
            // If defaultInit or setNative throws, the exception leaves onClick and the listener is
            // not called.
            Analysis analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, true, Constants.TriggerAction.CLICK).setNative(view);
            this.mOnADWidgetClickListener.onClick(view, analysis);
        }
    }

    public DialogADButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.primaryText = StringDecoder.decode(new byte[] { -125 }, 178);
        this.secondaryText = SecondaryStringDecoder.decode(new byte[] {  }, 24);
        this.tertiaryText = StringDecoder.decode(new byte[] { 1 }, 52);
    }

    public DialogADButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.primaryText = SecondaryStringDecoder.decode(new byte[] {  }, 1);
        this.secondaryText = StringDecoder.decode(new byte[] { 120 }, 76);
        this.tertiaryText = SecondaryStringDecoder.decode(new byte[] {  }, 90);
    }
}
