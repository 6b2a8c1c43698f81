/*
 * Records where the last touch on this layout was lifted and passes those coordinates to the ad's
 * widget listener when the layout's own click fires. The lift is stored before the click that it
 * triggers, so onClick sends the coordinates of that same lift. With no widget listener set, a
 * click does nothing.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * An ad's root layout that reports a click on it, with its coordinates, to its OnADWidgetItemClickListener.
 */
public class RelativeRootView extends RelativeLayout implements View.OnClickListener {
    /**
     * mRawX and mRawY are screen coordinates of the last lift, and mX and mY are relative to this
     * view; all four stay 0 until the first ACTION_UP.
     */
    protected int mRawX = 0;
    protected int mRawY = 0;
    protected int mX = 0;
    protected int mY = 0;
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;

    public RelativeRootView(Context context) {
        this(context, (AttributeSet) null);
    }

    public RelativeRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout listens to its own clicks, so a later setOnClickListener call replaces this
        // listener and the widget listener stops getting reports.
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is kept, and it is stored before super.onTouchEvent, which is where the
        // click is triggered.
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
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setNative(view));
        }
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
    }
}
