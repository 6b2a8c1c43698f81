/*
 * Draws a translucent white stroke that follows the finger over an ad image. It reports a wipe to
 * the widget listener as soon as the stroke's length in dp reaches the threshold, or a click when
 * the finger lifts after moving less than 8 dp. onTouchEvent keeps the stroke path, the running
 * length and the last point in fields that onDraw and report read. Each press resets them, so
 * getDistance gives the length of the latest stroke.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * An ad's image that the user wipes: the finger's stroke shows over it, and once the stroke is as long as the
 * threshold (dp) it reports a wipe; a tap reports a click.
 */
public class WipeImageView extends ImageView {
    /**
     * A lift counts as a tap only if the finger moved less than this many dp.
     */
    private static final float TAP_SLOP_DP = 8;
    private final Path mStroke = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    /**
     * The default wipe length in dp; setDistanceThreshold changes it for later moves.
     */
    private float mDistanceThreshold = 10;
    private double mDistance;
    private float mLastX;
    private float mLastY;
    /**
     * Set once this stroke has reported a wipe, so a stroke reports a wipe at most once.
     */
    private boolean mWiped;

    public WipeImageView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 24 dp wide with round ends, in half-transparent white.
        mPaint.setStrokeWidth(DensityUtils.dip2px(context, 24));
        mPaint.setColor(Color.argb(128, 255, 255, 255));
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
    }

    public void setDistanceThreshold(float distanceDp) {
        mDistanceThreshold = distanceDp;
    }

    /** The length of the last stroke, in dp. */
    public double getDistance() {
        return mDistance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStroke.reset();
                mStroke.moveTo(x, y);
                mDistance = 0;
                mWiped = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move adds the pixel distance from the last point, divided by the density to
                // give dp. With density 3, a move of 30 px across and 40 px down adds 50 px, about
                // 16.7 dp. For the first move, mLastX and mLastY hold the press position.
                mDistance += Math.hypot(x - mLastX, y - mLastY) / getResources().getDisplayMetrics().density;
                mStroke.lineTo(x, y);
                invalidate();
                // A wipe is reported once, in the middle of the stroke; with the default 10 dp,
                // the move in the example above already reports it.
                if (!mWiped && mDistance >= mDistanceThreshold) {
                    mWiped = true;
                    report(event, Constants.TriggerAction.WIPE);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A lift after a wipe, or after 8 dp or more of movement, is not a click.
                if (!mWiped && mDistance < TAP_SLOP_DP) {
                    report(event, Constants.TriggerAction.CLICK);
                }
                // The drawn stroke vanishes on lift, but mDistance keeps its value for
                // getDistance.
                mStroke.reset();
                invalidate();
                break;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
        // Returning true for every event, the press included, keeps the moves and the lift coming
        // to this view.
        return true;
    }

    private void report(MotionEvent event, Constants.TriggerAction action) {
        if (mOnADWidgetClickListener != null) {
            // The report carries the coordinates of the triggering event and the stroke length so
            // far, in dp.
            Analysis analysis = Analysis.defaultInit((int) event.getRawX(), (int) event.getRawY(), (int) event.getX(),
                    (int) event.getY(), false, action).setDistance(mDistance).setNative(this);
            mOnADWidgetClickListener.onClick(this, analysis);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is drawn on top, after super has drawn the image.
        canvas.drawPath(mStroke, mPaint);
    }
}
