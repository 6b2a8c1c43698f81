package com.vivo.ad.view.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Cuts a view's drawing to a rounded rectangle of the view's size: canvasSetLayer saves the canvas and
 * clips it, the caller draws and restores.
 */
public class RoundViewDelegate {
    private final View mView;
    private final RectF mRect = new RectF();
    private final Path mPath = new Path();

    public RoundViewDelegate(View view, Context context) {
        mView = view;
    }

    public void roundRectSet(int width, int height) {
        mRect.set(0, 0, width, height);
    }

    public void canvasSetLayer(Canvas canvas, float[] corners) {
        canvas.save();
        if (mRect.isEmpty()) {
            mRect.set(0, 0, mView.getWidth(), mView.getHeight());
        }
        mPath.reset();
        mPath.addRoundRect(mRect, corners, Path.Direction.CW);
        canvas.clipPath(mPath);
    }
}
