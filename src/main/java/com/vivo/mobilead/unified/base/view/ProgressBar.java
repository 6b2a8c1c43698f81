/*
 * Draws a progress fill as one thick horizontal line from the left edge, with its stroke width
 * equal to the view height. progress is a fraction of the width. The pixel length is recomputed
 * both in onSizeChanged and in setProgress, so calling setProgress before layout still draws
 * correctly once the size is known.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.unified.base.annotation.Nullable;

import app.security.crypto.StringDecoder;

public class ProgressBar extends View {

    private int height;
    private int width;
    private Paint paint;
    private float progress;
    private int progressLength;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 95)));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while the width is zero or the progress is zero or negative.
        if (progressLength <= 0) {
            return;
        }
        // The line runs at half the height, using integer division. Because the stroke equals the
        // height, the line fills the whole height: a 300px-wide view at 0.4 draws a 120px fill.
        canvas.drawLine(0, height / 2, progressLength, height / 2, paint);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        paint.setStrokeWidth(height);
        this.progressLength = (int) (width * progress);
    }

    /**
     * The value is not clamped. For example, 0.5 on a 400px width gives 200px, and the view is
     * redrawn right away.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        this.progressLength = (int) (width * progress);
        invalidate();
    }

}
