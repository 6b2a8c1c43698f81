/*
 * Builds a half-height ad banner with an info block (icon, title, description, score row) stacked
 * above an install button, plus an optional ending-element row that one of the style methods
 * appends below them. The constructor lays out the info block and the button, and a setStyle
 * method then sets padding, background and the half mode. render fills the ending-element row only
 * if a style method has already created it, so the style call comes first. dispatchTouchEvent
 * records the last release position so onClick can report it to the listener, and the first
 * pre-draw after attach applies the e-commerce mark using the title and the half mode.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.Video;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.video.video.HalfBannerInfoView;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.unified.base.view.EndingElementView4;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import app.security.crypto.text.decode.StringDecoder;
import app.security.crypto.text.decode.StringDecoder2;

public class HalfBannerView extends LinearLayout implements View.OnClickListener, S1View {

    /**
     * Stored by render and read later by the pre-draw listener, so the mark uses whatever item was
     * rendered last.
     */
    private ADItemData mADItemData;
    private LinearLayout mRootView;
    private BannerBtnAdInstallView mAdInstallView;
    /**
     * Y position of the last ACTION_DOWN, compared against the release in onTouchEvent to tell a
     * drag from a tap.
     */
    private float mDownY;
    /**
     * Starts as the video title and is replaced by the app name when the five-element check passes
     * and app info exists; the pre-draw mark also receives it.
     */
    private String mTitleString;
    private HalfBannerInfoView mHalfBannerInfoView;
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    private EndingElementView mEndingElementView;
    private EndingElementView4 mEndingElementView4;
    private String mSourceAppend;
    /**
     * Position of the last ACTION_UP, both view-relative and raw screen; all start at 0, so a
     * click fired before any release is recorded reports zeros.
     */
    private int mX = 0;
    private int mY = 0;
    private int mRawX = 0;
    private int mRawY = 0;
    /**
     * Marker that refreshMiddleText appends to the hint if missing, then colors the two characters
     * starting where it is found.
     */
    private String rewardText = StringDecoder.decode(new byte[]{},
            167);
    /**
     * 1 selects HalfType.TOP for the e-commerce mark and any other value selects HalfType.LEFT;
     * setStyle3 and setStyle2 set 1, setStyle103 sets 2.
     */
    private int mHalfBannerMode = 1;

    public HalfBannerView(Context context) {
        this(context, null);
    }

    public HalfBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Enlarged button with scroll clicks disabled; setStyle3 later edits these same layout params,
     * which is why they are created as LinearLayout.LayoutParams.
     */
    private void initADButton(LinearLayout rootView) {
        mAdInstallView = new BannerBtnAdInstallView(getContext());
        mAdInstallView.setBtnBigger();
        mAdInstallView.setScrollClcikEnable(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 21.3f);
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 18f);

        rootView.addView(mAdInstallView, layoutParams);
    }


    /**
     * Gives the view a generated id and makes it its own click listener; the info block is added
     * before the button so it sits above it in the vertical root.
     */
    private void initView() {
        this.setId(ViewUtils.generateViewId());
        this.setOnClickListener(this);
        mRootView = new LinearLayout(getContext());
        mRootView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        mRootView.setLayoutParams(layoutParams);
        mRootView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(mRootView);

        mHalfBannerInfoView = new HalfBannerInfoView(getContext());
        RelativeLayout.LayoutParams infolayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        mRootView.addView(mHalfBannerInfoView, infolayout);
        initADButton(mRootView);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Coordinates are captured here, before the event reaches children or the click handling,
        // so onClick, which fires after the release, already sees the current position.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registered on every attach and removed either in onPreDraw or on detach, so the mark is
        // applied once per attach.
        getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);

    }

    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removing itself first keeps this to a single run; returning true lets the frame
            // draw.
            getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
            ADECommerceMarkUtils.setECommerceMark(getContext(), mADItemData, mHalfBannerInfoView.getTvTitle(), mTitleString, mAdInstallView, HalfBannerView.this, mHalfBannerMode == 1 ? DynamicUtil.HalfType.TOP : DynamicUtil.HalfType.LEFT, 2);
            return true;
        }
    };

    private String spareText = StringDecoder2.decode(new byte[]{}, 41);
    private String reserveText = StringDecoder2.decode(new byte[]{}, 13);
    private String extraText = StringDecoder2.decode(new byte[]{}, 150);

    /**
     * Appends an EndingElementView after the button, anchors content to the bottom, uses a
     * top-rounded background with 30 dp side and 18 dp bottom padding, and tightens the button
     * margins from 21.3/18 dp to 17/14 dp. The description is cut to one ellipsized line. Each
     * call adds another ending view and the field points to the newest.
     */
    public void setStyle3() {

        mEndingElementView = new EndingElementView(getContext());
        LinearLayout.LayoutParams elementlayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRootView.addView(mEndingElementView, elementlayout);

        mHalfBannerMode = 1;
        mRootView.setGravity(Gravity.BOTTOM);

        setBackground(DynamicUtil.getGradientTopLeftTopRightDrawable(getContext(), 16f, StringDecoder.decode(new byte[]{}, 219)));

        int h_padding = (int) DensityUtils.dip2px(getContext(), 30f);
        int v_padding = (int) DensityUtils.dip2px(getContext(), 18f);
        mRootView.setPadding(h_padding, 0, h_padding, v_padding);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAdInstallView.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 17f);
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 14f);

        TextView tvDesc = mHalfBannerInfoView.getDescView();
        if (tvDesc != null) {
            tvDesc.setMaxLines(1);
            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
            tvDesc.setSingleLine();
        }

        mEndingElementView.setRewardHalfBannerStyle3();

    }

    /**
     * Uses EndingElementView4 instead and leaves the button margins and description as set in
     * initView, with 46.3 dp side, 29.6 dp top and 16 dp bottom padding.
     */
    public void setStyle2() {
        mEndingElementView4 = new EndingElementView4(getContext());
        LinearLayout.LayoutParams elementlayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRootView.addView(mEndingElementView4, elementlayout);
        mHalfBannerMode = 1;
        mRootView.setGravity(Gravity.BOTTOM);

        setBackground(DynamicUtil.getGradientTopLeftTopRightDrawable(getContext(), 16f, StringDecoder2.decode(new byte[]{}, 73)));

        int h_padding = (int) DensityUtils.dip2px(getContext(), 46.3f);
        int topPadding = (int) DensityUtils.dip2px(getContext(), 29.6f);
        int bottomPadding = (int) DensityUtils.dip2px(getContext(), 16f);
        mRootView.setPadding(h_padding, topPadding, h_padding, bottomPadding);

    }

    /**
     * The only style that sets mode 2, so the mark is placed with HalfType.LEFT; the ending row
     * gets an 18 dp top margin and the description is capped at 247 dp on a single ellipsized
     * line.
     */
    public void setStyle103() {

        mEndingElementView = new EndingElementView(getContext());
        LinearLayout.LayoutParams elementlayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        elementlayout.topMargin = (int) DensityUtils.dip2px(getContext(), 18f);

        mRootView.addView(mEndingElementView, elementlayout);
        mHalfBannerMode = 2;
        mRootView.setGravity(Gravity.BOTTOM);
        setBackground(DynamicUtil.getGradientTopLeftTopBottomDrawable(getContext(), 16f, StringDecoder2.decode(new byte[]{}, 13)));

        int h_padding = (int) DensityUtils.dip2px(getContext(), 23.3f);
        int bottomPadding = (int) DensityUtils.dip2px(getContext(), 16f);
        mRootView.setPadding(h_padding, 0, h_padding, bottomPadding);
        TextView tvDesc = mHalfBannerInfoView.getDescView();
        if (tvDesc != null) {
            tvDesc.setMaxWidth(DensityUtils.dip2px(getContext(), 247f));
            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
            tvDesc.setSingleLine();
        }
        mEndingElementView.setRewardHalfBannerStyle103();

    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Covers the case where no frame was drawn while attached, so a later attach does not
        // register the listener a second time.
        getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
    }

    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release after vertical movement is consumed so that it does not count as a click
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Example: with a touch slop of 24 px, a press at y=100 released at y=140 moves 40
                // px, so the event is consumed here and super never sees it, which means no click
                // is fired.
                if (Math.abs(event.getY() - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // The analysis carries the release coordinates recorded in dispatchTouchEvent and marks
        // the trigger as a click on v.
        if (mOnADWidgetClickListener != null) {
            Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setNative(v);
            mOnADWidgetClickListener.onClick(v, analysis);
        }

    }

    /**
     * Reads only the first click-reward style config and returns without showing anything if the
     * config, the list, that first entry or its hint prefix is missing; itemData itself must be
     * non-null. When the advertised app is installed, it switches to another hint and also mutates
     * the shared config (triggering behavior 10 and a new prefix), so later readers of the same
     * item see the changed values.
     */
    public void refreshMiddleText(ADItemData itemData) {
        String hintText = StringDecoder2.decode(new byte[]{}, 35);
        if (itemData.getAdConfig() != null && itemData.getAdConfig().getClickRewardStyleList() != null) {
            List<RetentionPopWinStyleConfig> styleList = itemData.getAdConfig().getClickRewardStyleList();
            if (styleList != null && styleList.size() > 0) {
                RetentionPopWinStyleConfig styleConfig = styleList.get(0);
                if (styleConfig != null && styleConfig.getAwardHintPrefix() != null && !styleConfig.getAwardHintPrefix().isEmpty()) {
                    if (itemData.getNormalAppInfo() != null && itemData.getAdConfig() != null
                            && CommonHelper.isAppInstalled(getContext(), itemData.getNormalAppInfo().getAppPackage())) {
                        hintText = StringDecoder2.decode(new byte[]{}, 226);
                        styleConfig.setTriggeringBehavior(10);
                        styleConfig.setAwardHintPrefix(StringDecoder.decode(new byte[]{}, 127));
                    }
                    // Appending the marker when it is absent means the index search below finds
                    // it, so the -1 branch is only a guard.
                    if (!hintText.contains(rewardText)) {
                        hintText = hintText + rewardText;
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder(hintText);
                    int rewardIndex = hintText.indexOf(rewardText);
                    if (rewardIndex != -1) {
                        // Text before the reward, the two reward characters and the rest each get their own color
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 189))), 0, rewardIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan rewardSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 1)));
                        // Example: a 10-character hint with the marker at index 6 gets colored
                        // spans over 0–6, 6–8 and 8–10.
                        int rewardEnd = rewardIndex + 2;
                        builder.setSpan(rewardSpan, rewardIndex, rewardEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 203))), rewardEnd, hintText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mHalfBannerInfoView.showRewardText(builder);
                    }
                }
            }
        }
    }

    /**
     * Returns early when the item has no video, leaving the child views, the button text and the
     * ending rows untouched.
     */
    public void render(@NonNull ADItemData itemData, String sourceAppend) {
        mADItemData = itemData;
        mSourceAppend = sourceAppend;
        Video video = itemData.getVideo();
        if (null == video) {
            return;
        }
        mTitleString = video.getTitle();
        if (FiveElementCheckUtil.shouldShowElement(mADItemData)) {
            NormalAppInfo normalAppInfo = itemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                mTitleString = normalAppInfo.getName();
            }
        }

        String desc = video.getDesc();
        video.getPreviewImgUrl();

        Bitmap iconBitmap = null;
        NormalAppInfo app = itemData.getNormalAppInfo();
        String icon = AdItemDataUtil.getIconUrl(itemData);

        // Icons with this suffix load asynchronously as a GIF, while setIcon(null) still runs
        // immediately below; any other URL is read synchronously from the material cache, which
        // may also give null.
        if (!TextUtils.isEmpty(icon) && icon.endsWith(StringDecoder2.decode(new byte[]{},
                    161))) {
            VivoImageloader.get().loadImage(icon, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String imagePath, byte[] gifByte, File gifFile) {
                    super.onSuccess(imagePath, gifByte, gifFile);
                    // The GIF update is posted to this view's message queue so it runs on the UI
                    // thread rather than inside the loader callback.
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            mHalfBannerInfoView.setIconGif(gifByte, gifFile);
                        }
                    });
                }
            });
        } else {
            iconBitmap = MaterialHelper.from().getBitmap(icon);
        }

        mHalfBannerInfoView.setIcon(iconBitmap);

        mHalfBannerInfoView.setTitle(mTitleString);
        mHalfBannerInfoView.setDesc(desc);

        //评分
        float score = -1f;
        String downloadCount = "";
        long appSize = 0;
        if (null != app) {
            score = app.getScore();
            downloadCount = app.getDownloadCount();
            appSize = app.getSize();
        }

        if (FiveElementCheckUtil.shouldShowElement(mADItemData)) {
            if (score == -1) {
                mHalfBannerInfoView.setLlScoreState(false);
            } else {
                mHalfBannerInfoView.setLlScoreState(true);
                mHalfBannerInfoView.setScore(score);
                mHalfBannerInfoView.setDownloadCount(downloadCount);
                mHalfBannerInfoView.setAppSize(appSize);
            }
        } else {
            mHalfBannerInfoView.hideSixElement();
        }
        // The button text is set before the ending rows; only the rows created by the chosen style
        // are non-null and receive the data.
        setDownloadBtn(mADItemData);

        if (mEndingElementView != null) {
            mEndingElementView.setDataBg(mADItemData, true, sourceAppend);
        }
        if (mEndingElementView4 != null) {
            mEndingElementView4.setDataBg(mADItemData, true, sourceAppend);
        }
    }

    /**
     * One listener serves both a click on the whole banner and a click on the icon.
     */
    public void setBgClick(OnADWidgetItemClickListener mADWidgetClickListener) {
        mOnADWidgetClickListener = mADWidgetClickListener;

        if (mHalfBannerInfoView != null) {
            mHalfBannerInfoView.setIconClick(mOnADWidgetClickListener);
        }
    }

    /**
     * The install button gets its own listener, separate from the background click set in
     * setBgClick.
     */
    public void setBtnClick(OnADWidgetItemClickListener mADWidgetClickListener) {
        if (mAdInstallView != null) {
            mAdInstallView.setOnAWClickListener(mADWidgetClickListener);
        }
    }

    /**
     * The parameter shadows the field of the same name, and only the argument is used.
     */
    public void setDownloadBtn(ADItemData mADItemData) {
        if (mAdInstallView != null) {
            mAdInstallView.setText(mADItemData);
        }
    }


}
