/*
 * Plays an animated GIF, given as bytes or a file, inside a rounded image view, using one of two
 * paths chosen by whether the device runs Android P (API 28) or later. Below P, decode turns the
 * bytes into a Movie and forces a software layer; onMeasure scales the movie down to fit the
 * measure spec; onLayout centers it; and onDraw picks a frame from elapsed uptime and schedules
 * the next redraw while the view is visible and not paused. On P and later, onLayout decodes an
 * AnimatedImageDrawable on a worker thread each time the laid-out size changes, then posts back to
 * the UI thread to show and start it. When a corner radius was given, draw hands the canvas and
 * radii to a RoundViewDelegate around the normal drawing; decode must be called before either path
 * has anything to show.
 */
package com.vivo.ad.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;

import com.vivo.ad.view.util.RoundViewDelegate;
import com.vivo.mobilead.unified.base.annotation.RequiresApi;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.StringDecoder2;

public class GifView extends RoundImageView {
    public static final String TAG = null;

    /**
     * Eight radii, an x and y pair for each of the four corners, all equal to the constructor
     * radius; null when the radius is 0, in which case draw skips the rounding step.
     */
    private float[] mCorners;
    private Movie mMovie;
    private byte[] mGifData;
    private File mGifFile;
    private Paint mPaint;
    private int mGifRoundWithOverlayColor = 0;
    private Path mPath;
    /**
     * Offset that centers the scaled movie in the view, set in onLayout from the measured movie
     * size; used only on the pre-P path.
     */
    private float mLeft;
    /**
     * Ratio from the movie's own size to its drawn size, at most 1, computed in onMeasure.
     */
    private float mScaleFactor;
    private float mTop;
    /**
     * Position within the current loop in milliseconds, in the range 0 to duration minus 1, passed
     * to Movie.setTime.
     */
    private int mCurrentAnimationTime;
    /**
     * Uptime of the first animated frame; 0 means playback has not started yet.
     */
    private long mMovieStart;

    private boolean mVisible;
    /**
     * Cached result of the API 28 check; it selects the Movie path or the AnimatedImageDrawable
     * path everywhere else.
     */
    private boolean mAboveP;
    private boolean mReflection;

    private int mMeasuredWidth;
    private int mMeasuredHeight;
    private volatile boolean mPause;
    private RoundViewDelegate mRoundViewDelegate;
    /**
     * Volatile because the worker thread in onLayout writes it while the UI thread reads and stops
     * it.
     */
    private volatile AnimatedImageDrawable mAnimatedImageDrawable;

    /**
     * Size of the last layout that started a decode; the decoder also uses it as its target size,
     * so both fields are volatile for the worker thread.
     */
    private volatile int mLastWidth = 0;
    private volatile int mLastHeight = 0;

    public GifView(Context context, int cornerRadius) {
        super(context, cornerRadius);
        int radius = cornerRadius;
        if (radius != 0) {
            mCorners = new float[]{radius, radius, radius, radius,
                    radius, radius, radius, radius};
        }
        init(context);
    }

    /**
     * Rebuilds the clip path for a w by h view. With no radius the path stays empty after reset.
     */
    private void addRoundRectPath(int w, int h) {
        mPath.reset();
        if (mCorners != null) {
            mPath.addRoundRect(new RectF(0, 0, w, h), mCorners, Path.Direction.CCW);
        }
    }

    @RequiresApi(api = 28)
    private ImageDecoder.Source createSource(byte[] gifData, File gifFile) {
        ImageDecoder.Source source = null;
        try {
            source = gifFile != null ? ImageDecoder.createSource(gifFile) : ImageDecoder.createSource(ByteBuffer.wrap(gifData));
        } catch (Throwable t) {
        }
        return source;
    }

    private Movie decodeByteArray(byte[] gifData) {
        Movie movie = null;
        try {
            movie = Movie.decodeByteArray(gifData, 0, gifData.length);
        } catch (Throwable e) {
        }
        return movie;
    }

    @TargetApi(28)
    private AnimatedImageDrawable decodeDrawable(byte[] gifData, File gifFile) {
        ImageDecoder.Source source = null;
        if (mReflection) {
            try {
                Method method = ImageDecoder.class.getMethod(StringDecoder.decode(new byte[]{}, 116), Resources.class, InputStream.class);
                source = (ImageDecoder.Source) method.invoke(null, getResources(), new ByteArrayInputStream(gifData));
            } catch (Throwable t) {
            }
        }

        return decodeDrawable(source != null ? source : createSource(gifData, gifFile));
    }

    /**
     * Scaling the canvas first means the offsets must be divided by the scale. With scale 0.5 and
     * mLeft 50, the movie is drawn at 100 in scaled units, which lands at 50 pixels.
     */
    private void drawMovieFrame(Canvas canvas) {
        if (null != mMovie) {
            mMovie.setTime(mCurrentAnimationTime);
            canvas.save();
            canvas.scale(mScaleFactor, mScaleFactor);
            mMovie.draw(canvas, mLeft / mScaleFactor, mTop / mScaleFactor);
            canvas.restore();
        }
    }

