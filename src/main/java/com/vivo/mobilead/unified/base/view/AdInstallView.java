/*
 * A TextView-based ad action button that styles itself from ad data, registers with
 * AdDownloadManager and reports taps to an OnADWidgetItemClickListener. Callers fill it through
 * setText(ADItemData) or a renderDeployClickView overload, then call setInstallText as the label
 * changes. A text shimmer runs while startAnimation(true) is in force, and a breathing-scale or
 * light-sweep effect runs according to mBtnAnim. Attach, detach and visibility callbacks start and
 * stop both effects. onTouchEvent records ACTION_UP coordinates, which onClick packs into the
 * Analysis it passes on.
 */
package com.vivo.mobilead.unified.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

import obfuscation.runtime.strings.codec.decoder.StringDecoder;
import obfuscation.runtime.strings.codec.decoder.StringDecoder2;

/**
 * The view is its own click listener, so taps go through onClick here rather than through an
 * outside listener.
 */
public class AdInstallView extends TextView implements View.OnClickListener {

    /**
     * Size modes stored in mMode by the setBtn* methods; the mode overload of
     * renderDeployClickView uses the same constants to pick default deploy sizes.
     */
    public static final int SMALL = 0;
    public static final int MIDDLE = 1;
    public static final int BIG = 2;
    public static final int BIGGER = 3;
    /**
     * Raw screen and view-local coordinates of the last ACTION_UP, written in onTouchEvent and
     * copied into the Analysis by onClick.
     */
    public int mRawX;
    public int mRawY;
    public int mX;
    public int mY;
    public OnADWidgetItemClickListener mListener;
    /**
     * Set by setText(ADItemData); it is read for the button-color lookup and registered for
     * download when clicked.
     */
    public ADItemData mAdItemData;
    /**
     * Alpha of the middle gradient stop, so the shimmer band dims the text color to 120 of 255 at
     * its center.
     */
    private final static int MIN_ALPHA = 120;
    /**
     * Filled by addDownload; mPkgName is the key used to unregister from AdDownloadManager in
     * clear and onDetachedFromWindow.
     */
    private String mDownloadUrl;
    private String mPkgName;
    private Paint mPaint;
    private int mViewWidth = 0;
    /**
     * Horizontal offset of the shimmer gradient, advanced by mDelta on every animator repeat and
     * kept in the range 0 to 2 * mViewWidth - 1.
     */
    private int mTranslateX = 0;
    private LinearGradient mLinearGradient;
    private Matrix mGradientMatrix;
    private boolean mAnimating = false;
    /**
     * 1000 / 20 = 50 ms per animator cycle, so the shimmer steps about 20 times per second; with
     * mDelta 15 that is about 300 px per second.
     */
    private final static long TIME_INTERNAL = 1000l / 20;
    private ValueAnimator mValueAnimator;
    private int mDelta = 15;
    /**
     * Whether the shimmer is wanted; attach, visibility changes and onDraw all check it before
     * running or drawing the gradient.
     */
    private boolean mShouldStart = false;
    /**
     * Last button text, compared with fixed strings to choose text and background colors.
     */
    private String mText;
    /**
     * Button effect type: 1 is the breathing scale, 2 is the light sweep, and any other value has
     * no effect; -1 means none has been set yet.
     */
    private int mBtnAnim = -1;
    private ValueAnimator mScaleAnim;
    private ValueAnimator mFlashLightAnim;
    private Bitmap mLightBitmap;
    /**
     * Right edge x of the light bitmap, from 0 up to view width plus bitmap width.
     */
    private int mLightTranslationX;
    private Path mRoundPath;
    private RectF mRoundRectF;
    private float mRadius;
    /**
     * Background renderView uses when the deploy info has no background color; it is assigned only
     * by renderDeployClickView when the deploy info reports isMiss.
     */
    private Drawable mDefDrawable;

