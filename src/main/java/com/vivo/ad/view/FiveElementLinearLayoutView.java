/*
 * A horizontal layout that remembers where the finger last lifted and forwards each click on it,
 * with those coordinates, to one OnADWidgetItemClickListener. It passes false as the fifth
 * argument to Analysis.defaultInit.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * The row of an app ad's five elements (name, version, developer, privacy, permissions); reports a click on it to its OnADWidgetItemClickListener.
 */
public class FiveElementLinearLayoutView extends LinearLayout implements View.OnClickListener {
    /**
     * Coordinates of the last ACTION_UP: the raw pair is on the screen, the other pair is inside
     * the layout.
     */
    protected int mRawX = 0;
    protected int mRawY = 0;
    protected int mX = 0;
    protected int mY = 0;
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;

    public FiveElementLinearLayoutView(Context context) {
        this(context, (AttributeSet) null);
    }

    public FiveElementLinearLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveElementLinearLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registering a listener makes the layout clickable, so taps on child views that don't
        // consume them reach this row.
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
            mOnADWidgetClickListener.onClick(view, Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setNative(view));
        }
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
    }
}