    /**
     * Walks up the parent chain recursively and returns the first non-transparent background
     * color. It stops with transparent at a null parent or at a parent that is not a View.
     */
    private int getPaintColor(ViewParent viewParent) {
        if (viewParent == null) {
            return Color.TRANSPARENT;
        }
        if (viewParent instanceof View) {
            View view = (View) viewParent;
            int backgroundColor = getViewBackgroundColor(view);
            return backgroundColor != Color.TRANSPARENT ? backgroundColor : getPaintColor(view.getParent());
        }
        return Color.TRANSPARENT;
    }

    /**
     * Reads a color through two reflective field lookups: first a state object on the background
     * drawable, then an int field on that state. Any lookup or cast failure is logged, and the
     * method returns transparent.
     */
    private int getViewBackgroundColor(View view) {
        Drawable background = view.getBackground();
        Class<?> backgroundClass;
        if (background != null) {
            backgroundClass = background.getClass();
            if (backgroundClass == null) {
                return Color.TRANSPARENT;
            }
            try {
                Field colorState = backgroundClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 180));
                colorState.setAccessible(true);
                Object bgState = colorState.get(background);

                Field color = bgState.getClass().getDeclaredField(StringDecoder2.decode(new byte[]{}, 30));
                color.setAccessible(true);
                int colorValue = (int) color.get(bgState);
                if (colorValue != Color.TRANSPARENT) {
                    return colorValue;
                }
            } catch (Exception exception) {
                VADLog.w(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 68) + exception.getMessage());
            }
        }
        return Color.TRANSPARENT;
    }

    /**
     * When no ancestor has an opaque background, falls back to the theme's colorBackground, and
     * then to transparent.
     */
    private void initPaintColor() {
        int paintColor = getPaintColor(getParent());

        if (paintColor == Color.TRANSPARENT) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
            paintColor = a.getColor(0, Color.TRANSPARENT);
            a.recycle();
        }

        mPaint.setColor(paintColor);
    }

    /**
     * Requests a redraw only on the pre-P path, only with a movie, and only while visible. Because
     * onDraw calls this after each frame, the calls form the playback loop, and the loop stops
     * once mVisible turns false. On API 16 and later the redraw is timed to the next animation
     * frame.
     */
    private void invalidateMovie() {
        if (mMovie != null) {
            if (!mAboveP) {
                if (mVisible) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        postInvalidateOnAnimation();
                    } else {
                        invalidate();
                    }
                }
            }
        }
    }

    /**
     * Loops the clip by taking elapsed time modulo duration: with duration 1200 and 2500 ms
     * elapsed the frame time is 100. A duration of 0 is treated as 1000 to avoid dividing by zero.
     */
    private void updateAnimationTime() {
        if (mMovie != null) {
            long now = SystemClock.uptimeMillis();

            if (mMovieStart == 0) { // first time
                mMovieStart = now;
            }

            int duration = mMovie.duration();
            if (duration == 0) {
                duration = 1000;
            }

            mCurrentAnimationTime = (int) ((now - mMovieStart) % duration);
        }
    }

    /**
     * Stores the source for the P path, which decodes later in onLayout. The pre-P path decodes a
     * Movie now; Movie drawing needs the software layer set here.
     */
    public void decode(byte[] gifData, File gifFile) {
        mGifData = gifData;
        mGifFile = gifFile;

        if (gifData != null || gifFile != null) {
            if (!mAboveP) {
                mMovie = decodeByteArray(gifData);
                setGif(true);
                if (!mAboveP) {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                requestLayout();
                invalidateMovie();
            } else {
                requestLayout();
                invalidateMovie();
            }
        }
    }

    /**
     * Exceptions thrown while drawing are swallowed so that a failed frame does not break the rest
     * of the view hierarchy.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            if (mCorners == null) {
                super.draw(canvas);
                return;
            }

            Drawable drawable = getDrawable();
            Drawable background = getBackground();
            // On the pre-P path this condition always holds, so rounding always applies there.
            if (drawable != null || background != null || this.mMovie != null || !mAboveP) {

                // Hardware canvases below API 18 get a software layer before the rounded drawing.
                if (canvas.isHardwareAccelerated() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                float[] corners = mCorners;
                // The delegate gets the canvas and the eight radii before super.draw, and the
                // canvas is restored after it.
                mRoundViewDelegate.canvasSetLayer(canvas, corners);
                super.draw(canvas);
                canvas.restore();
                return;
            }
            super.draw(canvas);
        } catch (Exception e) {
        }
    }

    private void drawRound(Canvas canvas) {
    }

    public void init(Context context) {
        mPath = new Path();
        // With the inverse fill type, filling this path covers the area outside the rounded
        // rectangle.
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // The API level is fixed at construction, so the path chosen here never changes for this
        // view.
        mAboveP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        mReflection = false;
        mVisible = true;
        mRoundViewDelegate = new RoundViewDelegate(this, context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The Movie is drawn only below P. While paused, the current frame is redrawn without
        // moving time forward or scheduling another frame.
        if (mMovie != null) {
            if (!mAboveP) {
                try {
                    if (!mPause) {
                        updateAnimationTime();
                        drawMovieFrame(canvas);
                        drawRound(canvas);
                        invalidateMovie();
                    } else {
                        drawMovieFrame(canvas);
                        drawRound(canvas);
                    }
                } catch (Throwable t) {
                }
            } else {
                super.onDraw(canvas);
                drawRound(canvas);
            }
        } else {
            super.onDraw(canvas);
            drawRound(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // On the pre-P path this only recenters: with width 300, height 150 and a measured size of
        // 200 by 150, the offsets are 50 and 0.
        int w = getWidth();
        int h = getHeight();
        if (mMovie != null && !mAboveP) {
            mLeft = (w - mMeasuredWidth) / 2.0f;
            mTop = (h - mMeasuredHeight) / 2.0f;
        } else if ((mGifFile != null || mGifData != null) && mAboveP && (mLastWidth != w || mLastHeight != h)) {
            mLastWidth = w;
            mLastHeight = h;
            if (mAnimatedImageDrawable != null) {
                try {
                    // Stops the previous drawable before a new one replaces it.
                    mAnimatedImageDrawable.stop();
                } catch (Exception e) {
                    VADLog.w(StringDecoder.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 177) + e.getMessage());
                }
            }
            WorkerThread.submitOnExecutor(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    try {
                        mAnimatedImageDrawable = decodeDrawable(mGifData, mGifFile);
                        // The local copy is what the UI thread shows, so a later write to the
                        // field by another decode cannot change the drawable this post sets.
                        final AnimatedImageDrawable drawable = mAnimatedImageDrawable;
                        GifView.this.post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    setImageDrawable(drawable);
                                }
                                // A decode that finishes while paused is shown but not started.
                                if (drawable != null && !mPause) {
                                    drawable.start();
                                }
                                setGif(true);
                            }
                        });
                    } catch (Exception e) {
                        VADLog.w(StringDecoder2.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 110) + e.getMessage());
                    }
                    return null;
                }
            });
        }
        // Updates the delegate's rounding bounds on every layout, on both paths.
        mRoundViewDelegate.roundRectSet(getWidth(), getHeight());
        // Visibility is refreshed here because the other callbacks change it only when a movie
        // exists.
        mVisible = getVisibility() == View.VISIBLE;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the pre-P Movie path overrides the measured size; otherwise the image view's own
        // measurement stands.
        if (!mAboveP) {
            if (mMovie != null) {
                int movieWidth = mMovie.width();
                int movieHeight = mMovie.height();
                float scaleH = 1f;
                float scaleW = 1f;

                // An UNSPECIFIED dimension places no limit on size, so its scale stays 1.
                if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                    int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                    if (movieWidth > maximumWidth) {
                        scaleW = (float) movieWidth / (float) maximumWidth;
                    }
                }
                if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                    int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                    if (movieHeight > maximumHeight) {
                        scaleH = (float) movieHeight / (float) maximumHeight;
                    }
                }
                // The tighter dimension wins and the movie is never enlarged. For a 400 by 300
                // movie in a width of exactly 200 and a height of at most 600, scaleW is 2 and
                // scaleH is 1, so the scale is 0.5 and the measured size is 200 by 150.
                float scale = 1.0f / Math.max(scaleW, scaleH);
                mScaleFactor = scale;
                mMeasuredWidth = (int) (movieWidth * scale);
                mMeasuredHeight = (int) (movieHeight * scale);
                setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (mMovie != null) {
            // Turning the screen off ends the redraw loop; turning it on starts the loop again
            // through invalidateMovie.
            mVisible = screenState == SCREEN_STATE_ON;
            invalidateMovie();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Applies the overlay color, which defaults to 0, and rebuilds the path for the new size.
        mPaint.setColor(mGifRoundWithOverlayColor);
        addRoundRectPath(w, h);
    }

    @Override
    @SuppressLint("NewApi")
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mMovie != null) {
            mVisible = visibility == View.VISIBLE;
            invalidateMovie();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mMovie != null) {
            mVisible = visibility == View.VISIBLE;
            invalidateMovie();
        }
    }

    public void setGifRoundWithOverlayColor(int gifRoundWithOverlayColor) {
        mGifRoundWithOverlayColor = gifRoundWithOverlayColor;
    }

    @RequiresApi(api = 28)
    private AnimatedImageDrawable decodeDrawable(ImageDecoder.Source source) {
        AnimatedImageDrawable gifDrawable = null;
        try {
            Drawable decodeDrawable = ImageDecoder.decodeDrawable(source, new ImageDecoder.OnHeaderDecodedListener() {
                @Override
                public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
                    // Decodes directly at the last laid-out size when one is known; otherwise the
                    // image keeps its natural size.
                    if (mLastWidth > 0 && mLastHeight > 0 && decoder != null) {
                        decoder.setTargetSize(mLastWidth, mLastHeight);
                    }
                }
            });
            // A source that decodes to a non-animated drawable gives null, as does any decode
            // failure.
            if (decodeDrawable instanceof AnimatedImageDrawable) {
                gifDrawable = (AnimatedImageDrawable) decodeDrawable;
            }
        } catch (Throwable t) {
        }

        return gifDrawable;
    }
}