    /**
     * Text color the current gradient was built from; onDraw rebuilds the gradient when the text
     * color no longer matches.
     */
    private int mCurrentColor;
    /**
     * True after a renderDeployClickView call found deploy info, which makes setInstallText change
     * only the text; setText(ADItemData) resets it.
     */
    private boolean isDeploy;

    private int mMode = SMALL;
    private int mECommercialType = 0;
    /**
     * Icon received from setECommercialType; onDraw scales it once into mCommercialIconBitmap,
     * which is what gets drawn.
     */
    private Bitmap mCommercialIconTempBitmap;
    private Bitmap mCommercialIconBitmap;
    private Path mCommercialIconRoundPath;
    private RectF mCommercialIconRoundRectF;
    /**
     * When true, onDraw rescales the icon to the view height on every draw.
     */
    private boolean isRefreshECommercial;

    private float mDownY;
    /**
     * When false, a tap whose finger moved more than 1 px vertically is consumed without a click.
     */
    private boolean mIsScrollClick = true;

    public AdInstallView(Context context) {
        this(context, null);
    }

    public AdInstallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AdInstallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registering itself also makes the view clickable, so ACTION_UP in super.onTouchEvent
        // leads to onClick.
        this.setOnClickListener(this);
        this.setGravity(Gravity.CENTER);

    }

    /**
     * Cancels and also discards both button animators, so the next start builds fresh ones;
     * stopBtnAnim only cancels the active one and keeps it.
     */
    private void clearBtnAnim() {
        if (mScaleAnim != null) {
            mScaleAnim.cancel();
            mScaleAnim = null;
        }
        if (mFlashLightAnim != null) {
            mFlashLightAnim.cancel();
            mFlashLightAnim = null;
        }
    }

    /**
     * Builds a gradient spanning -mViewWidth to 0: full text color at both ends and MIN_ALPHA in
     * the middle, clamped to full color outside. onDraw shifts it by mTranslateX. With width 200
     * and offset 100 the span is -100..100 and the dimmest point is x = 0; with offset 300 it is x
     * = 200, the right edge.
     */
    private void initGradient() {
        int currentTextColor = getCurrentTextColor();
        mCurrentColor = currentTextColor;
        int a = MIN_ALPHA;
        int r = Color.red(currentTextColor);
        int g = Color.green(currentTextColor);
        int b = Color.blue(currentTextColor);
        int minColor = Color.argb(a, r, g, b);
        mLinearGradient = new LinearGradient(-mViewWidth, 0, 0, 0, new int[]{mCurrentColor, minColor, mCurrentColor}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        mGradientMatrix = new Matrix();
    }

    /**
     * Scales the light asset to the view height plus 40 percent of the asset height ratio. With a
     * 60 px view and a 100 px asset the ratio is 0.6 and the final ratio 1.0, so the bitmap stays
     * 100 px tall. onDraw centers it vertically at y = -20. It needs a laid-out view, because a
     * zero height gives a zero-size scale.
     */
    private void initLightBitmap() {
        Bitmap lightBitmap = AssetsTool.getBitmap(getContext(), StringDecoder2.decode(new byte[]{}, 215));
        int height = getHeight();
        float ratio = 1f * height / lightBitmap.getHeight();
        float finalRatio = ratio + 0.4f;
        mLightBitmap = Bitmap.createScaledBitmap(lightBitmap, (int) (lightBitmap.getWidth() * finalRatio), (int) (lightBitmap.getHeight() * finalRatio), true);
    }

    /**
     * Uses the deploy text when it is non-empty and the ordinary button text otherwise; size, font
     * and background change only when deploy info is given.
     */
    private void renderView(ADItemData data, DeployClickBtnInfo.DeployBtnInfo deployBtnInfo) {
        String text = AdItemDataUtil.getDeployText(getContext(), data, deployBtnInfo);
        setText(TextUtils.isEmpty(text) ? AdItemDataUtil.getBtnText(getContext(), data) : text);
        if (deployBtnInfo != null) {
            //设置宽，高
            int width = deployBtnInfo.getWidth(getContext());
            int height = deployBtnInfo.getHeight(getContext());
            // Existing params are changed in place, but setLayoutParams with CENTER_IN_PARENT is
            // called again only for RelativeLayout params; views without params get new
            // RelativeLayout params.
            if (getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    setLayoutParams(params);
                }
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                setLayoutParams(params);
            }
            //设置字体大小，颜色
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, deployBtnInfo.getFontSize());
            setTextColor(ColorUtil.parseColor(deployBtnInfo.getFontColor()));
            //设置背景
            String btnColor = deployBtnInfo.getBgColor();
            // An empty deploy background color falls back to mDefDrawable from
            // renderDeployClickView.
            if (TextUtils.isEmpty(btnColor)) {
                setBackground(mDefDrawable);
            } else {
                setBackground(DynamicUtil.createDrawableByColor(getContext(), mRadius, btnColor));
            }
        }
    }

    /**
     * Does nothing without a context; all sizes are dp, converted to px, and mRadius is stored
     * first because setBtnBackground uses it for the corners.
     */
    private void setBtn(Context context, float textSize, float width, float height, int maxEms, float radius) {
        if (context == null) {
            return;
        }
        mRadius = radius;
        setBtnBackground();
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxEms(maxEms);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setWidth(DensityUtils.dip2px(context, width));
        setHeight(DensityUtils.dip2px(context, height));
    }

    /**
     * The ad's own button color wins. Otherwise a pressed/normal state list is chosen by whether
     * mText equals one of two fixed strings. mText and mRadius must therefore be set before this
     * runs.
     */
    private void setBtnBackground() {
        Drawable drawable;
        if (!TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData))) {
            drawable = DynamicUtil.createDrawableByColor(getContext(), mRadius, AdItemDataUtil.getBtnColor(mAdItemData));
        } else {
            String primaryMatch = StringDecoder.decode(new byte[]{}, 144);
            String secondaryMatch = StringDecoder2.decode(new byte[]{}, 156);
            if (primaryMatch.equals(mText) || secondaryMatch.equals(mText)) {
                String colorNormal = StringDecoder2.decode(new byte[]{}, 2);
                String colorPress = StringDecoder2.decode(new byte[]{}, 58);
                drawable = DynamicUtil.createStateListDrawable(getContext(), mRadius, colorNormal, colorPress);
            } else {
                String colorNormal = StringDecoder.decode(new byte[]{}, 163);
                String colorPress = StringDecoder2.decode(new byte[]{}, 236);
                drawable = DynamicUtil.createStateListDrawable(getContext(), mRadius, colorNormal, colorPress);
            }
        }
        setBackground(drawable);
    }

    public void addDownload(ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }

        AdConfig adConfig = adItemData.getAdConfig();
        // && binds tighter than ||, so this runs when the ad config asks for transDld or when
        // SystemUtils' device check returns false.
        if (adConfig != null && adConfig.isTransDld() || !SystemUtils.isVivoPhone()) {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                mDownloadUrl = normalAppInfo.getDownloadUrl();
                mPkgName = normalAppInfo.getAppPackage();
                // The URL and package fields are stored even when empty, but the view is
                // registered only when both are non-empty.
                if (!TextUtils.isEmpty(mDownloadUrl) && !TextUtils.isEmpty(mPkgName)) {
                    AdDownloadManager.from().addDownload(this, adItemData);
                }
            }
        }
    }

    /**
     * Full teardown: unregisters from downloads, stops the shimmer and discards both button
     * animators.
     */
    public void clear() {
        AdDownloadManager.from().removeDownload(mPkgName, AdInstallView.this);
        stopAnim();
        clearBtnAnim();
    }

    public int getMode() {
        return mMode;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Breathing and light effects return early while detached, so this is where an effect set
        // earlier actually starts.
        if (mShouldStart) {
            startViewAnim();
        }
        startBtnAnim();
    }

    @Override
    public void onClick(View v) {
        Log.i(StringDecoder.decode(new byte[]{}, 168), Log.getStackTraceString(new Throwable()));
        // Without a listener a tap does nothing, not even the download registration. The Analysis
        // uses the coordinates from the preceding ACTION_UP and marks a button click in area 1.
        if (mListener != null) {
            addDownload(mAdItemData);
            Analysis analysis = new Analysis().setRawX(mRawX).setRawY(mRawY).setX(mX).setY(mY).setBtnClick(true).setBtnClickArea(1).setTriggerAction(Constants.TriggerAction.CLICK);
            mListener.onClick(v, analysis);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Animators are stopped but kept, so reattaching restarts the same instances through
        // onAttachedToWindow.
        stopAnim();
        stopBtnAnim();
        AdDownloadManager.from().removeDownload(mPkgName, AdInstallView.this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text paint is cached so setTextSize and stopAnim can change it later.
        mPaint = getPaint();
        // The shader is applied only while the shimmer is requested, built and running, and
        // cleared otherwise. super.onDraw has already drawn the text at this point, so the shader
        // set here takes effect on the next draw.
        if (mShouldStart && mGradientMatrix != null && mAnimating) {
            if (mCurrentColor != getCurrentTextColor()) {
                //初始化colors和matrix
                initGradient();
            }
            mGradientMatrix.setTranslate(mTranslateX, 0);
            mLinearGradient.setLocalMatrix(mGradientMatrix);
            mPaint.setShader(mLinearGradient);
        } else {
            mPaint.setShader(null);
        }
        // Scales the icon once to 59.66 by 41.34 dp; it is not scaled again while
        // mCommercialIconBitmap is non-null.
        if (mCommercialIconTempBitmap != null && mCommercialIconBitmap == null) {
            final int mTargetWidth = DensityUtils.dp2px(getContext(), 59.66f);
            final int mTargetHeight = DensityUtils.dp2px(getContext(), 41.34f);
            mCommercialIconBitmap = ADECommerceMarkUtils.imageScale(mCommercialIconTempBitmap, mTargetWidth, mTargetHeight);
            ADECommerceMarkUtils.equalsRecycleBitmap(mCommercialIconBitmap, mCommercialIconTempBitmap);
        }

        // Keeps the aspect ratio while matching the view height; for a 60 px view and a 90x40 icon
        // the ratio is 1.5, giving 135x60.
        if (isRefreshECommercial && mCommercialIconBitmap != null) {
            float ratio = 1.0f * getHeight() / mCommercialIconBitmap.getHeight();
            Bitmap scaleBitmap = ADECommerceMarkUtils.imageScale(mCommercialIconBitmap, mCommercialIconBitmap.getWidth() * ratio, mCommercialIconBitmap.getHeight() * ratio);
            ADECommerceMarkUtils.equalsRecycleBitmap(scaleBitmap, mCommercialIconBitmap);
            mCommercialIconBitmap = scaleBitmap;
        }

        // The icon is drawn flush with the right edge inside a rounded clip whose corner radius is
        // half the icon width. The canvas is not restored, so the light sweep below is also drawn
        // inside this clip.
        if (mCommercialIconBitmap != null) {
            int bitmapWidth = mCommercialIconBitmap.getWidth();
            if (mCommercialIconRoundRectF == null) {
                mCommercialIconRoundRectF = new RectF();
            }
            mCommercialIconRoundRectF.set(0, 0, getWidth(), getHeight());
            if (mCommercialIconRoundPath == null) {
                mCommercialIconRoundPath = new Path();
            }
            mCommercialIconRoundPath.reset();
            mCommercialIconRoundPath.addRoundRect(mCommercialIconRoundRectF, bitmapWidth >> 1, bitmapWidth >> 1, Path.Direction.CW);
            canvas.clipPath(mCommercialIconRoundPath);
            canvas.drawBitmap(mCommercialIconBitmap, getWidth() - bitmapWidth, 0, null);
        }


        // Covers an animation that started before the view had a size, when onAnimationStart
        // skipped creating the bitmap.
        if (mLightBitmap == null && mFlashLightAnim != null && mFlashLightAnim.isStarted()) {
            initLightBitmap();
        }
        if (mLightBitmap != null) {
            if (mRoundRectF == null) {
                mRoundRectF = new RectF();
            }
            mRoundRectF.set(0, 0, getWidth(), getHeight());
            if (mRoundPath == null) {
                mRoundPath = new Path();
            }
            mRoundPath.reset();
            // A corner radius of half the height gives a pill shape for the light clip.
            int v = getHeight() >> 1;
            mRoundPath.addRoundRect(mRoundRectF, v, v, Path.Direction.CW);
            canvas.clipPath(mRoundPath);
            // x is the right edge minus the bitmap width, so at 0 the light sits fully off the
            // left side and at the end fully past the right. y centers the taller bitmap
            // vertically.
            canvas.drawBitmap(mLightBitmap, mLightTranslationX - mLightBitmap.getWidth(), -(mLightBitmap.getHeight() - getHeight() >> 1), null);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Records the width only once the view has a size and text, since the gradient span and
        // the wrap of mTranslateX depend on it.
        if (getMeasuredWidth() > 0 && getText().length() > 0) {
            mViewWidth = getMeasuredWidth();
            initGradient();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i(StringDecoder2.decode(new byte[]{}, 173), Log.getStackTraceString(new Throwable()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                mRawX = (int) event.getRawX();
                Log.d(StringDecoder2.decode(new byte[]{}, 205), mRawX + "");
                mRawY = (int) event.getRawY();
                Log.d(StringDecoder.decode(new byte[]{}, 139), mRawY + "");
                mX = (int) event.getX();
                Log.d(StringDecoder.decode(new byte[]{}, 148), mX + "");
                mY = (int) event.getY();
                Log.d(StringDecoder2.decode(new byte[]{}, 66), mY + "");
                // Vertical movement of more than 1 px since ACTION_DOWN counts as a scroll. With
                // scroll clicks disabled, returning true before super means no click is performed.
                if (Math.abs(mY - mDownY) > 1.0f) {
                    //非点击事件
                    if (!mIsScrollClick) {
                        Log.d(StringDecoder2.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 252));
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // The shimmer resumes only if it was requested; button effects follow visibility alone.
        if (isVisible && mShouldStart) {
            startViewAnim();
        } else {
            stopAnim();
        }
        if (isVisible) {
            startBtnAnim();
        } else {
            stopBtnAnim();
        }
    }

    /**
     * The color check reads mAdItemData and mText from earlier calls, not the adItemData argument.
     * renderView runs even without deploy info, in which case only the text is set.
     */
    public void renderDeployClickView(ADItemData adItemData, int btnWidth, int btnHeight, float textSize, String btnColor, Drawable defaultDrawable) {

        DeployClickBtnInfo.DeployBtnInfo deployClickBtn = adItemData.getDeployClickBtn();
        if (deployClickBtn != null) {
            isDeploy = true;
            if (deployClickBtn.isMiss()) {
                String bgColor;
                // The default background color depends on two conditions: the ad has no button
                // color of its own, and mText matches one of two fixed strings.
                if (TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData)) && (StringDecoder.decode(new byte[]{}, 89).equals(mText) || StringDecoder2.decode(new byte[]{}, 137).equals(mText))) {
                    bgColor = StringDecoder2.decode(new byte[]{}, 181);

                } else {
                    bgColor=StringDecoder2.decode(new byte[]{}, 57);
                }
                deployClickBtn.setDefault(btnWidth, btnHeight, textSize, bgColor);
                mDefDrawable = defaultDrawable;
            }
        }
        renderView(adItemData, deployClickBtn);
    }

    /**
     * @param mode SMALL, MIDDLE, BIG; any other value uses the BIGGER defaults
     */
    public void renderDeployClickView(ADItemData adItemData, int mode) {

        // Unlike the other overload, nothing is rendered when the ad has no deploy info. When it
        // does and reports isMiss, defaults come from the mode: SMALL, MIDDLE, BIG, or anything
        // else treated as BIGGER.
        DeployClickBtnInfo.DeployBtnInfo deployClickBtn = adItemData.getDeployClickBtn();
        if (deployClickBtn != null) {
            isDeploy = true;

            if (deployClickBtn.isMiss()) {
                String bgColor;
                if (TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData)) && (StringDecoder2.decode(new byte[]{}, 207).equals(mText) || StringDecoder2.decode(new byte[]{}, 102).equals(mText))) {
                    bgColor = StringDecoder.decode(new byte[]{}, 247);
                } else {
                    bgColor = StringDecoder2.decode(new byte[]{}, 67);
                }
                // The last setDeployBtnBackground argument (13, 16, 30, 30) tracks the corner
                // radii the setBtn* methods use for the same modes.
                if (mode == SMALL) {
                    deployClickBtn.setDefault(77,
                            25,
                            12f,
                            bgColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), adItemData, AdItemDataUtil.getBtnText(getContext(), adItemData), 13);
                } else if (mode == MIDDLE) {
                    deployClickBtn.setDefault(103,
                            33,
                            15f,
                            bgColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), adItemData, AdItemDataUtil.getBtnText(getContext(), adItemData), 16);
                } else if (mode == BIG) {
                    deployClickBtn.setDefault(133,
                            33,
                            17f,
                            bgColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), adItemData, AdItemDataUtil.getBtnText(getContext(), adItemData), 30);
                } else {
                    deployClickBtn.setDefault(206,
                            41,
                            18f,
                            bgColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), adItemData, AdItemDataUtil.getBtnText(getContext(), adItemData), 30);

                }
            }
            renderView(adItemData, deployClickBtn);
        }
    }


    /**
     * The gradient is rebuilt on each start. The animator's 1 to 100 values are not read; it only
     * ticks every 50 ms, and each repeat moves the band by mDelta modulo twice the width. With
     * width 200 and delta 15, offset 390 becomes 405 % 400 = 5. Nothing moves while mViewWidth is
     * 0.
     */
    private void startViewAnim() {
        initGradient();
        if (mValueAnimator == null) {
            mValueAnimator = ValueAnimator.ofInt(1, 100);
            mValueAnimator.setDuration(TIME_INTERNAL);
            mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    if (mViewWidth != 0) {
                        mTranslateX += mDelta;
                        mTranslateX = mTranslateX % (mViewWidth * 2);
                        invalidate();
                    }
                }
            });
        }
        if (!mValueAnimator.isRunning()) {
            // mAnimating must be true before the first frame, or onDraw would not apply the
            // shader.
            mAnimating = true;
            mValueAnimator.start();
        }
    }

    /**
     * Acts only when the animator is running; mTranslateX is kept, so a restart continues from the
     * same offset.
     */
    private void stopAnim() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mAnimating = false;
            clearAnimation();
            mValueAnimator.cancel();
            if (mPaint != null) {
                mPaint.setShader(null);
            }
        }
    }

    /**
     * Scales between 1 and 0.9 about the view center, one second each way, reversing forever; it
     * is skipped while detached.
     */
    private void startBreathAnim() {
        if (!isAttachedToWindow()) {
            return;
        }
        if (mScaleAnim == null) {
            mScaleAnim = ValueAnimator.ofFloat(1f, 0.9f);
            mScaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            mScaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            mScaleAnim.setRepeatMode(ValueAnimator.REVERSE);
            mScaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    setPivotX(getWidth() >> 1);
                    setPivotY(getHeight() >> 1);
                    setScaleX(fraction);
                    setScaleY(fraction);
                }
            });
            mScaleAnim.setDuration(1000);
        }
        if (!mScaleAnim.isRunning()) {
            mScaleAnim.start();
            setScaleX(0.9f);
            setScaleY(0.9f);
        }
    }

    private void stopBreathAnim() {
        if (mScaleAnim != null && mScaleAnim.isStarted()) {
            mScaleAnim.cancel();
        }
    }

    /**
     * The keyframes 0, 0, 1 keep the light parked off the left edge for the first second of each 2
     * s cycle, then sweep it linearly. At 1.5 s the value is 0.5: a 200 px view with an 80 px
     * light gives endX 280 and translation 140.
     */
    private void startFlashLightAnim() {
        if (!isAttachedToWindow()) {
            return;
        }
        if (mFlashLightAnim == null) {
            mFlashLightAnim = ValueAnimator.ofFloat(0f, 0f, 1f);
            mFlashLightAnim.setInterpolator(new LinearInterpolator());
            mFlashLightAnim.setRepeatMode(ValueAnimator.RESTART);
            mFlashLightAnim.setRepeatCount(ValueAnimator.INFINITE);
            mFlashLightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mLightBitmap != null) {
                        int endX = getWidth() + mLightBitmap.getWidth();
                        int translation = (int) (endX * (float) animation.getAnimatedValue());
                        // Redraws only when the integer position actually changes.
                        if (translation != mLightTranslationX) {
                            mLightTranslationX = translation;
                            invalidate();
                        }
                    }
                }
            });
            mFlashLightAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The bitmap is created here only if the view already has a width; otherwise
                    // onDraw creates it later.
                    if (mLightBitmap == null && getWidth() > 0) {
                        initLightBitmap();
                    }
                }
            });
            mFlashLightAnim.setDuration(2000);
        }
        if (!mFlashLightAnim.isRunning()) {
            mFlashLightAnim.start();
        }
    }

    /**
     * mLightBitmap and mLightTranslationX keep their values after cancel, and onDraw keeps drawing
     * the light wherever it stopped.
     */
    private void stopFlashLightAnim() {
        if (mFlashLightAnim != null && mFlashLightAnim.isStarted()) {
            mFlashLightAnim.cancel();
        }
    }

    public void setBtnAnim(int btnAnim) {
        // stopBtnAnim dispatches on the current mBtnAnim, so the old effect must be stopped before
        // the field is overwritten, or it would keep running.
        if (btnAnim != mBtnAnim) {
            stopBtnAnim();
        }
        mBtnAnim = btnAnim;
        startBtnAnim();
    }

    public void startAnimation(boolean shouldStart) {
        // The request is remembered so that attach and visibility changes can resume or suppress
        // the shimmer later.
        mShouldStart = shouldStart;
        if (mShouldStart) {
            startViewAnim();
        } else {
            stopAnim();
        }
    }

    public void startBtnAnim() {
        if (mBtnAnim == 1) {
            startBreathAnim();
        } else if (mBtnAnim == 2) {
            startFlashLightAnim();
        }
    }

    public void stopBtnAnim() {
        if (mBtnAnim == 1) {
            stopBreathAnim();
        } else if (mBtnAnim == 2) {
            stopFlashLightAnim();
        }
    }

    /**
     * This overload always treats the size as dp. The cached paint exists only after the first
     * onDraw, and until then the super call alone applies the size.
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        if (mPaint != null) {
            mPaint.setTextSize(DensityUtils.dip2px(getContext(), size));
            invalidate();
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        // The cached paint is updated with a dip2px conversion of size, and the view is redrawn
        // once a paint has been cached.
        super.setTextSize(unit, size);
        if (mPaint != null) {
            mPaint.setTextSize(DensityUtils.dip2px(getContext(), size));
            invalidate();
        }
    }

    /**
     * In deploy mode only the text changes, so the deploy styling survives. Otherwise the text
     * color switches when the text equals one of two fixed strings. mText is set first because
     * setBtnBackground reads it.
     */
    public void setInstallText(String text) {
        mText = text;
        getContext();
        if (isDeploy) {
            setText(text);
        } else {
            String firstStatus = StringDecoder.decode(new byte[]{}, 219);
            String secondStatus = StringDecoder.decode(new byte[]{}, 11);
            String defaultColor = StringDecoder2.decode(new byte[]{}, 148);
            String matchedColor = StringDecoder2.decode(new byte[]{}, 207);
            String textColor = defaultColor;
            if (firstStatus.equals(mText) || secondStatus.equals(mText)) {
                textColor = matchedColor;
            }
            setTextColor(Color.parseColor(textColor));
            setBtnBackground();
            setText(text);
        }

        // Only one fixed text turns the shimmer on; any other text stops it.
        if (StringDecoder.decode(new byte[]{}, 195).equals(text)) {
            startAnimation(true);
        } else {
            startAnimation(false);
        }
    }

    public void setText(ADItemData adItemData) {
        // A null ad is ignored. Leaving deploy mode here lets later setInstallText calls restyle
        // the button.
        if (adItemData == null) {
            return;
        }
        isDeploy = false;
        this.mAdItemData = adItemData;
        mText = AdItemDataUtil.getBtnText(getContext(), mAdItemData);
        String firstMatch = StringDecoder2.decode(new byte[]{}, 210);
        String secondMatch = StringDecoder.decode(new byte[]{}, 237);
        String textColor = StringDecoder.decode(new byte[]{}, 67);
        // The alternate text color applies only when the ad has no button color of its own and the
        // text matches one of two fixed strings.
        if (TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData)) && (firstMatch.equals(mText) || secondMatch.equals(mText))) {
            textColor = StringDecoder2.decode(new byte[]{}, 2);
        }
        setTextColor(Color.parseColor(textColor));
        setBtnBackground();
        // The order matters: mAdItemData and mText are set before setBtnBackground reads them,
        // then the download is registered and the ad's effect type is applied.
        setText(mText);
        addDownload(mAdItemData);
        setBtnAnim(AdItemDataUtil.getBtnAnim(mAdItemData));
    }

    /**
     * 设置小按钮大小
     */
    public void setBtnSmall() {
        // Small preset: 12 dp text, 77.33 by 25.67 dp, at most 4 ems on one ellipsized line,
        // corner radius 13 dp.
        mMode = SMALL;
        setBtn(getContext(), 12, 77.33f, 25.67f, 4, 13f);
    }

    /**
     * 设置中按钮大小
     */
    public void setBtnMiddle() {
        // Middle preset: 15 dp text, 103.33 by 33.33 dp, 4 ems, corner radius 16.67 dp.
        mMode = MIDDLE;
        setBtn(getContext(), 15f, 103.33f, 33.33f, 4, 16.67f);
    }

    /**
     * 设置大按钮大小
     */
    public void setBtnBig() {
        mMode = BIG;
        // Big preset: 17 dp text, 133.33 by 33.33 dp, 4 ems, corner radius 30 dp.
        setBtn(getContext(), 17f, 133.33f, 33.33f, 4, 30f);
    }

    /**
     * 设置特大按钮大小
     */
    public void setBtnBigger() {
        mMode = BIGGER;
        // Bigger preset: 18 dp text, 206.67 by 41.33 dp, and it allows 8 ems.
        setBtn(getContext(), 18f, 206.67f, 41.33f, 8, 30f);
    }

    public void setDelta(int delta) {
        // Pixels the shimmer moves per 50 ms step; a delta of 30 gives about 600 px per second.
        this.mDelta = delta;
    }

    public void setOnAWClickListener(OnADWidgetItemClickListener listener) {
        mListener = listener;
    }

    public void setECommercialType(int type, Bitmap iconBitmap) {
        mECommercialType = type;
        // Type 0 returns early and leaves any earlier icon in place. A new icon is drawn only
        // while mCommercialIconBitmap is still null, since onDraw scales the stored icon only
        // then.
        if (mECommercialType == 0) {
            return;
        }
        mCommercialIconTempBitmap = iconBitmap;
    }

    public void setRefreshECommercial(boolean refresh) {
        // Turns per-draw rescaling of the icon to the view height on or off.
        isRefreshECommercial = refresh;
    }

    public void setScrollClcikEnable(boolean isEnable) {
        // Controls whether onTouchEvent lets a tap that moved vertically by more than 1 px count
        // as a click.
        mIsScrollClick = isEnable;

    }


}
