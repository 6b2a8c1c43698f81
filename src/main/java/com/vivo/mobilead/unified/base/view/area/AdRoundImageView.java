/*
 * An image view with rounded corners that reports taps as ad clicks. The superclass supplies the
 * stored tap coordinates (mRawX, mRawY, mX, mY) and mOnADWidgetClickListener. onClick combines
 * those coordinates with the jump parameters and area NativeManager works out for the clicked view
 * into an Analysis and hands it to the listener. The constructors forward one radius, per-corner
 * radii or XML attributes to the superclass.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class AdRoundImageView extends RoundImageView implements S8View {

    private String firstText;
    private String secondText;
    private String thirdText;

    public AdRoundImageView(Context context, int radius) {
        super(context, radius);
        firstText = StringDecoder.decode(new byte[]{-125}, 178);
        secondText = StringDecoder.decode(new byte[]{-84}, 159);
        thirdText = StringDecoder.decode(new byte[]{-43}, 224);
    }

    @Override
    public void onClick(View v) {
        // Fallback result, used when building the detailed Analysis throws, so the listener still
        // gets a non-null argument.
        Analysis analysis = new Analysis();
        try {
            // Here the jump parameters are set before the area; an exception from either
            // NativeManager call leaves the empty fallback in place.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false , Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
        }

        // Without a listener the click is silently dropped after the Analysis is built.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }

    }

    /**
     * Forwards the per-corner radius array to the superclass as it is.
     */
    public AdRoundImageView(Context context, float[] radius) {
        super(context, radius);
        firstText = StringDecoder.decode(new byte[]{-35}, 236);
        secondText = StringDecoder2.decode(new byte[]{}, 248);
        thirdText = StringDecoder.decode(new byte[]{5}, 48);
    }

    public AdRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstText = StringDecoder.decode(new byte[]{-71}, 136);
        secondText = StringDecoder.decode(new byte[]{-15}, 194);
        thirdText = StringDecoder2.decode(new byte[]{}, 255);
    }
}
