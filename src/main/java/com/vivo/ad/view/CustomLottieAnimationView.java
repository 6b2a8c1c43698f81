/*
 * Plays a Lottie animation in one of two modes picked by mType. Type 7 skips normal playback and
 * uses a ValueAnimator to scrub progress back and forth over the start of the composition. Any
 * other type plays the composition on loop. Window focus and visibility changes go through
 * statusChange, which starts or stops the optional ShakeManager and the twist animator together.
 * Most calls into the Lottie base class are wrapped so that exceptions are logged, not thrown. The
 * IView methods forward measure and layout to the standard View methods. setCompositionTask uses
 * reflection to reach private members of LottieAnimationView.
 */
package com.vivo.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.mobilead.lottie.FontAssetDelegate;
import com.vivo.mobilead.lottie.LottieAnimationView;
import com.vivo.mobilead.lottie.LottieComposition;
import com.vivo.mobilead.lottie.LottieCompositionFactory;
import com.vivo.mobilead.lottie.LottieListener;
import com.vivo.mobilead.lottie.LottieTask;
import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.util.VADLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.zip.ZipInputStream;

import app.security.crypto.strings.decode.StringDecoder;
import app.security.crypto.strings.decode.StringDecoder2;

public class CustomLottieAnimationView extends LottieAnimationView implements IView, S14View {

    private static final String TAG = CustomLottieAnimationView.class.getSimpleName();
    private ShakeManager mShakeManager;

    private ValueAnimator mTwistLoopValueAnimator;

    /**
     * Starts as true so that resumeAnimation, called before any focus event, treats the view as
     * focused.
     */
    private boolean hasWindowFocus = true;

    /**
     * Type 7 selects the twist-loop mode. Every mode check reads this field at call time.
     */
    private int mType = 4;

