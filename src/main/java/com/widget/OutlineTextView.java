/*
 * Draws outlined text by keeping a second, unattached TextView whose paint strokes the glyphs in
 * black and drawing it just before this view's normal fill. The inner view gets its text during
 * measure, and its layout bounds and layout params are copied from this view, so both views place
 * the same glyphs in the same spot.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class OutlineTextView extends TextView {
    private TextView innerView;

    public OutlineTextView(Context context) {
        super(context);
        this.innerView = new TextView(context);
        init();
    }

    public OutlineTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.innerView = new TextView(context, attributeSet);
        init();
    }

    public OutlineTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.innerView = new TextView(context, attributeSet, defStyleAttr);
        init();
    }

    public void init() {
        TextPaint paint = this.innerView.getPaint();
        // A 2 px stroke in STROKE style draws only the glyph edges; the gravity is copied once
        // here, so a later setGravity on this view does not reach the inner view.
        paint.setStrokeWidth(2.0f);
        paint.setStyle(Paint.Style.STROKE);
        // -16777216 is the color int 0xFF000000, opaque black.
        this.innerView.setTextColor(-16777216);
        this.innerView.setGravity(getGravity());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stroke is drawn first so the normal fill paints over its inner half, leaving only
        // the outer edge visible.
        this.innerView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.innerView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence text = this.innerView.getText();
        // Text is synced here rather than in setText, so a change shows in the outline only after
        // the next measure pass, and postInvalidate then asks for a redraw.
        if (text == null || !text.equals(getText())) {
            this.innerView.setText(getText());
            postInvalidate();
        }
        this.innerView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        this.innerView.setLayoutParams(layoutParams);
    }
}
