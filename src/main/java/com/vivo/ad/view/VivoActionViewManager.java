/*
 * Builds the call-to-action view for an ad and routes the user's interaction with it back to
 * listeners supplied by the caller. The constructor chooses one of two views: an animated
 * CustomLottieAnimationView driven by the ad's ActiveButton, or a fallback BtnAdTextView text
 * button. Touches on the animated view are sorted into clicks, which go to the
 * OnADWidgetItemClickListener, or slides, which go to the InteractionListener. Shake buttons
 * report through a ShakeManager instead. The caller can add a slide manager, a render type and an
 * intercept flag after construction, and these change how later touches are handled.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.AreaSize;
import com.vivo.ad.model.SplashBtnConfig;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BtnAdTextView;
import com.vivo.mobilead.unified.base.view.splash.ISlideManager;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;

import java.util.HashMap;

import decoding.strings.runtime.cipher.impl.StringDecoder;
import decoding.strings.runtime.cipher.impl.StringDecoder2;

/**
 * Owns one action view per ad, held in mActionView, and keeps the slide and shake managers whose
 * recorded maxima the getters below report.
 */
public class VivoActionViewManager {
    private ADItemData mADItemData;
    private Context mContext;

    private static final String TAG = "VivoActionViewManager";
    /**
     * Either the Lottie view or the fallback text button, whichever setup finished last; it stays
     * null when neither was built.
     */
    private View mActionView;

    private static final String CLICK_BTN_COLOR = StringDecoder2.decode(new byte[]{}, 125);
    private static final String DEFAULT_CLICK_FONT_COLOR = StringDecoder2.decode(new byte[]{}, 59);
    /**
     * Font size in dp, used both as the config default and whenever a configured size is zero or
     * negative.
     */
    private static final int DEFAULT_CLICK_FONT_SIZE = 18;
    /**
     * Horizontal padding default in dp, turned into pixels by dp2px when the text button is laid
     * out.
     */
    private static final int DEFAULT_CLICK_BG_LR = 24;
    /**
     * Vertical padding default in dp, turned into pixels by dp2px in the same way as the
     * horizontal default.
     */
    private static final int DEFAULT_CLICK_BG_Ud = 16;
    /**
     * Corner radius handed to DynamicUtil when the text button's background drawable is built.
     */
    private static final float CLICK_BTN_RADIUS = 23.3f;

    // 摇一摇
    private ShakeManager mShakeManager;

    // 滑动工作类
    private ISlideManager mSlideManager;

    // 交互监听回调
    private InteractionListener mInteractionListener;

    // ADWidget回调
    private OnADWidgetItemClickListener mOnADWidgetClickListener;

    /**
     * Stays -1 until setRenderType is called; the touch handler compares it with 2 to silence some
     * button types.
     */
    private int mRenderType = -1;

    /**
     * While true, the touch listener returns false for every event, and ShakeListenerImpl receives
     * the same value through interceptAction.
     */
    private boolean isIntercept;

    /**
     * Only created for shake-type buttons; interceptAction uses it to pass the flag on after
     * construction.
     */
    private ShakeListenerImpl listener;

    /**
     * Only sets up the view; the slide manager and render type arrive later through setters, so
     * touches that come before those calls see null and -1.
     */
    public VivoActionViewManager(Context context, ADItemData adItemData,
                                 OnADWidgetItemClickListener onADWidgetItemClickListener,
                                 InteractionListener interactionListener){
        this.mContext = context;
        this.mADItemData = adItemData;
        this.mOnADWidgetClickListener = onADWidgetItemClickListener;
        this.mInteractionListener = interactionListener;
        ActiveButton activeButton = adItemData.getActiveButton();

        // The animated button is used only when the ActiveButton is present, reports itself
        // usable, and isActionButtonDownload accepts its URL.
        if (activeButton != null && activeButton.isUsable() && MaterialHelper.from().isActionButtonDownload(activeButton.getUrl())) {
            setCustomLottieAnimationView(activeButton, adItemData);
        } else {
            // Any other ad type with no usable animated button leaves mActionView null, so
            // getActionView returns null and isDefaultActionView returns true.
            if (adItemData.getAdType() == 2){
                createDefaultClickBtn(adItemData);
            }
        }
    }