    public CustomLottieAnimationView(Context context) {
        this(context, null);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //解决lottie图片内字体被修改，导致排位不正常的问题
        setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String s) {
                return Typeface.DEFAULT;
            }
        });
    }

    private String mTagText = StringDecoder2.decode(new byte[]{}, 175);
    private String mLabelText = StringDecoder.decode(new byte[]{}, 198);
    private String mHintText = StringDecoder2.decode(new byte[]{}, 22);

    /**
     * Nulling the shake manager makes later statusChange calls skip shake handling. For type 7 the
     * twist animator is cancelled twice, which is harmless, because cancelAnimation also cancels
     * it.
     */
    public void release() {
        if (mShakeManager != null) {
            mShakeManager.stop();
            mShakeManager = null;
        }

        cancelTwistLoopAnimation();

        cancelAnimation();
    }

    @Override
    public void cancelAnimation() {
        // In twist mode the base Lottie cancel is never called. Only the ValueAnimator is stopped.
        if (mType == 7) {
            cancelTwistLoopAnimation();
        } else {
            try {
                super.cancelAnimation();
            } catch (Exception e) {
                VADLog.e(TAG, "" + e.getMessage());
            }
        }
    }

    /**
     * 暂停扭动动画
     */
    public void pauseTwistLoopAnimation() {
        if (mType == 7) {
            if (mTwistLoopValueAnimator != null) {
                mTwistLoopValueAnimator.pause();
            }
        }
    }

    /**
     * 继续扭动动画
     */
    public void resumeTwistLoopAnimation() {
        if (mType == 7) {
            if (mTwistLoopValueAnimator != null) {
                mTwistLoopValueAnimator.resume();
            }
        }
    }

    /**
     * 启动扭动动画
     */
    public void playTwistLoopAnimation() {
        if (mType == 7) {
            // A running animator is left alone. A cancelled or finished one is replaced, not
            // restarted.
            if (mTwistLoopValueAnimator != null && mTwistLoopValueAnimator.isRunning()) {
                return;
            } else {
                // Progress moves from 0 to 0.15 of the composition in 800 ms, then back in another
                // 800 ms, because of REVERSE mode. This repeats with no end, so only the first 15%
                // of the animation is ever shown.
                mTwistLoopValueAnimator = ValueAnimator.ofFloat(0f, 0.15f);
                mTwistLoopValueAnimator.setDuration(800L);
                mTwistLoopValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                mTwistLoopValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                mTwistLoopValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Skips update frames that arrive after cancel, so progress is not moved
                        // once the animator has stopped.
                        if (animation.isRunning()) {
                            Object value = animation.getAnimatedValue();
                            if (value instanceof Float) {
                                float angle = (float) value;
                                CustomLottieAnimationView.this.setProgress(angle);
                            }
                        }
                    }
                });
                mTwistLoopValueAnimator.start();
            }
        }
    }

    @Override
    public void loop(boolean shouldLoop) {
        try {
            super.loop(shouldLoop);
        } catch (Exception e) {
            VADLog.e(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Playback starts as soon as the view is attached. The focus and visibility callbacks then
        // decide whether the shake and twist parts keep running.
        playAnimation();
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            VADLog.e(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void resumeAnimation() {
        super.resumeAnimation();
        // Calls statusChange with the view's own visibility and the cached focus, so shake and
        // twist restart only if the view is visible and focused.
        statusChange(getVisibility(), hasWindowFocus);
    }

    @Override
    public void pauseAnimation() {
        super.pauseAnimation();
        // Only the shake manager is stopped here. The twist animator is paused separately through
        // pauseTwistLoopAnimation.
        if (mShakeManager != null) {
            mShakeManager.stop();
        }
    }

    @Override
    public void playAnimation() {
        if (mType == 7) {
            playTwistLoopAnimation();
        } else {
            try {
                // Looping is turned on before play, so non-twist types repeat with no end.
                this.loop(true);
                super.playAnimation();
            } catch (Exception e) {
                VADLog.e(TAG, "" + e.getMessage());
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The focus is cached because resumeAnimation has no focus argument and depends on this
        // value.
        this.hasWindowFocus = hasWindowFocus;
        statusChange(getVisibility(), hasWindowFocus);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Uses the window's visibility passed in, not getVisibility, so hiding the window stops
        // shake and twist even when the view itself stays VISIBLE.
        statusChange(visibility, hasWindowFocus);
    }

    public void statusChange(int visibility, boolean hasWindowFocus) {
        // Both conditions must hold. Losing either focus or visibility stops the shake and cancels
        // the twist.
        if (hasWindowFocus && visibility == View.VISIBLE) {
            if (mShakeManager != null) {
                mShakeManager.setViewEffective(true);
                mShakeManager.start();
            }

            playTwistLoopAnimation();
        } else {
            if (mShakeManager != null) {
                mShakeManager.setViewEffective(false);
                mShakeManager.stop();
            }
            cancelTwistLoopAnimation();
        }
    }

    public void cancelTwistLoopAnimation() {
        if (mType == 7) {
            if (mTwistLoopValueAnimator != null) {
                mTwistLoopValueAnimator.cancel();
            }
        }
    }

    /**
     * Set the type before the view is attached. If mType moves away from 7 while the twist is
     * running, cancelTwistLoopAnimation will no longer stop it.
     */
    public void setType(int type) {
        this.mType = type;
    }


    public void setCompositionTask(LottieTask<LottieComposition> compositionTask) {
        try {
            // Two private no-argument methods of the base class are run by decoded name before the
            // new task is wired in. Any reflection failure is logged by the catch below, and the
            // rest of the method is then skipped.
            Method method = LottieAnimationView.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 243));
            method.setAccessible(true);
            method.invoke(this);
            Method method1 = LottieAnimationView.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 10));
            method1.setAccessible(true);
            method1.invoke(this);
            // On success the loaded composition is applied to this view. Failures are ignored, so
            // a bad file just leaves the previous content in place.
            compositionTask.addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition result) {
                    CustomLottieAnimationView.this.setComposition(result);
                }
            }).addFailureListener(new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable result) {

                }
            });
            // The task is stored into a private base-class field, found by its decoded name.
            Field field = LottieAnimationView.class.getDeclaredField(StringDecoder.decode(new byte[]{}, 79));
            field.setAccessible(true);
            field.set(this, compositionTask);
        } catch (Exception e) {
            VADLog.e(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void setAnimation(String name) {
        try {
            super.setAnimation(name);
        } catch (Exception e) {
            VADLog.e(TAG, "" + e.getMessage());
        }
    }

    public void setAnimationFromLocal(String absolutePath, String fileName) throws FileNotFoundException {
        // Nothing happens if either argument is empty or the file is missing. A
        // FileNotFoundException from opening the stream is passed on to the caller.
        if (!TextUtils.isEmpty(absolutePath) && !TextUtils.isEmpty(fileName)) {
            File file = new File(absolutePath);
            if (file.exists()) {
                // Only fileName's suffix is checked: one decoded suffix selects the JSON parser,
                // the other the zip parser, and any other name loads nothing. The data is always
                // read from absolutePath, and the file's own name is used as the cache key.
                if (fileName.endsWith(StringDecoder2.decode(new byte[]{}, 122))) {
                    setCompositionTask(LottieCompositionFactory.fromJsonInputStream(new FileInputStream(absolutePath), file.getName()));
                } else if (fileName.endsWith(StringDecoder.decode(new byte[]{}, 18))) {
                    setCompositionTask(LottieCompositionFactory.fromZipStream(new ZipInputStream(new FileInputStream(absolutePath)), file.getName()));
                }
            }
        }
    }

    @Override
    public int getComMeasuredWidth() {
        // The IView methods here forward directly to the matching View measure and layout calls,
        // with no changes.
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    public void setShakeManager(ShakeManager shakeManager) {
        // Storing the manager does not start it. It starts on the next statusChange while the view
        // is visible and focused.
        mShakeManager = shakeManager;
    }
}
