/*
 * Builds a rounded, centered button with white text that reports clicks, along with touch position
 * data, to an OnADWidgetItemClickListener. The touch listener records where each finger lift
 * happened. The click handler, which Android runs after that same lift, packs those coordinates
 * into an Analysis for the listener. Until setOnAWClickListener supplies a listener, clicks are
 * dropped.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.video.config.ColorConstant;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

import app.runtime.strings.text.decoder.StringDecoder;
import app.runtime.strings.text.decoder.StringDecoder2;

public class ADBtnView extends TextView implements View.OnClickListener, View.OnTouchListener, S9View {
    /**
     * These hold the position of the last ACTION_UP: mX and mY relative to this view, mRawX and
     * mRawY on the screen. All four stay 0 if a click arrives with no touch before it, for example
     * from performClick.
     */
    private int mX;
    private int mY;
    private int mRawX;
    private int mRawY;
    private String buttonText;
    private String buttonDesc;
    private String buttonAction;

    private OnADWidgetItemClickListener mListener;

    public ADBtnView(Context context) {
        this(context, null);
    }

    public ADBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buttonText = StringDecoder2.decode(new byte[]{}, 234);
        buttonDesc = StringDecoder.decode(new byte[]{}, 151);
        buttonAction = StringDecoder2.decode(new byte[]{}, 5);
        setOnClickListener(this);
        setOnTouchListener(this);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setTextColor(Color.WHITE);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ColorConstant.getColor(StringDecoder.decode(new byte[]{}, 134)));
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, 18));
        // setBackground exists only from API 16 on, so older devices fall back to the deprecated
        // setBackgroundDrawable with the same drawable, which has an 18dp corner radius.
        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(gradientDrawable);
        } else {
            setBackgroundDrawable(gradientDrawable);
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the coordinates stored by onTouch for the lift that triggered this click, so the
        // values belong to the most recent ACTION_UP.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK).setNative(v);
        if (null != mListener) {
            mListener.onClick(v, analysis);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        // Returning false leaves the event to TextView.onTouchEvent, which turns the lift into an
        // onClick call; returning true would stop clicks from firing at all.
        return false;
    }

    public void setOnAWClickListener(OnADWidgetItemClickListener listener) {
        this.mListener = listener;
    }
}
