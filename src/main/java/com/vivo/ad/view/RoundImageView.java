/*
 * Clips an ad image to a rounded rectangle with per-corner radii and reports clicks to the widget
 * listener with the coordinates of the lift, as the root layout does. draw builds the clip path
 * from the current size on every pass, so a resize needs no extra call. Calling setGif(true), or
 * building without radii, turns clipping off.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * An ad's image with rounded corners that reports a click on it, with its coordinates, to its
 * OnADWidgetItemClickListener. A GIF rounds its own frames, so the image is not cut again then.
 */
public class RoundImageView extends ImageView implements View.OnClickListener {
    protected int mRawX = 0;
    protected int mRawY = 0;
    protected int mX = 0;
    protected int mY = 0;
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;
    private final Path mClipPath = new Path();
    private float[] mRadii;
    private boolean mGif;

    public RoundImageView(Context context, int radius) {
        // The same radius is used for all four corners: addRoundRect takes an x and a y radius for
        // each corner, so eight values, starting at the top-left and going clockwise.
        this(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    public RoundImageView(Context context, float[] radii) {
        super(context);
        mRadii = radii;
        setOnClickListener(this);
    }

    /**
     * When the view is built from XML, mRadii stays null, so draw never clips.
     */
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setGif(boolean gif) {
        mGif = gif;
        // Redraws at once so that the change in clipping shows.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws without clipping for a GIF, when there are no radii, or before layout has given
        // the view a size.
        if (mGif || mRadii == null || getWidth() == 0 || getHeight() == 0) {
            super.draw(canvas);
            return;
        }
        // The saved count lets restoreToCount remove this clip even if super.draw leaves extra
        // saves, so the clip does not carry over to what the parent draws next.
        int save = canvas.save();
        mClipPath.reset();
        mClipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadii, Path.Direction.CW);
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // As in the root layout, only the lift's coordinates are kept, so that onClick reads those
        // of the click's own touch.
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
