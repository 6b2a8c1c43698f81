/*
 * Builds and runs a full-screen splash ad. The constructor prepares a hidden view tree for the
 * requested orientation. render() fills that tree from ADItemData, using either an app layout
 * (icon, name, summary over a tinted gradient) or a plain image layout, then adds the skip button,
 * ad tag, optional app-info and privacy rows, slide or wipe layers and the action view, and starts
 * the countdown. A one-second runnable updates the skip text and calls timeOver at zero; focus and
 * size changes re-post it. Clicks and gestures are forwarded to the SplashClickListener; show,
 * failure and splash-over events are each reported once.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.ADImageView;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.SplashImageView;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.callback.SplashClickListener;
import com.vivo.mobilead.unified.base.view.area.AdFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.AdRelativeRootView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.base.view.splash.SlideManager;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.palette.Palette;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class SplashAdView extends LinearLayout implements OnADWidgetItemClickListener, InteractionListener {

    private static final String TAG = null;

    public static final String SKIP_TEXT = null;

    private static final float CLICK_BTN_RADIUS = 23.3f;
    public RelativeLayout mRootView;
    public RelativeLayout mImageLayout;
    public AdRelativeRootView mAppInfoLayout;
    public RelativeLayout mSkipClickView;
    public TextView mSkipView;
    public LinearLayout mAppInfoView;
    public AdGifView mAppIconView;
    public TextView mAppNameView;
    public TextView mAppDescView;
    /**
     * Id of the slide layer; -1 until SlideManager.addSlideLayerIfNeed returns one, and each
     * render call passes the old value in and stores the result.
     */
    private int mSlideViewId = -1;

    /**
     * Remaining seconds, starting at 3. startAdTick raises it to the ad's show time when that is
     * larger and never lowers it, so a show time of 2 still counts 3, 2, 1.
     */
    private int mCountDown = 3;
    private static final String CLICK_BTN_COLOR = null;
    private static final String DEFAULT_CLICK_FONT_COLOR = null;
    private static final int DEFAULT_CLICK_FONT_SIZE = 18;
    private static final int DEFAULT_CLICK_BG_Ud = 16;
    private static final int DEFAULT_CLICK_BG_LR = 24;
    private AdParams mAdParams;
    /**
     * The ad being shown; set in render before the skip view is built, because createSkipAdView
     * reads its close-button info.
     */
    private ADItemData mADItemData;
    /**
     * Latches after the first reportNoAD call that reaches the listener, so later load errors for
     * the same ad are dropped.
     */
    private boolean mReportNoAdError;
    /**
     * Target of every click, gesture, show, failure and timer event. destory clears it, and after
     * that events are ignored.
     */
    private SplashClickListener mSplashClickListener;
    /**
     * Created only for wipe-type active buttons that have an action view. reportSplashOver reads
     * its measured distance in place of the action view's.
     */
    private WipeImageView mWipeImageView;
    public ImageView mGeometryMask;
    public static final int MAX_TITLE_LENGTH = 8;
    public static final int MAX_DESC_LENGTH = 15;
    private AdFiveElementLinearLayoutView mAppFiveInfoLayout;
    private PrivacyAndPermission mPrivacyAndPermission;
    private TextView mTvAppName;
    private TextView mTvAppDeveloper;
    /**
     * Set once the splash-over report has been sent. It is volatile so a read on another thread
     * sees the latest write.
     */
    private volatile boolean reportedSplashOver = false;
    public VivoActionViewManager mVivoActionViewManager;
    public ADTagView mAdTagView;
    /**
     * 传给隐私与权限视图的来源参数
     */
    private String mSourceAppend;

    /**
     * Decrements before displaying, so from 3 the first run (after one second) shows 2, then 1,
     * then 0. At 0 it calls timeOver and does not re-post itself, which ends the cycle.
     */
    private Runnable mCountDownRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            mCountDown--;
            initADTick(mCountDown);
            if (mCountDown > 0) {
                postDelayed(this, 1000);
            } else {
                timeOver();
            }
        }
    };

    /**
     * Orientation 2 builds the landscape tree and 1 the portrait tree; any other value builds
     * nothing, leaving every view field null. The attach listener registered here later drives
     * show reporting.
     */
    public SplashAdView(Activity context, AdParams adParams) {
        super(context);
        mAdParams = adParams;
        if (adParams.getSplashOrientation() == 2) {
            createLandSpaceAdView();
        } else if (adParams.getSplashOrientation() == 1) {
            createPortraitAdView();
        }
        addOnAttachStateChangeListener(onAttachStateChangeListener);
    }

    /**
     * Hides the view, drops the listener so in-flight callbacks find null, and removes any pending
     * tick so timeOver is not called afterwards.
     */
    public void destory() {
        setVisibility(GONE);
        mSplashClickListener = null;
        stopCountDown();
    }

    /**
     * The root must be created first because the later steps add into it. The ad tag must exist
     * before createAppInfoView, which places the app-info block below the tag's id. Both content
     * areas start hidden until render picks one.
     */
    public void createPortraitAdView() {
        createRootView();
        createImageLayout();
        createAppAdView();
        createAdTag();
        createAppInfoView();
        mImageLayout.setVisibility(GONE);
        mAppInfoLayout.setVisibility(GONE);
        mAppInfoLayout.setOnADWidgetClickListener(this);
    }

    /**
     * Same steps as the portrait build; orientation only matters later in render, where it picks
     * the geometry mask drawable.
     */
    public void createLandSpaceAdView() {
        createRootView();
        createImageLayout();
        createAppAdView();
        createAdTag();
        createAppInfoView();
        mImageLayout.setVisibility(GONE);
        mAppInfoLayout.setVisibility(GONE);
        mAppInfoLayout.setOnADWidgetClickListener(this);
    }

    /**
     * 设置ad标示位控件
     */
    private void createAdTag() {
        mAdTagView = new ADTagView(getContext());
        // Zero radii on all four corners give the tag square corners.
        mAdTagView.setTagBackground(Color.parseColor(StringDecoder2.decode(new byte[]{}, 151)), new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        mAdTagView.setTextStyle(10, -1);
        // A generated id is needed so the app-info block can be laid out with RelativeLayout.BELOW
        // this tag.
        mAdTagView.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        int marginLeft = DensityUtils.dp2px(getContext(), 25f);
        params.leftMargin = marginLeft;
        int marginTop = DensityUtils.dp2px(getContext(), 20f);
        params.topMargin = marginTop;
        // The tag is not added to the root here; showAdMarkAndTag adds it at the end of render,
        // which places it above the views added before it.
        mAdTagView.setLayoutParams(params);
    }

    /**
     * 设置App（包含 Icon等居中展示或者 图片区域全屏展示）
     */
    private void createAppAdView() {
        // 图片区
        mAppInfoLayout = new AdRelativeRootView(getContext());
        // Full-size container for app-type ads. It hosts the centered icon/name/summary column,
        // the mask, and optionally wipe and slide layers.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mAppInfoLayout.setLayoutParams(params);
        mRootView.addView(mAppInfoLayout);
        mAppInfoView = new LinearLayout(getContext());
        mAppInfoView.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams appInfoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The column is centered in the parent, and gravity centers each child inside the column.
        appInfoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAppInfoView.setLayoutParams(appInfoParams);
        mAppInfoView.setGravity(Gravity.CENTER);
        mAppIconView = new AdGifView(getContext(), DensityUtils.dp2px(getContext(), 15));
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 85.33f), DensityUtils.dp2px(getContext(), 85.33f));
        mAppIconView.setLayoutParams(iconParam);
        mAppInfoView.addView(mAppIconView);
        mAppNameView = new TextView(getContext());
        mAppNameView.setSingleLine();
        mAppNameView.setTextColor(Color.WHITE);
        mAppNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.33f);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.setMargins(0, DensityUtils.dp2px(getContext(), 20f), 0, 0);
        mAppNameView.setLayoutParams(nameParams);
        mAppInfoView.addView(mAppNameView);
        mAppDescView = new TextView(getContext());
        mAppDescView.setSingleLine();
        mAppDescView.setTextColor(Color.WHITE);
        mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.setMargins(0, DensityUtils.dp2px(getContext(), 10f), 0, 0);
        mAppDescView.setLayoutParams(descParams);
        mAppInfoView.addView(mAppDescView);

        mAppInfoLayout.addView(mAppInfoView);

        // Full-size overlay added after the column so it draws on top. It is disabled, and its
        // drawable is chosen per orientation in render.
        mGeometryMask = new ImageView(getContext());
        mGeometryMask.setScaleType(ImageView.ScaleType.FIT_XY);
        mGeometryMask.setEnabled(false);
        mGeometryMask.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mAppInfoLayout.addView(mGeometryMask);
    }

    /**
     * 创建应用五要素信息区域（应用名、版本、大小、开发者）
     */
    private void createAppInfoView() {
        // Stays hidden until showFiveElement fills it. Its generated id anchors the privacy view
        // below it.
        mAppFiveInfoLayout = new AdFiveElementLinearLayoutView(getContext());
        mAppFiveInfoLayout.setVisibility(GONE);
        mAppFiveInfoLayout.setOrientation(LinearLayout.VERTICAL);
        mAppFiveInfoLayout.setId(ViewUtils.generateViewId());
        mTvAppName = new TextView(getContext());
        mTvAppDeveloper = new TextView(getContext());
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        mTvAppName.setSingleLine();
        mTvAppName.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 155)));
        mTvAppName.setShadowLayer(DensityUtils.dp2px(getContext(), 1f), 0f, DensityUtils.dp2px(getContext(), 1f),
                Color.parseColor(StringDecoder2.decode(new byte[]{}, 120)));
        mAppFiveInfoLayout.addView(mTvAppName);
        mTvAppDeveloper = new TextView(getContext());
        mTvAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        mTvAppDeveloper.setSingleLine();
        mTvAppDeveloper.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 162)));
        mTvAppDeveloper.setShadowLayer(DensityUtils.dp2px(getContext(), 1f), 0f, DensityUtils.dp2px(getContext(), 1f),
                Color.parseColor(StringDecoder2.decode(new byte[]{}, 50)));
        mAppFiveInfoLayout.addView(mTvAppDeveloper);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, mAdTagView.getId());
        params.leftMargin = DensityUtils.dp2px(getContext(), 25f);
        mRootView.addView(mAppFiveInfoLayout, params);
        // Clicks on the app-info block are reported as fiveClick with the flag true. They are
        // dropped when the listener, the ad data or the analysis is null.
        mAppFiveInfoLayout.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (mSplashClickListener != null && mADItemData != null && analysis != null) {
                    mSplashClickListener.fiveClick(mADItemData, analysis, true);
                }
            }
        });
        // Must run after the app-info layout has its id, because the privacy view is positioned
        // below that id.
        createFiveElementView();
    }

    /**
     * 创建隐私与权限视图，位于五要素信息下方
     */
    private void createFiveElementView() {
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        mPrivacyAndPermission.setVisibility(GONE);
        mPrivacyAndPermission.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 89)));
        mPrivacyAndPermission.setShadowLayer(DensityUtils.dp2px(getContext(), 1f), 0f, DensityUtils.dp2px(getContext(), 1f),
                Color.parseColor(StringDecoder2.decode(new byte[]{}, 124)));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, mAppFiveInfoLayout.getId());
        // The privacy view gets its own 18dp left margin and a 5dp gap under the app-info block.
        params.leftMargin = DensityUtils.dp2px(getContext(), 18f);
        params.topMargin = DensityUtils.dp2px(getContext(), 5f);
        mPrivacyAndPermission.setLayoutParams(params);
        mRootView.addView(mPrivacyAndPermission);
    }

    private void createImageLayout() {
        // Full-size container used for non-app ads. Only this one or mAppInfoLayout is made
        // visible per render.
        mImageLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mImageLayout.setLayoutParams(layoutParams);
        mRootView.addView(mImageLayout);
    }

    private void createRootView() {
        // White, hidden root; render attaches it to this LinearLayout and then makes it visible.
        mRootView = new RelativeLayout(getContext());
        mRootView.setBackgroundColor(Color.WHITE);
        mRootView.setVisibility(GONE);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns without touching the views when the ad or the context is null. Each successful call
     * adds mRootView to this view, so it is meant to run once per instance.
     */
    public void render(ADItemData adItemData, String sourceAppend) {
        if (adItemData == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        this.mSourceAppend = sourceAppend;
        mADItemData = adItemData;
        // Reads mADItemData, so it must follow the assignment above.
        createSkipAdView();
        addView(mRootView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRootView.setVisibility(VISIBLE);
        // showFiveElement repeats this check itself, so it returns at once if called when the
        // element should not be shown.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            showFiveElement();
        }
        // This view serves as both the click and the interaction listener, so action-view clicks
        // go to onClick and gestures go to onSlide and onShake.
        mVivoActionViewManager = new VivoActionViewManager(context, mADItemData, this, this);
        View actionView = mVivoActionViewManager.getActionView();
        AdMaterial adMaterial = adItemData.getAdMaterial();
        // App, quick-app (rpk) and appointment ads use the app layout; every other ad type goes to
        // the image branch.
        if (adItemData.isAppAd() || adItemData.isRpkAd() || adItemData.isAppointmentAd()) { // 应用
            mImageLayout.setVisibility(GONE);
            mAppInfoLayout.setVisibility(VISIBLE);
            String url;
            boolean isGif = false;

            // Uses the first material image URL, or an empty string when there is none. No-image
            // ads use the app icon URL instead.
            if (!adItemData.isNoImage()) {
                List<String> imageList = adMaterial.getImageUrls();
                if (imageList != null && !imageList.isEmpty()) {
                    url = imageList.get(0);
                } else {
                    url = "";
                }

            } else {
                url = AdItemDataUtil.getIconUrl(adItemData);
            }
            // A matching URL suffix marks the material as animated. Those load asynchronously
            // through the image loader, while other images come from MaterialHelper's cache right
            // away.
            if (!TextUtils.isEmpty(url) && url.endsWith(StringDecoder.decode(new byte[]{}, 99))) {
                isGif = true;
            }
            Bitmap bitmap = isGif ? null : MaterialHelper.from().getBitmap(url);
            // A missing static bitmap is reported as error 40219, but rendering still goes on;
            // setAppIcon and renderImage both return early on a null bitmap, so that area stays
            // empty.
            if (bitmap == null && !isGif) {
                reportNoAD(new AdError(40219, StringDecoder.decode(new byte[]{}, 100), adItemData.getToken(), adItemData.getShowPriority()));
            }
            // Material type 20 shows the centered icon column with the mask. Other material types
            // fill the app area with the image.
            if (adItemData.getMaterialType() == 20) {
                mAppInfoView.setVisibility(VISIBLE);
                mGeometryMask.setVisibility(VISIBLE);
                mAppIconView.setOnADWidgetClickListener(this);
                if (!isGif) {
                    setAppIcon(bitmap);
                } else {
                    VivoImageloader.get().loadImage(url, new SimpleImageLoadLoadListener() {
                        @Override
                        public void onSuccess(String imageUrl, byte[] gifData, File file) {
                            // Posting to the icon view makes the decode run on that view's UI
                            // thread, whatever thread delivers the loader callback.
                            mAppIconView.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    mAppIconView.decode(gifData, file);
                                }
                            });

                        }

                        @Override
                        public void onFail(VivoAdError error) {
                            super.onFail(error);
                            // A failed animated load reports the same error code 40219 through
                            // reportNoAD, which ignores it if an error was already reported.
                            reportNoAD(new AdError(40219, StringDecoder.decode(new byte[]{}, 98), adItemData.getToken(), adItemData.getShowPriority()));
                        }
                    });
                }
                // Titles are cut to 8 and summaries to 15 by SubString, so long texts fit the
                // single-line views.
                mAppNameView.setText(SubString.getSubString(adMaterial.getTitle(), MAX_TITLE_LENGTH));
                mAppDescView.setText(SubString.getSubString(adMaterial.getSummary(), MAX_DESC_LENGTH));
                if (mAdParams.getSplashOrientation() == 1) {
                    mGeometryMask.setImageDrawable(AssetsTool.getDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 107)));
                } else if (mAdParams.getSplashOrientation() == 2) {
                    mGeometryMask.setImageDrawable(AssetsTool.getDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 191)));
                }
                int color = Color.parseColor(StringDecoder.decode(new byte[]{}, 234));
                mAppNameView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 25)));
                mAppDescView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 213)));
                // Sets a fixed tint for the gradient. setAppIcon(bitmap) above also calls setAppBg
                // from its palette callback, and whichever call runs last decides the background.
                setAppBg(Color.red(color), Color.green(color), Color.blue(color));
                // For wipe ads, a dark veil (0x66333333, alpha 102 of 255, about 40%) is stacked
                // over the app layout instead of an image.
                createWipeImageView(mAppInfoLayout, adItemData);
                if (mWipeImageView != null) {
                    ColorDrawable drawable = new ColorDrawable(0x66333333);
                    mWipeImageView.setImageDrawable(drawable);
                }
            } else {
                mAppInfoView.setVisibility(GONE);
                mGeometryMask.setVisibility(GONE);
                renderImage(mAppInfoLayout, bitmap, adItemData);
            }
            // Slide layers attach to the app layout in both sub-branches, after the wipe view or
            // image, so they draw above them.
            mSlideViewId = SlideManager.addSlideLayerIfNeed(this, mSlideViewId, mADItemData, context, mAppInfoLayout, mVivoActionViewManager);
        } else {
            mImageLayout.setVisibility(VISIBLE);
            mAppInfoLayout.setVisibility(GONE);

            // Non-app ads use only the first image URL, and a cache miss is reported as error
            // 40219.
            List<String> imageList = adMaterial.getImageUrls();
            String url = imageList.get(0);
            Bitmap bitmap = MaterialHelper.from().getBitmap(url);

            if (bitmap == null) {
                reportNoAD(new AdError(40219, StringDecoder.decode(new byte[]{}, 128), adItemData.getToken(), adItemData.getShowPriority()));
            }
            renderImage(mImageLayout, bitmap, adItemData);
            mSlideViewId = SlideManager.addSlideLayerIfNeed(this, mSlideViewId, mADItemData, context, mImageLayout, mVivoActionViewManager);
        }
        // Added after the content layouts, so the action view draws above them.
        if (actionView != null) {
            mRootView.addView(actionView);
        }

        // The tag goes in last, and the countdown starts only after the whole tree is built.
        showAdMarkAndTag(adItemData);
        startAdTick();
    }

    /**
     * 创建擦除交互视图，非擦除类型或没有交互视图时不创建
     */
    private void createWipeImageView(final ViewGroup viewGroup, final ADItemData adItemData) {
        // Returns without creating anything unless the active button exists, is wipe-type and the
        // manager has an action view. Later code must therefore expect mWipeImageView to be null.
        if (adItemData.getActiveButton() == null || !adItemData.getActiveButton().isWipeType()) {
            return;
        }

        final View actionView = mVivoActionViewManager.getActionView();
        if (actionView == null) {
            return;
        }

        mWipeImageView = new WipeImageView(getContext());
        mWipeImageView.setTag(9);
        mWipeImageView.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (null == mSplashClickListener) {
                    return;
                }
                if (null == mADItemData) {
                    return;
                }
                if (null == analysis) {
                    return;
                }

                // A wipe gesture goes to onWipeClick and any other trigger goes to btnClick. Both
                // are marked as button clicks first so the listener sees that flag.
                if (analysis.triggerAction == Constants.TriggerAction.WIPE) {
                    analysis.setBtnClick(true);
                    mSplashClickListener.onWipeClick(mADItemData, analysis);
                } else {
                    analysis.setBtnClick(true); //标记为按钮点击
                    mSplashClickListener.btnClick(mADItemData, analysis);
                }
            }
        });
        // Uses the server's distance threshold when one is given, otherwise 10.
        TriggerThreshold triggerThreshold = adItemData.getActiveButton().getTriggerThreshold();
        if (triggerThreshold != null) {
            mWipeImageView.setDistanceThreshold(triggerThreshold.getDistance());
        } else {
            // 默认的手势移动范围
            mWipeImageView.setDistanceThreshold((float) 10);
        }
        mWipeImageView.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Added last so the wipe surface lies on top of the image already in the group.
        viewGroup.addView(mWipeImageView);
    }


    private void showFiveElement() {
        if (!FiveElementCheckUtil.shouldShowElement(mADItemData)) {
            return;
        }
        NormalAppInfo appInfo = mADItemData.getNormalAppInfo();

        if (mTvAppName != null) {
            // One line made of the app name, version and size divided by 1024, joined with decoded
            // separators. The developer goes on the second line.
            mTvAppName.setText(appInfo.getName() + StringDecoder.decode(new byte[]{}, 161) + appInfo.getVersionName() + StringDecoder.decode(new byte[]{}, 84) + appInfo.getSize() / 1024 + StringDecoder.decode(new byte[]{}, 33));
        }
        if (mTvAppDeveloper != null) {
            mTvAppDeveloper.setText(appInfo.getDeveloper());
        }
        if (mAppFiveInfoLayout != null) {
            mAppFiveInfoLayout.setVisibility(View.VISIBLE);
        }
        if (mPrivacyAndPermission != null) {
            // The privacy view gets the source string saved in render, so it must be set before
            // this runs.
            mPrivacyAndPermission.setAdItemData(mADItemData, mSourceAppend);
            mPrivacyAndPermission.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds nothing when the data or bitmap is missing or the bitmap is recycled. The render type
     * comes from the ad config and is 0 when there is none: 1 renders a resized image without cut,
     * 2 with cut, and anything else a center-cropped full image.
     */
    public void renderImage(ViewGroup group, Bitmap bitmap, ADItemData adItemData) {
        if (adItemData == null || bitmap == null
                || bitmap.isRecycled()) {
            return;
        }
        AdConfig config = adItemData.getAdConfig();
        int renderType = 0;
        if (config != null) {
            renderType = config.getSpRenderType();
        }
        if (renderType == 1) {
            group.addView(renderOtherSizeImage(bitmap, false));
        } else if (renderType == 2) {
            group.addView(renderOtherSizeImage(bitmap, true));
        } else {
            group.addView(renderStandardSizeImage(bitmap));
        }

        // The wipe view goes on top of the image just added. Its bitmap copies that image so
        // wiping reveals the same picture.
        createWipeImageView(group, adItemData);

        if (mWipeImageView != null) {
            mWipeImageView.setImageBitmap(bitmap);
            // Only the standard path crops, so the wipe copy is cropped only in that case to line
            // up with the image below.
            if (renderType != 1 && renderType != 2) {
                mWipeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    private View renderStandardSizeImage(Bitmap bitmap) {
        ADImageView imageView = new ADImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        // Image clicks come back to onClick here and are reported as btnClick.
        imageView.setOnADWidgetClickListener(this);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    private View renderOtherSizeImage(Bitmap bitmap, boolean isCut) {
        SplashImageView imageView = new SplashImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setOnADWidgetClickListener(this);
        // SplashImageView does its own sizing in render; isCut is the flag chosen in renderImage.
        imageView.render(bitmap, isCut);
        return imageView;
    }

    public void setAppIcon(Bitmap bitmap, int colorSrc) {
        mAppIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        mAppIconView.setImageBitmap(bitmap);
        int color = colorSrc;
        // Near-black test: each channel is below 30, since black's channels are 0. For example,
        // (20, 25, 10) counts as near black.
        boolean isMaskWhite = (Color.red(color) - Color.red(Color.BLACK)) < 30 && (Color.green(color) - Color.green(Color.BLACK)) < 30 && (Color.blue(color) - Color.red(Color.BLACK)) < 30;    //是否接近黑色,有30的容错
        // Near-white test: each channel is above 225. For example, (240, 250, 230) counts as near
        // white, while (120, 30, 200) passes neither test and keeps its own color.
        boolean isMaskBlack = (Color.red(Color.WHITE) - Color.red(color)) < 30 && (Color.blue(Color.WHITE) - Color.blue(color)) < 30 && (Color.green(Color.WHITE) - Color.green(color)) < 30;     //是否接近白色,有30的容错
        // Near-black or near-white dominant colors are swapped for a fixed tint, and the texts get
        // matching fixed colors so they stay readable.
        if (isMaskWhite || isMaskBlack) {
            color = Color.parseColor(StringDecoder.decode(new byte[]{}, 18));
            mAppNameView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 216)));
            mAppDescView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 131)));
        }
        setAppBg(Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setAppBg(int r, int g, int b) {
        // Top-to-bottom gradient of one color, from alpha 179 (about 70%) to alpha 90 (about 35%).
        int color1 = Color.argb(179, r, g, b);
        int color2 = Color.argb(90, r, g, b);
        GradientDrawable colors = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color1, color2});
        // setBackground exists from API 16 on; older versions use the deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mAppInfoLayout.setBackground(colors);
        } else {
            mAppInfoLayout.setBackgroundDrawable(colors);
        }
    }

    public void showAdMarkAndTag(ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        // The logo bitmap comes from MaterialHelper's cache for the ad's logo URL, with the ad
        // text and tag. Adding the tag to the root here makes each call attach it again.
        mAdTagView.setTagData(MaterialHelper.from().getBitmap(adItemData.getAdLogo()), adItemData.getAdText(), adItemData.getTag());
        mRootView.addView(mAdTagView);
    }

    public void initADTick(int countDown) {
        String tip = StringDecoder2.decode(new byte[]{}, 152);
        // The decoded template is filled with the remaining seconds through String.format.
        mSkipView.setText(String.format(tip, countDown));
    }

    /**
     * 创建跳过按钮
     */
    private void createSkipAdView() {
        // Outer container that receives skip clicks. Its 10dp padding makes the touch area larger
        // than the visible label.
        mSkipClickView = new RelativeLayout(getContext());
        mSkipClickView.setOnClickListener(mClickListener);

        mSkipView = new TextView(getContext());
        mSkipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        mSkipView.setTextColor(Color.WHITE);
        mSkipView.setGravity(Gravity.CENTER);
        mSkipView.setBackground(DynamicUtil.getDynamicDrawable(getContext(), 12.0f, StringDecoder2.decode(new byte[]{}, 37)));
        int leftAndRightPx = DensityUtils.dp2px(getContext(), 10.33f);
        int topAndBottomPx = DensityUtils.dp2px(getContext(), 4.67f);
        mSkipView.setPadding(leftAndRightPx, topAndBottomPx, leftAndRightPx, topAndBottomPx);
        FrameLayout.LayoutParams skipViewParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mSkipView.setLayoutParams(skipViewParams);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the top-end corner, 14dp from the top and right edges.
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int skipClickPaddingDp = 10;
        int skipClickPaddingPx = DensityUtils.dp2px(getContext(), skipClickPaddingDp);
        mSkipClickView.setPadding(skipClickPaddingPx, skipClickPaddingPx, skipClickPaddingPx, skipClickPaddingPx);
        int paddingRightPx = DensityUtils.dp2px(getContext(), 14);
        int paddingTopPx = DensityUtils.dp2px(getContext(), 14);
        params.topMargin = paddingTopPx;
        params.rightMargin = paddingRightPx;
        mSkipClickView.setLayoutParams(params);

        mSkipClickView.addView(mSkipView);
        DeployClickBtnInfo.DeployBtnInfo info = mADItemData.getDeployCloseBtnInfo();
        if (info != null) {
            // The 82 by 28 defaults go to getCloseRect. Elements 2 and 3 of its result are used as
            // the width and height, in dp, of the optional hot area.
            int defaultRect[] = {82, 28};
            int[] closeBtnShowRect = info.getCloseRect(defaultRect[0], defaultRect[1]);
            int paramsWidth = closeBtnShowRect[2];
            int paramsHeight = closeBtnShowRect[3];

            int closeBtnWidth = info.getWidth(getContext());
            int closeBtnHeight = info.getHeight(getContext());

            // A width or height of 0 falls back to WRAP_CONTENT so the label still sizes to its
            // text.
            if (closeBtnWidth == 0) {
                closeBtnWidth = LayoutParams.WRAP_CONTENT;
            }
            if (closeBtnHeight == 0) {
                closeBtnHeight = LayoutParams.WRAP_CONTENT;
            }
            mSkipView.getLayoutParams().width = closeBtnWidth;
            mSkipView.getLayoutParams().height = closeBtnHeight;

            // With a complete hot area, only a centered view of the configured size skips the ad.
            // The outer listener is cleared so taps outside it do nothing.
            if (info.isHotAreaComplete()) {
                View singleClickView = new View(getContext());
                RelativeLayout.LayoutParams singleClickParams = new RelativeLayout.LayoutParams(
                        DensityUtils.dp2px(getContext(), paramsWidth), DensityUtils.dp2px(getContext(), paramsHeight));
                singleClickParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                singleClickView.setLayoutParams(singleClickParams);
                mSkipClickView.addView(singleClickView);
                // 单击区域设置跳过监听，外层区域置空
                mSkipClickView.setOnClickListener(null);
                singleClickView.setOnClickListener(mClickListener);
            }
        }
        mRootView.addView(mSkipClickView);
    }

    /**
     * Shared skip handler. When no listener is set nothing happens, and the countdown keeps
     * running.
     */
    private final OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mSplashClickListener != null) {
                mSplashClickListener.skipAd();
                stopCountDown();
            }
        }
    };


    /**
     * Shows the first value at once and runs the first tick after one second. The focus listener
     * registered here pauses and resumes the timer.
     */
    public void startAdTick() {
        if (mADItemData.getShowTime() > mCountDown) {
            mCountDown = mADItemData.getShowTime();
        }
        initADTick(mCountDown);
        postDelayed(mCountDownRunnable, 1000);
        getViewTreeObserver().addOnWindowFocusChangeListener(onWindowFocusChangeListener);
    }

    public void stopCountDown() {
        // Removing callbacks that are not pending has no effect, so the timer-stop paths may call
        // this freely.
        removeCallbacks(mCountDownRunnable);
    }

    /**
     * Reports onAdShow on the first frame drawn while the view is shown and a listener is set,
     * then removes itself. Returning true never cancels a frame. Frames drawn before a listener is
     * set keep the check alive.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (isShown() && mSplashClickListener != null && !isShow) {
                isShow = true;
                mSplashClickListener.onAdShow();
                getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
            }
            return true;
        }
    };

    /**
     * Guards onAdShow so it fires at most once per instance.
     */
    private boolean isShow;

    /**
     * The pre-draw check starts on attach. Detach removes this listener and the focus listener, so
     * a second attach does not register the pre-draw check again.
     */
    private OnAttachStateChangeListener onAttachStateChangeListener = new OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            removeOnAttachStateChangeListener(this);
            getViewTreeObserver().removeOnWindowFocusChangeListener(onWindowFocusChangeListener);
        }
    };


    /**
     * Each focus change first cancels the pending tick, so a partly elapsed second is dropped.
     * Regaining focus waits a full second; losing it pauses the timer except in free-form window
     * mode.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener onWindowFocusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean isFocus) {
            stopCountDown();
            if (isFocus) {
                postDelayed(mCountDownRunnable, 1000);
            } else {
                // 自由窗口模式下失去焦点仍继续倒计时
                if (getContext() instanceof Activity &&
                        DeviceInfo.isWindowModeFreeForm((Activity) getContext())) {
                    postDelayed(mCountDownRunnable, 1000);
                }
            }
        }
    };

    /**
     * Sends the splash-over report at most once. A timeout reports zeros; otherwise the report
     * carries the action view's angle, speed and distance, with the wipe view's distance used for
     * wipe ads. Without a manager it reports zeros.
     */
    public void reportSplashOver(boolean isTimeOver) {
        try {
            // Local copy so the null check and the later getters use the same manager.
            VivoActionViewManager vivoActionViewManager = mVivoActionViewManager;
            if (reportedSplashOver) {
                return;
            }
            String sourceAppend = "";
            if (mAdParams != null) {
                sourceAppend = mAdParams.getSourceAppend();
            }
            // A null or empty source from AdParams becomes "" before reporting.
            if (TextUtils.isEmpty(sourceAppend)) {
                sourceAppend = "";
            }
            if (isTimeOver) {
                ReportUtil.reportAdOver(mADItemData, sourceAppend, 0, 0, 0);
            } else if (vivoActionViewManager != null) {
                double neoX = vivoActionViewManager.getDistance();
                //wipe类型取wipeImageView中计算的距离
                if (mADItemData != null && mADItemData.getActiveButton() != null &&
                        mADItemData.getActiveButton().isWipeType() && mWipeImageView != null) {
                    neoX = mWipeImageView.getDistance();
                }
                ReportUtil.reportAdOver(mADItemData, sourceAppend
                        , vivoActionViewManager.getAngel(), vivoActionViewManager.getSpeed(), neoX);
            } else {
                ReportUtil.reportAdOver(mADItemData, sourceAppend, 0, 0, 0);
            }
            //结束上报
            reportedSplashOver = true;
        } catch (Throwable throwable) {
            VOpenLog.d(StringDecoder2.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 13) + throwable.getMessage());
        }
    }

    @Override
    public void onSlide(View view, Analysis analysis) {
        if (mSplashClickListener != null) {
            mSplashClickListener.onSlide(view, analysis);
        }
    }

    @Override
    public void onShake(Analysis analysis) {
        if (mSplashClickListener != null) {
            mSplashClickListener.onShake(analysis);
        }
    }

    /**
     * In free-form window mode, a resize while time remains restarts the one-second wait, so the
     * current second is counted again.
     */
    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if ((getContext() instanceof Activity) && DeviceInfo.isWindowModeFreeForm((Activity) getContext()) && mCountDown > 0) {
            // 自由窗口模式下尺寸变化，重置计数器
            stopCountDown();
            postDelayed(mCountDownRunnable, 1000);
        }
    }

    /**
     * Must be set before the first frame draws for onAdShow to fire, and before render for load
     * errors to reach it.
     */
    public void setSplashClickListener(SplashClickListener mSplashClickListener) {
        this.mSplashClickListener = mSplashClickListener;
    }


    /**
     * Errors raised while no listener is set are dropped without setting the flag. Only the first
     * error after that is delivered, stamped with the ad's request id and converted to
     * VivoAdError.
     */
    public void reportNoAD(AdError adError) {
        if (mSplashClickListener == null) {
            return;
        }
        if (mReportNoAdError) {
            return;
        }
        mReportNoAdError = true;
        adError.setRequestId(mADItemData.getRequestID());
        mSplashClickListener.onAdFailed(new VivoAdError(adError.getErrorMsg(), adError.getErrorCode()));
    }

    public void timeOver() {
        // Called by the runnable when the count reaches 0.
        if (mSplashClickListener != null) {
            mSplashClickListener.timeOver();
        }
    }

    public void showSkipView() {
        // Does nothing before render, because the skip container is created in createSkipAdView.
        if (mSkipClickView != null) {
            mSkipClickView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view, Analysis analysis) {
        if (mSplashClickListener != null && mADItemData != null && analysis != null) {
            mSplashClickListener.btnClick(mADItemData, analysis);
        }
    }

    /**
     * 设置app icon图片的同时，根据图片主色调 来设置文字颜色和背景色
     */
    private void setAppIcon(Bitmap bitmap) {
        // A null bitmap returns without tinting, so the fixed colors set in render stay.
        if (bitmap == null) {
            return;
        }
        new Palette.Builder(bitmap)
                .generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        //主色调
                        int color = palette.getDominantColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 121)));
                        setAppIcon(bitmap, color);
                    }
                });
    }
}
