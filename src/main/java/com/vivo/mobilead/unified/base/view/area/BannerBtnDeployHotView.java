/*
 * A DeployHotView for banners that also implements S2View and reports taps as ad clicks. onClick
 * reads the tap coordinates and mOnADWidgetClickListener from the superclass. It builds an
 * Analysis with the CLICK trigger, the jump parameters and the area NativeManager gives for the
 * view, and calls the listener with it. The three constructors each forward to the matching
 * superclass constructor before assigning three private string fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.DeployHotView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class BannerBtnDeployHotView extends DeployHotView implements S2View {

    private String firstText;

    private String secondText;

    private String thirdText;
    /**
     * Constructor for creating the view in code.
     */
    public BannerBtnDeployHotView(Context context) {
        super(context);
        firstText = StringDecoder.decode(new byte[]{-26}, 215);
        secondText = StringDecoder.decode(new byte[]{-98}, 170);
        thirdText = StringDecoder.decode(new byte[]{45}, 24);
    }

    /**
     * Constructor used for XML inflation; attrs may be null.
     */
    public BannerBtnDeployHotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        firstText = StringDecoder2.decode(new byte[]{}, 55);
        secondText = StringDecoder2.decode(new byte[]{}, 158);
        thirdText = StringDecoder.decode(new byte[]{20}, 33);
    }

    /**
     * Constructor that also takes a default style attribute, forwarded unchanged.
     */
    public BannerBtnDeployHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        firstText = StringDecoder2.decode(new byte[]{}, 172);
        secondText = StringDecoder.decode(new byte[]{-26}, 210);
        thirdText = StringDecoder2.decode(new byte[]{}, 108);
    }

    @Override
    public void onClick(View v) {

        // Fallback passed on if the chain below throws an Exception.
        Analysis analysis = new Analysis();
        try {
            // Unlike the round image and GIF views, this passes true as the fifth argument to
            // defaultInit; jump parameters are set before the area.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true , Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
        }

        // The click is reported only when a listener is set.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
