package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ImageSpan;

/**
 * An e-commerce corner mark in a text: the mark's image, moved by the given offsets (px) from its place in the line.
 */
public class CornerMarkImageSpan extends ImageSpan {
    private final int mLeft;
    private final int mTop;

    public CornerMarkImageSpan(Context context, Bitmap bitmap, int left, int top) {
        super(context, bitmap);
        mLeft = left;
        mTop = top;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return super.getSize(paint, text, start, end, fm) + mLeft;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        canvas.translate(mLeft, mTop);
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        canvas.restore();
    }
}
