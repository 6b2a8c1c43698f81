/*
 * A frame that stacks a full-size image view under a full-size transparent text view, both
 * centred, and clips all of its drawing to a rounded rectangle whenever any corner radius is
 * nonzero. Most setters forward straight to one child. The radius setters only store values that
 * draw reads on the next pass, and they do not request a redraw themselves. The IView methods map
 * the virtual-view framework's measure and layout calls onto the standard View ones.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.VOpenLog;

import java.io.File;

import app.security.crypto.strings.decoder.StringDecoder;

public class InstallView extends FrameLayout implements IView {
    public static final String TAG = null;

    /**
     * The image child is added first, so it draws beneath the text.
     */
    private NativeImageImp mPic;
    private TextView mTv;

    private int mBorderTopLeftRadius = 0;
    private int mBorderTopRightRadius  = 0;
    private int mBorderBottomLeftRadius  = 0;
    private int mBorderBottomRightRadius  = 0;
    private Path mPath = new Path();
    private RectF mRectF = new RectF();

    public InstallView(Context context) {
        super(context);

        mPic = new NativeImageImp(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(mPic, params);
        // FIT_XY stretches the image to fill the frame until setScaleType changes it.
        mPic.setScaleType(ImageView.ScaleType.FIT_XY);

        mTv = new TextView(context);
        mTv.setBackgroundColor(Color.TRANSPARENT);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(mTv, params);
        // A FrameLayout skips its own draw by default, and clearing that flag makes the overridden
        // draw, with its clipping, run.
        setWillNotDraw(false);
    }

    public void setPicBg(byte[] src, File file) {
        mPic.decode2Src(src, file);
    }

    public void setPicBg(Bitmap mDefaultBitmap) {
        mPic.setImageBitmap(mDefaultBitmap);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mPic.setScaleType(scaleType);
    }

    /**
     * This background is painted over the image, so a partly transparent colour tints the picture.
     */
    public void setTvBg(int color) {
        mTv.setBackgroundColor(color);
    }

    public void setText(CharSequence text) {
        mTv.setText(text);
    }

    public void setTextColor(int color) {
        mTv.setTextColor(color);
    }

    public void setTextSize(int unit, float size) {
        mTv.setTextSize(unit, size);
    }

    public void setTypeface(Typeface tf, int style) {
        mTv.setTypeface(tf, style);
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        mTv.setEllipsize(where);
    }

    /**
     * This gravity places the text inside the text view and does not change the frame's own
     * gravity.
     */
    public void setGravity(int gravity) {
        mTv.setGravity(gravity);
    }


    public void setLines(int lines) {
        mTv.setLines(lines);
    }

    public void setMaxLines(int maxlines) {
        mTv.setMaxLines(maxlines);
    }

    public void setMaxEms(int maxems) {
        mTv.setMaxEms(maxems);
    }

    public void setMaxWidth(int maxpixels) {
        mTv.setMaxWidth(maxpixels);
    }


    public void setLineSpacing(float add, float mult) {
        mTv.setLineSpacing(add, mult);
    }


    /**
     * 设置圆角
     * @param radius
     */
    public void setBorderTopLeftRadius(int radius) {
        // The value is only stored. Nothing here requests a redraw, so a view already on screen
        // shows the new radius on its next draw pass.
        mBorderTopLeftRadius = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        mBorderTopRightRadius = radius;
    }

    public void setBorderBottomLeftRadius(int radius) {
        mBorderBottomLeftRadius = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        mBorderBottomRightRadius = radius;
    }


    public void setPaintFlags(int flags) {
        mTv.setPaintFlags(flags);
    }

    public void setMaxHeight(int maxHeight){
        mTv.setMaxHeight(maxHeight);
    }

    // IView
    public int getComMeasuredWidth() {
        // This reports the frame's measured size, which covers both children.
        return getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This calls onMeasure directly, so it skips the caching and bookkeeping that measure()
        // does. measureComponent is the route through measure().
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            if (mBorderTopLeftRadius != 0 || mBorderTopRightRadius != 0 || mBorderBottomLeftRadius != 0 || mBorderBottomRightRadius != 0) {
                // The measured size is used rather than the laid-out width and height.
                mRectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
                mPath.reset();
                // The radii run clockwise from the top-left corner to top-right, bottom-right and
                // bottom-left, each corner giving equal x and y values. For example, only top
                // corners of 8 give {8,8,8,8,0,0,0,0}.
                mPath.addRoundRect(mRectF, new float[]{mBorderTopLeftRadius, mBorderTopLeftRadius, mBorderTopRightRadius, mBorderTopRightRadius, mBorderBottomRightRadius, mBorderBottomRightRadius, mBorderBottomLeftRadius, mBorderBottomLeftRadius}, Path.Direction.CCW);
                canvas.save();
                canvas.clipPath(mPath);
                super.draw(canvas);
            } else {
                // With all radii zero the frame draws normally and skips the path work.
                super.draw(canvas);
            }
        } catch (Exception exception) {
            // Any exception while drawing is logged with its message and is not passed on, so that
            // pass may leave the view partly drawn.
            VOpenLog.w(StringDecoder.decode(new byte[] {}, 97), "" + exception.getMessage());
        }
    }
}