    /**
     * Any exception thrown during setup is caught at the end and replaced by the text button,
     * which overwrites mActionView. setNewActiveButton(true) is the last statement in the try, so
     * the ad is flagged only when every step succeeded.
     */
    private void setCustomLottieAnimationView(final ActiveButton activeButton, final ADItemData adItemData) {
        try {
            final CustomLottieAnimationView customLottieAnimationView = new CustomLottieAnimationView(mContext);
            mActionView = customLottieAnimationView;

            // Loads the animation from the local path that MaterialHelper gives for the button's
            // URL; the URL is passed along with that path.
            customLottieAnimationView.setAnimationFromLocal(
                    (MaterialHelper.from().getActiveButtonPath(mContext, activeButton.getUrl())), activeButton.getUrl());

            // Type 7 plays once; every other type loops.
            if (activeButton.getType() == 7) {
                customLottieAnimationView.loop(false);
            } else {
                customLottieAnimationView.loop(true);
            }

            TextDelegate textDelegate = new TextDelegate(customLottieAnimationView);
            customLottieAnimationView.setTextDelegate(textDelegate);
            // Attaches a text delegate with text caching turned on, so the animation's text layers
            // are drawn through it.
            textDelegate.setCacheText(true);

            final AreaSize buttonArea = activeButton.getButtonArea();
            final AreaSize clickArea = activeButton.getClickArea();
            final AreaSize slideArea = activeButton.getSlideArea();
            final TriggerThreshold triggerThreshold = activeButton.getTriggerThreshold();

            // Gives every area and the trigger threshold the same screen modulus, so the converted
            // positions and sizes read later for hit-testing, shake thresholds and layout all use
            // this device's scale.
            final float modulus = DensityUtils.getModules(mContext);
                // 设置模数
                if (buttonArea != null) {
                    buttonArea.setModules(modulus);
                }
                if (clickArea != null) {
                    clickArea.setModules(modulus);
                }
                if (slideArea != null) {
                    slideArea.setModules(modulus);
                }
                if (triggerThreshold != null) {
                    triggerThreshold.setModulus(modulus);
                }

            customLottieAnimationView.setType(activeButton.getType());
            // Consumes nearly every event it does not reject up front, so that the later MOVE and
            // UP events of the gesture still reach it. The start coordinates kept in its fields
            // carry over from DOWN to UP within one gesture.
            customLottieAnimationView.setOnTouchListener(new View.OnTouchListener() {
                float startRawX;
                float startRawY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Types 5 and 6 are never touch-driven, and type 3 is touch-driven only for ad
                    // type 2; returning false leaves those events unconsumed.
                    if (activeButton.getType() == 5
                            || activeButton.getType() == 6
                            || (activeButton.getType() == 3
                            && adItemData.getAdType() != 2)) {
                        return false;
                    }

                    if (isIntercept) {
                        return false;
                    }

                    // With ad type 5 and render type 2, types 7 and 4 also ignore touches.
                    if (mADItemData.getAdType() == 5
                            && mRenderType == 2
                            && (activeButton.getType() == 7 || activeButton.getType() == 4)) {
                        return false;
                    }

                    // A new gesture clears the slide manager's path and seeds it with the down
                    // point, so distance is measured for this gesture only.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.clearCoordinateArray();
                            mSlideManager.addCoordinateArray(new Pair<Float, Float>(startRawX, startRawY));
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float moveX = event.getRawX();
                        float moveY = event.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair<Float, Float>(moveX, moveY));
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float endRawX = event.getRawX();
                        float endRawY = event.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair<Float, Float>(endRawX, endRawY));
                        }

                        // 增加点击的冲突处理
                        double disTouch = Math.sqrt(Math.pow((endRawX - startRawX), 2) + Math.pow((endRawY - startRawY),2));
                        boolean isSlide = false;  //是否发生了滑动事件
                        float TOUCH_SPACE = 24;//触发滑动响应的最小距离值
                        if (disTouch > TOUCH_SPACE) {
                            isSlide = true;
                        }


                        //未发生滑动时按点击处理
                        if (!isSlide) {
                            // A tap is forwarded only if the button allows clicks and both areas
                            // exist; any other tap is consumed without a callback.
                            if (activeButton.allowClick()) {
                                if (clickArea != null && buttonArea != null) {
                                    float touchX = event.getX();
                                    float touchY = event.getY();
                                    //超出点击的范围时只消费事件
                                    if (touchY < clickArea.getConvertedPosY() || touchY > buttonArea.getConvertedHeight()
                                            || touchY > clickArea.getConvertedHeight() + clickArea.getConvertedPosY()
                                            || touchX < clickArea.getConvertedPosX() || touchX > buttonArea.getConvertedWidth()
                                            || touchX > clickArea.getConvertedWidth() + clickArea.getConvertedPosX()) {
                                        return true;
                                    } else {
                                        //正常的点击
                                    }
                                } else {
                                    //Button事件拦截
                                    return true;
                                }
                            } else {
                                return true;
                            }

                            // The click report carries raw and local coordinates, marks the event
                            // as a button click with a CLICK trigger, and sends mActionView as the
                            // source view.
                            if (mOnADWidgetClickListener != null) {
                                Analysis analysis = new Analysis()
                                        .setRawX((int) event.getRawX())
                                        .setRawY((int) event.getRawY())
                                        .setX((int) event.getX())
                                        .setY((int) event.getY())
                                        .setBtnClick(true)
                                        .setTriggerAction(Constants.TriggerAction.CLICK).setNative(v);
                                mOnADWidgetClickListener.onClick(mActionView, analysis);
                            }

                            return true;
                        }

                        // Movement longer than 24 pixels counts as a slide only for slide-type
                        // buttons with a slide manager set. Even then onSlide fires only once
                        // isSlideDistanceReached accepts the longest distance recorded for this
                        // gesture; either way the event is consumed.
                        if (activeButton.isSlideType()) {
                            if (mSlideManager != null) {
                                double distance = mSlideManager.getCurrentMaxSlideDistance(activeButton);
                                if (mSlideManager.isSlideDistanceReached(distance)) {
                                    // 判断方向
                                    int direction = 0;
                                    // Types 1 and 2 report direction 1, and every other slide type
                                    // reports -1.
                                    if (activeButton.getType() == 1 || activeButton.getType() == 2) {
                                        direction = 1;
                                    } else {
                                        direction = -1;
                                    }
                                    if (mInteractionListener != null) {
                                        Analysis analysis = new Analysis()
                                                .setDirection(direction)
                                                .setDistance(distance)
                                                .setRawX((int) event.getRawX())
                                                .setRawY((int) event.getRawY())
                                                .setX((int) event.getX())
                                                .setY((int) event.getY())
                                                .setNative(v);
                                        mInteractionListener.onSlide(v, analysis);
                                    }

                                    return true;
                                }
                                return true;
                            }
                        }
                        // Non-slide buttons, and slides with no manager, consume the release
                        // without any callback.
                        return true;
                    }

