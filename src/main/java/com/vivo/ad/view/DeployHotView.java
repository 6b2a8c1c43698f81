/*
 * An otherwise empty view that serves as a tap target and forwards each click, with the last
 * ACTION_UP coordinates, to one OnADWidgetItemClickListener. setDataToView stores a fixed size
 * taken from the button settings, and onMeasure then reports that size in place of the normal
 * measurement.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.mobilead.util.DensityUtils;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * An invisible hot area around an ad's button, sized by the server's deploy button settings; reports a click on it to its OnADWidgetItemClickListener.
 */
public class DeployHotView extends View implements View.OnClickListener {
    /**
     * Coordinates of the last ACTION_UP: the raw pair is on the screen, the other pair is inside
     * this view.
     */
    protected int mRawX = 0;
    protected int mRawY = 0;
    protected int mX = 0;
    protected int mY = 0;
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;
    /**
     * The hot area's size in px; -1 means not set, in which case onMeasure falls back to the usual
     * measurement.
     */
    private int mHotWidth = -1;
    private int mHotHeight = -1;

    public DeployHotView(Context context) {
        this(context, (AttributeSet) null);
    }

    public DeployHotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeployHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded before super handles the event, because the click that super triggers on
        // ACTION_UP is what reads these values.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a click is dropped silently.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK).setNative(view));
        }
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
    }

    /** Sizes the hot area by the button settings (width in px, height in dp). */
    public void setDataToView(DeployClickBtnInfo.DeployBtnInfo info) {
        // A null info keeps whatever size was set before.
        if (info == null) {
            return;
        }
        mHotWidth = (int) info.getHotAreaWidth(getContext());
        // Converted from dp, so at a density of 3 a height of 10 dp becomes about 30 px.
        mHotHeight = DensityUtils.dip2px(getContext(), info.getHotAreaHeight());
        // Needed so the new size is measured; without it the old size would stay until something
        // else triggered a layout.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides must be positive; a zero width or height falls back to the parent's specs.
        // When both are set, the parent's specs are ignored.
        if (mHotWidth > 0 && mHotHeight > 0) {
            setMeasuredDimension(mHotWidth, mHotHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
