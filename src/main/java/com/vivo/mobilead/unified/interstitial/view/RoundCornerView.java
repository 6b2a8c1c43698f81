/*
 * Lays out ad views whose children are clipped to its background's outline. Each touch release
 * stores the tap position, and a click then reports it to the listener.
 */
package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * An ad's layout whose children are cut to the rounded outline of its background; reports a click on it to its OnADWidgetItemClickListener.
 */
public class RoundCornerView extends RelativeLayout implements View.OnClickListener {
    /**
     * Coordinates of the latest ACTION_UP, 0 until the first one.
     */
    protected int rawX = 0;
    protected int rawY = 0;
    protected int x = 0;
    protected int y = 0;
    protected OnADWidgetItemClickListener onADWidgetClickListener;

    public RoundCornerView(Context context) {
        this(context, (AttributeSet) null);
    }

    public RoundCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registering itself makes any click on the view reach onClick below.
        setOnClickListener(this);
        setClipToOutline(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored before super.onTouchEvent, which handles the up event that triggers the click, so
        // onClick reads this tap's position.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        // Without a listener the click is dropped.
        if (onADWidgetClickListener != null) {
            onADWidgetClickListener.onClick(view, Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK).setNative(view));
        }
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        onADWidgetClickListener = listener;
    }
}