                    // Events other than UP, including DOWN, MOVE and CANCEL, are consumed once
                    // they pass the early returns.
                    return true;

                }
            });

            // Shake buttons get their own ShakeManager configured from the trigger threshold:
            // sampling intervals, speed and angle thresholds, and their back thresholds. Without a
            // threshold the manager keeps its own defaults.
            if (activeButton.isShakeType()) {
                mShakeManager = new ShakeManager(mContext);
                mShakeManager.setType(activeButton.getType());
                if (triggerThreshold != null) {
                    mShakeManager.setAngleSamplingInterval(triggerThreshold.getAngleSamplingInterval());
                    mShakeManager.setSpeedSamplingInterval(triggerThreshold.getSpeedSamplingInterval());
                    mShakeManager.setSpeedThreshold(triggerThreshold.getConvertedSpeed());
                    mShakeManager.setAngleThreshold(triggerThreshold.getAngle());
                    mShakeManager.setBackAngleThreshold(triggerThreshold.getAngleBack());
                    mShakeManager.setBackSpeedThreshold(triggerThreshold.getSpeedBack());
                }
                 // The listener receives the intercept flag as it stands now; interceptAction
                 // pushes later changes to it.
                 listener = new ShakeListenerImpl(mContext, mShakeManager, customLottieAnimationView,
                        mInteractionListener, null, null, isIntercept);
                mShakeManager.setOnShakeListener(listener);
                customLottieAnimationView.setShakeManager(mShakeManager);
            }

            // Sizes the view to the converted button area; the margins below are the area's
            // converted X and Y positions.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    (int) buttonArea.getConvertedWidth(),
                    (int) buttonArea.getConvertedHeight());

            // Layout 1 centers the view horizontally. Every other value pins it to the bottom-left
            // of the parent. In both cases the left and bottom margins come from buttonArea.
            if (activeButton.getLayout() == 1) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            layoutParams.leftMargin = (int) buttonArea.getConvertedPosX();
            layoutParams.bottomMargin = (int) buttonArea.getConvertedPosY();
            mActionView.setLayoutParams(layoutParams);

            adItemData.setNewActiveButton(true);
        } catch (Exception e) {
            createDefaultClickBtn(adItemData);
        }
    }

    /**
     * Starts from built-in defaults (font size 18, padding 24 by 16 dp, a fixed color) and
     * overrides them from the strategy config's group 2. That group is keyed by a different entry
     * for web/rpk, appointment, deeplink and all other ads. If the map or group 2 is missing, only
     * the button text is set, by setDefaultSplashBtnConfig.
     */
    private SplashBtnConfig getSplashBtnConfig(ADItemData adData, boolean isInstalledApp) {
        HashMap<Integer, HashMap<String, SplashBtnConfig>> splashBtnMap = StrategyManager.getInstance().getVivoAdConfig().splashBtnMap;
        SplashBtnConfig splashBtnConfig = new SplashBtnConfig();
        splashBtnConfig.setFontColor(StringDecoder.decode(new byte[]{}, 31));
        splashBtnConfig.setFontSize(DEFAULT_CLICK_FONT_SIZE);
        splashBtnConfig.setCopyWritingSpacingUd(DEFAULT_CLICK_BG_Ud);
        splashBtnConfig.setCopyWritingSpacingLr(DEFAULT_CLICK_BG_LR);
        if (splashBtnMap != null) {
            HashMap<String, SplashBtnConfig> splashBtnConfigDefHashMap = splashBtnMap.get(2);
            if (splashBtnConfigDefHashMap != null) {
                // Web and rpk ads take styling and text from their entry; without an entry they
                // keep the default styling and get a fixed fallback text.
                if (adData.isWebAd() || adData.isRpkAd()) {
                    SplashBtnConfig defSplashBtnConfig = splashBtnConfigDefHashMap.get(StringDecoder.decode(new byte[]{}, 30));
                    if (defSplashBtnConfig != null) {
                        splashBtnConfig.setCopyWritingSpacingLr(defSplashBtnConfig.getCopyWritingSpacingLr());
                        splashBtnConfig.setCopyWritingSpacingUd(defSplashBtnConfig.getCopyWritingSpacingUd());
                        splashBtnConfig.setFontSize(defSplashBtnConfig.getFontSize());
                        splashBtnConfig.setFontColor(defSplashBtnConfig.getFontColor());
                        if (TextUtils.isEmpty(defSplashBtnConfig.getUninstalledText())){
                            splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 9));
                        } else {
                            splashBtnConfig.setSureText(defSplashBtnConfig.getUninstalledText());
                        }
                    } else {
                        splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 35));
                    }

                } else if (adData.isAppointmentAd()) {
                    // Empty installed or uninstalled texts are filled in on the map entry itself,
                    // so later lookups against the same strategy config see the filled values.
                    SplashBtnConfig defSplashBtnConfig = splashBtnConfigDefHashMap.get(StringDecoder.decode(new byte[]{}, 44));
                    if (defSplashBtnConfig != null) {
                        if (TextUtils.isEmpty(defSplashBtnConfig.getInstalledText())){
                            defSplashBtnConfig.setInstalledText(StringDecoder.decode(new byte[]{}, 163));
                        }
                        if (TextUtils.isEmpty(defSplashBtnConfig.getUninstalledText())){
                            defSplashBtnConfig.setUninstalledText(StringDecoder.decode(new byte[]{}, 87));
                        }
                        setDownloadSplashBtnConfig(splashBtnConfig, defSplashBtnConfig, isInstalledApp);
                    } else {
                        // With no appointment entry, the styling stays default and only the text
                        // depends on whether the app is installed.
                        if (isInstalledApp){
                            splashBtnConfig.setSureText(StringDecoder2.decode(new byte[]{}, 191));
                        } else {
                            splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 58));
                        }
                    }

                } else if (adData.isDeeplink()) {
                    // Deeplink ads follow the same pattern as appointment ads, each with its own
                    // key and fallback texts.
                    SplashBtnConfig defSplashBtnConfig = splashBtnConfigDefHashMap.get(StringDecoder.decode(new byte[]{}, 92));
                    if (defSplashBtnConfig != null) {
                        if (TextUtils.isEmpty(defSplashBtnConfig.getInstalledText())){
                            defSplashBtnConfig.setInstalledText(StringDecoder.decode(new byte[]{}, 20));
                        }
                        if (TextUtils.isEmpty(defSplashBtnConfig.getUninstalledText())){
                            defSplashBtnConfig.setUninstalledText(StringDecoder2.decode(new byte[]{}, 45));
                        }
                        setDownloadSplashBtnConfig(splashBtnConfig, defSplashBtnConfig, isInstalledApp);
                    } else {
                        if (isInstalledApp){
                            splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 225));
                        } else {
                            splashBtnConfig.setSureText(StringDecoder2.decode(new byte[]{}, 84));
                        }
                    }

                } else {
                    // Ads of every other kind use a further key, filled in and copied in the same
                    // way.
                    SplashBtnConfig defSplashBtnConfig = splashBtnConfigDefHashMap.get(StringDecoder.decode(new byte[]{}, 84));
                    if (defSplashBtnConfig != null) {
                        if (TextUtils.isEmpty(defSplashBtnConfig.getInstalledText())){
                            defSplashBtnConfig.setInstalledText(StringDecoder2.decode(new byte[]{}, 31));
                        }
                        if (TextUtils.isEmpty(defSplashBtnConfig.getUninstalledText())){
                            defSplashBtnConfig.setUninstalledText(StringDecoder.decode(new byte[]{}, 247));
                        }
                        setDownloadSplashBtnConfig(splashBtnConfig, defSplashBtnConfig, isInstalledApp);

                    } else {
                        if (isInstalledApp){
                            splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 104));
                        } else {
                            splashBtnConfig.setSureText(StringDecoder2.decode(new byte[]{}, 58));
                        }
                    }
                }
            } else {
                // Group 2 is missing from the map, so only the text is chosen and the default
                // styling stays in place.
                setDefaultSplashBtnConfig(adData, splashBtnConfig);
            }
        } else {
            setDefaultSplashBtnConfig(adData, splashBtnConfig);
        }

        return splashBtnConfig;

    }

    /**
     * Checks install status again on its own instead of using the caller's flag; an ad with no app
     * info is checked against an empty package name.
     */
    private void setDefaultSplashBtnConfig(ADItemData adData, SplashBtnConfig splashBtnConfig) {
        if (adData.isWebAd() || adData.isRpkAd()) {
            splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 211));
        } else {
            AppAdInfo normalAppInfo = adData.getNormalAppInfo();
            boolean isInstalledApp = CommonHelper.isAppInstalled(mContext, normalAppInfo == null ? "" : normalAppInfo.getAppPackage());

            if (adData.isAppointmentAd()){
                if (isInstalledApp){
                    splashBtnConfig.setSureText(StringDecoder2.decode(new byte[]{}, 104));
                } else {
                    splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 109));
                }
            } else if (adData.isDeeplink()) {
                if (isInstalledApp){
                    splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 70));
                } else {
                    splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 108));
                }
            } else {
                if (isInstalledApp){
                    splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 118));
                } else {
                    splashBtnConfig.setSureText(StringDecoder2.decode(new byte[]{}, 46));
                }
            }
        }
    }

    /**
     * Copies the entry's padding, font size, color and both texts, then picks the text shown on
     * the button by install state. A configured font size of zero or less is replaced by 18 later,
     * in createDefaultClickBtn.
     */
    private void setDownloadSplashBtnConfig(SplashBtnConfig splashBtnConfig, SplashBtnConfig defSplashBtnConfig, boolean isInstalledApp) {
        splashBtnConfig.setCopyWritingSpacingLr(defSplashBtnConfig.getCopyWritingSpacingLr());
        splashBtnConfig.setCopyWritingSpacingUd(defSplashBtnConfig.getCopyWritingSpacingUd());
        splashBtnConfig.setFontSize(defSplashBtnConfig.getFontSize());
        splashBtnConfig.setFontColor(defSplashBtnConfig.getFontColor());
        splashBtnConfig.setUninstalledText(defSplashBtnConfig.getUninstalledText());
        splashBtnConfig.setInstalledText(defSplashBtnConfig.getInstalledText());
        if (isInstalledApp) {
            splashBtnConfig.setSureText(defSplashBtnConfig.getInstalledText());
        } else {
            splashBtnConfig.setSureText(defSplashBtnConfig.getUninstalledText());
        }
    }

    /**
     * Builds the fallback button: a single-line, centered text button with a rounded background,
     * wrapped to its text and pinned bottom-center 33.3 dp above the parent's bottom edge. Its
     * padding comes from the config's dp spacing.
     */
    public void createDefaultClickBtn(ADItemData adData) {
        boolean isInstalledApp = false;
        // Only app-style ads check install status; web and rpk ads always count as not installed.
        if (!adData.isWebAd() && !adData.isRpkAd()) {
            AppAdInfo normalAppInfo = adData.getNormalAppInfo();
            isInstalledApp = CommonHelper.isAppInstalled(mContext, normalAppInfo == null ? "" : normalAppInfo.getAppPackage());
        }

        SplashBtnConfig splashBtnConfig = getSplashBtnConfig(adData, isInstalledApp);

        BtnAdTextView btnAdTextView = new BtnAdTextView(mContext);
        mActionView = btnAdTextView;
        btnAdTextView.setTextColor(ColorUtil.parseColor(splashBtnConfig.getFontColor()));
        btnAdTextView.setGravity(Gravity.CENTER);
        btnAdTextView.setMaxLines(1);
        // The filter caps the displayed text at 14 characters, counting the suffix added below.
        btnAdTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        if (splashBtnConfig.getFontSize() <= 0){
            btnAdTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CLICK_FONT_SIZE);
        } else {
            btnAdTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, splashBtnConfig.getFontSize());
        }

        btnAdTextView.setBackground(DynamicUtil.getDynamicDrawable(mContext, CLICK_BTN_RADIUS,
                StringDecoder.decode(new byte[]{}, 48)));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int ranges = DensityUtils.dp2px(mContext, splashBtnConfig.getCopyWritingSpacingLr());
        int rangeUD = DensityUtils.dp2px(mContext, splashBtnConfig.getCopyWritingSpacingUd());
        btnAdTextView.setPadding(ranges, rangeUD, ranges, rangeUD);
        layoutParams.bottomMargin = DensityUtils.dp2px(mContext, 33.3f);
        btnAdTextView.setLayoutParams(layoutParams);

        String text = "";
        // A not-installed ad whose config passes AdItemDataUtil.isVivo uses the config's install
        // text first. Web, rpk and appointment ads skip this step. An empty result falls back to
        // the config's button text.
        if (!isInstalledApp && !adData.isWebAd() && !adData.isRpkAd() && !adData.isAppointmentAd()) {
            AdConfig adConfig = adData.getAdConfig();
            if (AdItemDataUtil.isVivo(adConfig)) {
                if (adConfig != null) {
                    text = adConfig.getInstallText();
                }
            }
        }

        if (TextUtils.isEmpty(text)) {
            text = splashBtnConfig.getSureText();
        }

        // Texts longer than 12 characters are cut to their first 12; for example, a 20-character
        // text keeps characters 0 to 11 before the fixed suffix is added.
        String btnText = TextUtils.isEmpty(text) || text.length() <= 12 ? text : text.substring(0, 12);
        btnText = btnText + StringDecoder.decode(new byte[]{}, 206);
        btnAdTextView.setText(btnText);
        // setCompoundDrawables draws a drawable only at its set bounds, so the icon is given 6 by
        // 10 dp before it is placed to the right of the text.
        Drawable jumpIcon = AssetsTool.getDrawable(mContext, StringDecoder2.decode(new byte[]{}, 123));
        if (jumpIcon != null) {
            int iconWidth = DensityUtils.dip2px(mContext, 6);
            int iconHeight = DensityUtils.dip2px(mContext, 10);
            jumpIcon.setBounds(0, 0, iconWidth, iconHeight);
            btnAdTextView.setCompoundDrawables(null, null, jumpIcon, null);
        }

        // The click listener is handed to the text button itself, because this path attaches no
        // touch listener.
        btnAdTextView.setOnADWidgetClickListener(mOnADWidgetClickListener);

    }

    public View getActionView() {
        return mActionView;
    }

    /**
     * Returns true for the text button and also when no view was built.
     */
    public boolean isDefaultActionView() {
        return !(mActionView instanceof CustomLottieAnimationView);
    }

    /**
     * Changes both the touch listener's early-out and the shake listener's flag, so a single call
     * pauses or resumes both kinds of input.
     */
    public void interceptAction(boolean intercept) {
        this.isIntercept = intercept;
        if (listener != null) {
            listener.setIntercept(isIntercept);
        }
    }

    /**
     * Must be set before the user touches the view, or slides are never recorded or reported.
     */
    public void setSlideManager(ISlideManager slideManager) {
        this.mSlideManager = slideManager;
    }

    /**
     * Returns the longest slide distance recorded for the ad's active button, or 0 when no slide
     * manager is set.
     */
    public double getDistance() {
        if (mSlideManager != null && mADItemData != null && mContext != null) {
            ActiveButton activeButton = mADItemData.getActiveButton();
            return mSlideManager.getCurrentMaxSlideDistance(activeButton);
        }
        return 0;
    }

    /**
     * Returns the shake manager's maximum angle, or 0 for buttons that have no shake manager.
     */
    public double getAngel() {
        if (mShakeManager != null) {
            return mShakeManager.getMaxAngle();
        }
        return 0;
    }

    /**
     * Returns the shake manager's maximum speed, or 0 for buttons that have no shake manager.
     */
    public double getSpeed() {
        if (mShakeManager != null) {
            return mShakeManager.getMaxSpeed();
        }
        return 0;
    }

    /**
     * Only the animated view holds resources released here; for the text button or a null view
     * this does nothing.
     */
    public void release() {
        View actionView = getActionView();
        if (actionView instanceof CustomLottieAnimationView) {
            ((CustomLottieAnimationView) actionView).release();
        }
    }

    /**
     * Read on each touch, so changing it takes effect on the next event.
     */
    public void setRenderType(int renderType) {
        this.mRenderType = renderType;
    }

    /**
     * Does nothing unless the action view is the animated one, as with pauseAnimation below.
     */
    public void resumeAnimation() {
        View actionView = getActionView();
        if (actionView instanceof CustomLottieAnimationView) {
            ((CustomLottieAnimationView) actionView).resumeAnimation();
        }
    }

    public void pauseAnimation() {
        View actionView = getActionView();
        if (actionView instanceof CustomLottieAnimationView) {
            ((CustomLottieAnimationView) actionView).pauseAnimation();
        }
    }
}
