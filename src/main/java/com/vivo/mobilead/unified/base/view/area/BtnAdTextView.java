/*
 * A text view inside an ad that reports each click on it as a button click. Unlike the other views
 * here, it builds the Analysis field by field with setters instead of defaultInit and uses
 * setNative rather than NativeManager, so nothing in its click path is wrapped in a try. The
 * listener and coordinate fields come from AdTextView.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.AdTextView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.security.crypto.strings.decoder.SecondaryStringDecoder;
import app.security.crypto.strings.decoder.StringDecoder;

public class BtnAdTextView extends AdTextView implements S9View {
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;

    public BtnAdTextView(Context context) {
        super(context);
        this.primaryText = StringDecoder.decode(new byte[] { -89 }, 149);
        this.secondaryText = SecondaryStringDecoder.decode(new byte[] {  }, 54);
        this.tertiaryText = StringDecoder.decode(new byte[] { 95 }, 106);
    }

    @Override
    public void onClick(View view) {
        // setBtnClick(true) gives the same button flag the other views pass to defaultInit. The
        // record is built before the null check, so one is created on every click.
        Analysis nativeAnalysis = new Analysis().setRawX(this.mRawX)
                .setRawY(this.mRawY)
                .setX(this.mX)
                .setY(this.mY)
                .setBtnClick(true)
                .setTriggerAction(Constants.TriggerAction.CLICK)
                .setNative(view);
        // Without a listener the record is discarded and the click goes unreported.
        if (this.mOnAdWidgetClickListener != null) {
            this.mOnAdWidgetClickListener.onClick(view, nativeAnalysis);
        }
    }

    public BtnAdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.primaryText = SecondaryStringDecoder.decode(new byte[] {  }, 15);
        this.secondaryText = SecondaryStringDecoder.decode(new byte[] {  }, 66);
        this.tertiaryText = SecondaryStringDecoder.decode(new byte[] {  }, 81);
    }

    public BtnAdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.primaryText = SecondaryStringDecoder.decode(new byte[] {  }, 244);
        this.secondaryText = StringDecoder.decode(new byte[] { -7 }, 205);
        this.tertiaryText = StringDecoder.decode(new byte[] { 73 }, 124);
    }
}
