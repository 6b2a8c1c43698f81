/*
 * Builds and fills the body of an interstitial ad dialog from the ad item, the app info and the
 * simplified ad info handed to the constructor. The constructor picks the content width and
 * installs the inherited root view. createAdView then builds one view tree that holds two
 * alternatives side by side: an app layout (background image, optional wipe layer, and a centred
 * info column with icon, title, description, rating, action views and install button) and a plain
 * full-size ad image. initData later shows one alternative, fills its text and images, and
 * removes, hides or moves the views that do not belong to the chosen style. It dereferences views
 * made in createAdView, so it must run after it. The shake and slide callbacks and dismiss turn
 * user interaction into listener clicks and a final report.
 */
package com.vivo.ad.interstitial;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.RatingDownloadView;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdClickRelativeLayout;
import com.vivo.mobilead.unified.base.view.area.AdFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.unified.base.view.area.AdRoundImageView;
import com.vivo.mobilead.unified.base.view.area.BtnAdInstallView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.base.view.splash.SlideManager;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;
import app.ads.interstitial.util.ActivityRefHolder;

public class InterstitialDialog extends BaseInterstitialDialog implements DialogInterface.OnShowListener, InteractionListener {

    private static final String TAG = null;

    /**
     * Container for the app icon, 106.67dp tall with an asset background drawable. In version 1 it
     * also holds an action view, and it becomes a click area when area clicks are allowed.
     */
    public AdClickRelativeLayout mIconParentView;


    /**
     * Wipe layer over the app background image. It exists only when the active button is of wipe
     * type, uses a copy of the background's layout params so both cover the same area, and its
     * distance is read in dismiss.
     */
    private WipeImageView mAppBgWipeImageView;

    /**
     * Icon view that shows either a static bitmap or a GIF decoded after an asynchronous load,
     * with rounded corners.
     */
    public AdGifView mIconView;
    public TextView mAppTitleView;
    public TextView mAppDescView;
    /**
     * Wipe layer over the plain ad image. It is created only in initData's non-app branch, and
     * only for a wipe-type active button.
     */
    private WipeImageView mAdWipeImageView;
    /**
     * Install button, tagged 9 so the shared click listener can tell it apart from the areas
     * tagged 8.
     */
    public BtnAdInstallView mInstallView;

    /**
     * Rating and download count row. initData shows it only for the icon style with a positive
     * score and a non-empty download count.
     */
    private RatingDownloadView mAppRdv;
    /**
     * app广告父布局
     */
    private AdRoundCornerView mAppParentView;
    /**
     * app信息布局
     */
    private LinearLayout mAppInfoParentView;
    /**
     * app背景图
     */
    private AdRoundImageView mAppbgView;
    /**
     * 不显示appicon样式下block图片
     */
    public AdRoundImageView mAdImageView;

    /**
     * Holds whichever action-view manager was created last, because createAdView and initData may
     * each build one. dismiss reads the angle, speed and distance from this instance.
     */
    private VivoActionViewManager mVivoActionViewManager;
    /**
     * Action view that createAdView appends to the info column in version 1. initData removes it
     * again for material type 20, where the icon area carries its own action view.
     */
    private View noImageActionView;


    public InterstitialDialog(Context context, ADItemData adItemData, NormalAppInfo appInfo, SimpleAdInfo
            simpleAdInfo, String sourceAppend, OnADWidgetItemClickListener widgetClickListener, IMediaCallbackImpl mediaCallback, int
                                      version) {
        super(context, adItemData, appInfo, simpleAdInfo, sourceAppend, widgetClickListener, mediaCallback, version);

        // The width is 260dp by default and grows to 276dp when the app detail elements are shown,
        // to give the extra rows room. The height always wraps the content.
        int width = DensityUtils.dp2px(getContext(), 260);
        //如果需要展示五要素
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            width = DensityUtils.dp2px(getContext(), 276);
        }
        setContentView(superRootView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 五要素接入：有图下
     */
    private void addFiveImage() {
        // Builds the detail block for the full-image style: a vertical group with a horizontal row
        // of name, version and size, and a developer line under it. All four texts use 11dp type
        // with a 1dp drop shadow so they stay readable over the picture. createAdView calls this
        // after the rating row and the action view, so the block sits directly above the install
        // button.
        AdFiveElementLinearLayoutView viewFive = new AdFiveElementLinearLayoutView(getContext());
        LinearLayout.LayoutParams paramsFive = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        viewFive.setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // These text fields are assigned only here, so they stay null unless the detail elements
        // are shown. That is why the visibility helpers and initData check them before use.
        mTvAppName = new TextView(getContext());
        mTvAppName.setGravity(Gravity.CENTER);
        int nameColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 248));
        mTvAppName.setTextColor(nameColor);
        mTvAppName.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder2.decode(new byte[]{}, 192)));
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppName.setSingleLine();
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each of the name and version texts gets a 3dp right margin so the three items in the row
        // do not run together. The size text is last and needs none.
        nameParams.rightMargin = DensityUtils.dip2px(getContext(), 3);
        linearLayout.addView(mTvAppName, nameParams);

        mTvAppVersion = new TextView(getContext());
        int versionColor = Color.parseColor(StringDecoder2.decode(new byte[]{}, 239));
        mTvAppVersion.setTextColor(versionColor);
        mTvAppVersion.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder.decode(new byte[]{}, 66)));
        mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppVersion.setSingleLine();
        mTvAppVersion.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams versionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        versionParams.rightMargin = DensityUtils.dip2px(getContext(), 3);
        linearLayout.addView(mTvAppVersion, versionParams);

        mTvAppSize = new TextView(getContext());
        int sizeColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 214));
        mTvAppSize.setTextColor(sizeColor);
        mTvAppSize.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder.decode(new byte[]{}, 26)));
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppSize.setSingleLine();
        mTvAppSize.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        linearLayout.addView(mTvAppSize);

        mTvAppDeveloper = new TextView(getContext());
        mTvAppDeveloper.setGravity(Gravity.CENTER);
        mTvAppDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        int developColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 41));
        mTvAppDeveloper.setTextColor(developColor);
        mTvAppDeveloper.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder2.decode(new byte[]{}, 92)));

        // Row first, developer second: this gives the two-line order inside the vertical group.
        viewFive.addView(linearLayout);
        viewFive.addView(mTvAppDeveloper);
        // Tag 8 marks the block as an area click for the shared widget listener, the same tag used
        // for the other clickable regions.
        viewFive.setTag(8);
        viewFive.setOnADWidgetClickListener(mOnADWidgetClickListener);

        mAppInfoParentView.addView(viewFive, paramsFive);
    }

    /**
     * 五要素接入：无图模式下的开发者与大小
     */
    private void addFiveNoImage() {
        // Builds the developer and size row that the icon style shows beneath the install button.
        // It is centred, with a 13dp top and a 10dp bottom margin, and uses 11dp text without
        // shadows because it sits on the plain background.
        AdFiveElementLinearLayoutView viewFive = new AdFiveElementLinearLayoutView(getContext());
        viewFive.setOrientation(LinearLayout.HORIZONTAL);

        mTvNoImageAppDeveloper = new TextView(getContext());
        mTvNoImageAppDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        mTvNoImageAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        int develColor = Color.parseColor(StringDecoder2.decode(new byte[]{}, 164));
        mTvNoImageAppDeveloper.setTextColor(develColor);


        LinearLayout.LayoutParams paramsFive = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsFive.gravity = Gravity.CENTER;
        paramsFive.topMargin = DensityUtils.dp2px(getContext(), 13);
        paramsFive.bottomMargin = DensityUtils.dp2px(getContext(), 10);

        viewFive.addView(mTvNoImageAppDeveloper);

        mTvAppSizeNoImage = new TextView(getContext());
        mTvAppSizeNoImage.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppSizeNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        int sizeColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 163));
        mTvAppSizeNoImage.setTextColor(sizeColor);

        viewFive.addView(mTvAppSizeNoImage);

        viewFive.setTag(8);
        viewFive.setOnADWidgetClickListener(mOnADWidgetClickListener);

        mAppInfoParentView.addView(viewFive, paramsFive);
    }

    /**
     * 添加五要素,title
     */
    private void addFiveNoImageName() {
        // Builds the large name and version row that the icon style shows in place of the title.
        // It is placed right after the title, full width and centred, with 10dp margins above and
        // below. Both texts are 20dp and single-line with end ellipsis, and the name keeps 3dp of
        // right padding before the version.
        AdFiveElementLinearLayoutView viewFive = new AdFiveElementLinearLayoutView(getContext());
        viewFive.setOrientation(LinearLayout.HORIZONTAL);
        viewFive.setGravity(Gravity.CENTER_HORIZONTAL);

        mTvAppNameNoImage = new TextView(getContext());
        int nameColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 121));
        mTvAppNameNoImage.setTextColor(nameColor);
        mTvAppNameNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mTvAppNameNoImage.setSingleLine();
        mTvAppNameNoImage.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppNameNoImage.setPadding(0, 0, DensityUtils.dp2px(getContext(), 3), 0);
        mTvAppNameNoImage.setGravity(Gravity.CENTER);

        viewFive.addView(mTvAppNameNoImage);

        mTvAppVersionNoImage = new TextView(getContext());
        int versionColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 21));
        mTvAppVersionNoImage.setTextColor(versionColor);
        mTvAppVersionNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mTvAppVersionNoImage.setSingleLine();
        mTvAppVersionNoImage.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppVersionNoImage.setGravity(Gravity.CENTER);
        viewFive.addView(mTvAppVersionNoImage);

        viewFive.setTag(8);

        viewFive.setOnADWidgetClickListener(mOnADWidgetClickListener);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dip2px(getContext(), 10);
        params.bottomMargin = DensityUtils.dip2px(getContext(), 10);
        mAppInfoParentView.addView(viewFive, params);
    }

    /**
     * Creates a wipe overlay whose trigger distance comes from the active button's threshold, or
     * 10 when no threshold is set. It calls getActiveButton() without a null check, so both
     * callers first confirm that the ad item and its active button exist and are of wipe type.
     */
    private WipeImageView createWipeImageView() {
        WipeImageView wipeImageView = new WipeImageView(getContext());
        TriggerThreshold triggerThreshold = adItemData.getActiveButton().getTriggerThreshold();
        if (triggerThreshold != null) {
            wipeImageView.setDistanceThreshold(triggerThreshold.getDistance());
        } else {

            wipeImageView.setDistanceThreshold(10);
        }
        return wipeImageView;
    }

    /**
     * Returns a filled rounded rectangle in the given colour. All eight radius values (the x and y
     * radius of each of the four corners) are 3.33dp, matching the corner radius of the round
     * image views.
     */
    private Drawable getADBg(int color) {
        int roundRadius = DensityUtils.dp2px(getContext(), 3.33f);
        float[] radiusArr = {roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius,
                roundRadius, roundRadius};
        RoundRectShape roundRect = new RoundRectShape(radiusArr, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRect);
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }

    /**
     * 设置有图模式下五要素的综合展示
     *
     * @param visibility
     */
    private void setImageFiveVisibility(int visibility) {
        // Only the name and developer of the full-image block are switched; its version and size
        // views are left unchanged. The null checks matter because these views exist only when the
        // detail elements were built.
        if (null != mTvAppName) {
            mTvAppName.setVisibility(visibility);//应用名称
        }
        if (null != mTvAppDeveloper) {
            mTvAppDeveloper.setVisibility(visibility);//开发者名称
        }
    }

    /**
     * 设置无图模式下五要素的综合展示
     *
     * @param visibility
     */
    private void setNoImageFiveVisibility(int visibility) {
        // Switches the developer text and the large name of the icon-style rows. Either may be
        // null when the detail elements were not built, hence the checks.
        if (null != mTvNoImageAppDeveloper) {
            mTvNoImageAppDeveloper.setVisibility(visibility);//开发者名称
        }
        if (null != mTvAppNameNoImage) {
            mTvAppNameNoImage.setVisibility(visibility);//应用名称
        }
    }

    @Override
    public void createAdView() {

        // 266.67dp is the fixed height of the whole ad area. It is used both for the outer
        // container and for the app background image, so the image fills the container exactly.
        int adHeight = DensityUtils.dp2px(getContext(), 266.67f);

        // Outer container that holds both alternatives: the app layout and the plain ad image.
        // initData shows one of them and hides the other.
        mADParentView = new AdRoundCornerView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                adHeight);
        mADParentView.setLayoutParams(layoutParams);
        mADParentView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 188)));

        mRootView.addView(mADParentView);


        //广告父局
        mAppParentView = new AdRoundCornerView(getContext());
        // The app layout fills the outer container. The background image, the optional wipe layer
        // and the info column are stacked inside it in that order, so later children draw on top.
        RelativeLayout.LayoutParams appParentParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mAppParentView.setLayoutParams(appParentParam);
        mADParentView.addView(mAppParentView);

        //app背景
        mAppbgView = new AdRoundImageView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
        mAppbgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams mAppLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight);
        mAppbgView.setLayoutParams(mAppLp);

        mAppParentView.addView(mAppbgView);

        // The wipe layer is added right after the background image and takes a copy of its params,
        // so it covers the same area and sits between the image and the info column.
        if (adItemData != null && adItemData.getActiveButton() != null && (adItemData.getActiveButton()
                .isWipeType())) {
            mAppBgWipeImageView = createWipeImageView();
            mAppParentView.addView(mAppBgWipeImageView, new RelativeLayout.LayoutParams(mAppLp));
        }

        //app信息布局
        mAppInfoParentView = new LinearLayout(getContext());
        mAppInfoParentView.setOrientation(LinearLayout.VERTICAL);
        mAppInfoParentView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams mAppInfoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mAppInfoParentView.setLayoutParams(mAppInfoParams);
        mAppParentView.addView(mAppInfoParentView);

        // The plain ad image is a direct child of the outer container and a sibling of the app
        // layout. It is used only for non-app ads.
        mAdImageView = new AdRoundImageView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
        mAdImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams adLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mAdImageView.setLayoutParams(adLp);
        mADParentView.addView(mAdImageView);

        //icon父局
        mIconParentView = new AdClickRelativeLayout(getContext());
        mIconParentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 106.67f)));
        mIconParentView.setBackgroundDrawable(AssetsTool.getDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 117)));
        //icon
        mIconView = new AdGifView(getContext(), DensityUtils.dp2px(getContext(), 2.2f * 5));
        int iconWidth = DensityUtils.dp2px(getContext(), 65.33f);
        RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
        iconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIconView.setLayoutParams(iconParam);
        mIconParentView.addView(mIconView);
        //icon区域的互动视图
        if (mVersion == 1) {
            mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);
            View actionView = mVivoActionViewManager.getActionView();

            if (null != actionView) {
                mIconParentView.addView(actionView);
            }
        }

        mAppInfoParentView.addView(mIconParentView);

        //app标题
        mAppTitleView = new TextView(getContext());
        int textColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 105));
        mAppTitleView.setTextColor(textColor);
        mAppTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33f);
        mAppTitleView.setSingleLine();
        mAppTitleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams appTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        appTitleParams.setMargins(0, DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 7));
        mAppTitleView.setLayoutParams(appTitleParams);
        mAppInfoParentView.addView(mAppTitleView);

        //五要素，App标题下
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            addFiveNoImageName();
        }

        //app描述
        mAppDescView = new TextView(getContext());
        int acTextColor = Color.parseColor(StringDecoder2.decode(new byte[]{}, 162));
        mAppDescView.setTextColor(acTextColor);
        mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67f);
        mAppDescView.setSingleLine();
        mAppDescView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams appdescParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mAppDescView.setLayoutParams(appdescParams);
        mAppInfoParentView.addView(mAppDescView);

        //打分
        mAppRdv = new RatingDownloadView(getContext());
        LinearLayout.LayoutParams rdvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 5dp top margin is only a starting value. initData replaces it with 14dp or 9dp,
        // depending on orientation, when the rating is shown.
        int topMarign = DensityUtils.dp2px(getContext(), 5);
        rdvParams.setMargins(0, topMarign, 0, 0);
        mAppInfoParentView.addView(mAppRdv, rdvParams);

        //无图下的互动视图
        if (mVersion == 1) {
            mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);
            noImageActionView = mVivoActionViewManager.getActionView();
            if (null != noImageActionView) {
                mAppInfoParentView.addView(noImageActionView);
                int iconId = SlideManager.addSlideLayerIfNeed(this, -1, adItemData, getContext(), mADParentView,
                        mVivoActionViewManager);
                View slideView = mADParentView.findViewById(iconId);
                if (slideView != null) {
                    slideView.setTag(8);
                    RelativeLayout.LayoutParams slideParams = new RelativeLayout.LayoutParams(mAppLp);
                    slideParams.bottomMargin = DensityUtils.dip2px(getContext(), 56.33f);
                    slideView.setLayoutParams(slideParams);
                }
            }
        }

        //五要素判断及添加：图上模式
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            addFiveImage();
        }
        //立即安装布局
        mInstallView = new BtnAdInstallView(getContext());
        mInstallView.setBtnBig();
        ActivityRefHolder.hold(mInstallView);
        // The button text is set from the ad item rather than from a fixed string.
        mInstallView.setText(adItemData);
        LinearLayout.LayoutParams installParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        installParams.setMargins(0, DensityUtils.dp2px(getContext(), 6), 0, 0);
        installParams.gravity = Gravity.CENTER;
        mInstallView.setLayoutParams(installParams);

        mAppInfoParentView.addView(mInstallView);

        //五要素判断及添加：无图模式
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            addFiveNoImage();
        }
        // Tag 9 marks the install button and tag 8 every other clickable area. The same widget
        // listener receives clicks from all of them.
        mInstallView.setTag(9);
        mInstallView.setOnAWClickListener(mOnADWidgetClickListener);
        // The background, images, wipe layers and icon views become click areas only when the
        // compliance check allows area clicks. Otherwise the install button, the detail blocks and
        // any slide layer are the listener's sources here.
        if (AdClickComplianceUtil.isAreaClickable(adItemData)) {
            if (null != mAppParentView) {
                mAppParentView.setTag(8);
                mAppParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (null != mAppbgView) {
                mAppbgView.setTag(8);
                mAppbgView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (null != mAdImageView) {
                mAdImageView.setTag(8);
                mAdImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (null != mAdWipeImageView) {
                mAdWipeImageView.setTag(8);
                mAdWipeImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (null != mAppBgWipeImageView) {
                mAppBgWipeImageView.setTag(8);
                mAppBgWipeImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (null != mIconParentView) {
                if (null != mIconParentView) {
                    mIconParentView.setTag(8);
                    mIconParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);
                }
            }
            if (null != mIconView) {
                mIconView.setTag(8);
                mIconView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
        }
    }

    @Override
    public void initData() {
        // Nothing is filled or hidden when no simplified ad info exists, so every view keeps its
        // createAdView state.
        if (mSimpleAdInfo == null) {
            return;
        }
        refershInterstitialStyle();

        // App, rpk and appointment ads use the app layout on a white rounded background and hide
        // the plain ad image. Every other ad type takes the final else branch.
        if (mSimpleAdInfo.isAppAd() || mSimpleAdInfo.isRpkAd() || mSimpleAdInfo.isAppointmentAd()) {
            mADParentView.setBackgroundDrawable(getADBg(Color.WHITE));

            mAppParentView.setVisibility(View.VISIBLE);
            mAdImageView.setVisibility(View.GONE);

            // Material type 20 selects the icon style: icon area, title and description are shown
            // and the background image is hidden. Any other value shows the full-image style.
            if (mSimpleAdInfo.getMaterialType() == 20) {
                mIconParentView.setVisibility(View.VISIBLE);
                mAppTitleView.setVisibility(View.VISIBLE);
                mAppDescView.setVisibility(View.VISIBLE);
                mAppbgView.setVisibility(View.GONE);

                // A static icon is set directly from the prepared bitmap. A GIF icon is fetched by
                // URL, and the decode is posted to the icon view so it runs on the UI thread after
                // the load succeeds.
                if (!mSimpleAdInfo.isGifAppIconUrl()) {
                    mIconView.setImageBitmap(mSimpleAdInfo.getAppIconBitmap());
                } else {
                    VivoImageloader.get().loadImage(mSimpleAdInfo.getAppIconUrl(), new SimpleImageLoadLoadListener() {
                        @Override
                        public void onSuccess(String simpleImageId, final byte[] gifData, final File file) {
                            mIconView.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    mIconView.setGifRoundWithOverlayColor(Color.WHITE);
                                    mIconView.decode(gifData, file);
                                }
                            });

                        }
                    });
                }
                // The title text goes through the e-commerce marking helper rather than a plain
                // setText, and the detail name views below are filled the same way.
                ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mAppTitleView,
                        mSimpleAdInfo.getAppTitle());
                mAppDescView.setText(mSimpleAdInfo.getAppDesc());
                // The rating row needs both a positive score and a non-empty download count. For
                // example, a score of 4.5 with a count of "1000" shows it, while a score of 0
                // leaves it INVISIBLE, which keeps its space in the column.
                if (mNormalAppInfo.getScore() > 0.0f && !TextUtils.isEmpty(mNormalAppInfo.getDownloadCount())) {
                    mAppRdv.setDownloadStr(mNormalAppInfo.getDownloadCount() + StringDecoder2.decode(new byte[]{}, 29));
                    mAppRdv.setRating(mNormalAppInfo.getScore());

                    int orientation = getContext()
                            .getResources()
                            .getConfiguration()
                            .orientation;

                    // In portrait the rating gets a 14dp top margin, otherwise 9dp. This reuses
                    // the row's existing LinearLayout params, which createAdView set when adding
                    // the row.
                    LinearLayout.LayoutParams rdvParams = (LinearLayout.LayoutParams) mAppRdv.getLayoutParams();
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        rdvParams.setMargins(0, DensityUtils.dp2px(getContext(), 14), 0, 0);
                    } else {
                        rdvParams.setMargins(0, DensityUtils.dp2px(getContext(), 9), 0, 0);
                    }


                    mAppRdv.setLayoutParams(rdvParams);
                    mAppRdv.setVisibility(View.VISIBLE);
                } else {
                    mAppRdv.setVisibility(View.INVISIBLE);
                }

                //无图模式展示更多，开发者
                if (FiveElementCheckUtil.shouldShowElement(adItemData) && mTvAppDeveloper != null) {
                    NormalAppInfo appInfo = adItemData.getNormalAppInfo();
                    mAppRdv.setVisibility(View.GONE);
                    mAppTitleView.setVisibility(View.GONE);
                    mTvAppNameNoImage.setMaxLines(1);
                    mTvAppNameNoImage.setMaxEms(6);
                    mTvAppNameNoImage.setEllipsize(TextUtils.TruncateAt.END);
                    ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mTvAppNameNoImage,
                            appInfo.getName());
                    mTvAppVersionNoImage.setMaxLines(1);
                    mTvAppVersionNoImage.setEllipsize(TextUtils.TruncateAt.END);
                    mTvAppVersionNoImage.setText(StringDecoder.decode(new byte[]{}, 39) + appInfo.getVersionName());
                    mTvNoImageAppDeveloper.setText(adItemData.getNormalAppInfo().getDeveloper()
                            + StringDecoder.decode(new byte[]{}, 123) + adItemData.getNormalAppInfo().getSize() / 1024
                            + StringDecoder.decode(new byte[]{}, 167));
                    // Hides the full-image block's name and developer so the icon style does not
                    // show the app name twice.
                    setImageFiveVisibility(View.GONE);
                }
                if (mVersion == 1) {
                    // indexOfChild returns -1 when the view is not in the column, so the removal
                    // runs only when the action view was actually added.
                    if (mAppInfoParentView.indexOfChild(noImageActionView) >= 0) {
                        mAppInfoParentView.removeView(noImageActionView);
                    }
                }
            } else {
                // Full-image style: icon, title, description and rating are hidden, and the ad
                // bitmap fills both the background and any wipe layer on top of it.
                mIconParentView.setVisibility(View.GONE);
                mAppTitleView.setVisibility(View.GONE);
                mAppDescView.setVisibility(View.GONE);
                mAppRdv.setVisibility(View.GONE);
                mAppbgView.setVisibility(View.VISIBLE);

                mAppbgView.setImageBitmap(mSimpleAdInfo.getAdBitmap());
                if (mAppBgWipeImageView != null) {
                    mAppBgWipeImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());
                }

                // These RelativeLayout params replace the info column's match-parent params, so
                // the column shrinks to its content and sits at the bottom centre over the image.
                RelativeLayout.LayoutParams params_installView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params_installView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params_installView.addRule(RelativeLayout.CENTER_HORIZONTAL);

                // Margins of 8dp above and 23.33dp below for the install button. They are used
                // only when no detail block is shown, since that block would otherwise need the
                // space.
                LinearLayout.LayoutParams params_install = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params_install.setMargins(0, DensityUtils.dip2px(getContext(), 8), 0, DensityUtils.dip2px(getContext(),
                        23.33f));
                params_install.gravity = Gravity.CENTER;

                //有图模式展示更多，开发者
                if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                    NormalAppInfo appInfo = adItemData.getNormalAppInfo();
                    mTvAppName.setMaxLines(1);
                    mTvAppName.setMaxEms(7);
                    mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
                    ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mTvAppName,
                            appInfo.getName());
                    mTvAppVersion.setMaxLines(1);
                    mTvAppVersion.setEllipsize(TextUtils.TruncateAt.END);
                    mTvAppVersion.setText(StringDecoder2.decode(new byte[]{}, 72) + appInfo.getVersionName());
                    mTvAppSize.setText(appInfo.getSize() / 1024 + StringDecoder2.decode(new byte[]{}, 148));
                    mTvAppDeveloper.setText((appInfo.getDeveloper()));
                    setNoImageFiveVisibility(View.GONE);
                } else {
                    mInstallView.setLayoutParams(params_install);
                }
                mAppInfoParentView.setLayoutParams(params_installView);
            }
            // Ad style 6 hides the install button in either app style.
            if (6 == mSimpleAdInfo.getAdStyle()) {
                mInstallView.setVisibility(View.GONE);
            }

        } else {

            // Non-app ads hide the app layout and show only the ad image, on a rounded background
            // whose colour comes from a decoded string.
            mADParentView.setBackgroundDrawable(getADBg(Color.parseColor(StringDecoder.decode(new byte[]{}, 220))));

            mAppParentView.setVisibility(View.GONE);
            mAdImageView.setVisibility(View.VISIBLE);

            mAdImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());

            //内容
            if (adItemData != null && adItemData.getActiveButton() != null && (adItemData.getActiveButton()
                    .isWipeType())) {
                mAdWipeImageView = createWipeImageView();
                mADParentView.addView(mAdWipeImageView, mAdImageView.getLayoutParams());
            }

            if (mAdWipeImageView != null) {
                mAdWipeImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());
            }

            // Version 1 builds another manager. Its action view is used only when it already has
            // RelativeLayout params, which are then pinned to the bottom of the outer container.
            // Any slide layer is tagged 8 and given a copy of the ad image's params so it covers
            // the whole image.
            if (mVersion == 1) {
                mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);

                View actionView = mVivoActionViewManager.getActionView();

                if (actionView != null && actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mADParentView.addView(actionView);
                    int iconId = SlideManager.addSlideLayerIfNeed(this, -1, adItemData, getContext(), mADParentView,
                            mVivoActionViewManager);

                    View slideView = mADParentView.findViewById(iconId);
                    if (slideView != null) {
                        slideView.setTag(8);
                        slideView.setLayoutParams(new RelativeLayout.LayoutParams(mAdImageView.getLayoutParams()));
                    }
                }
            }
        }

    }

    @Override
    public void onShake(Analysis analysis) {
        // Without a listener the shake is ignored. With one, the click is always forwarded, even
        // when analysis is null, in which case nothing is filled in.
        if (mOnADWidgetClickListener != null) {
            if (analysis != null) {
                // -999 fills every coordinate because a shake has no touch point. Button-click
                // area 3 and the SHAKE action identify the trigger, and the listener is called
                // with a null view.
                analysis.setRawX(-999)
                        .setRawY(-999)
                        .setX(-999)
                        .setY(-999)
                        .setBtnClick(true)
                        .setBtnClickArea(3)
                        .setTriggerAction(Constants.TriggerAction.SHAKE);
            }
            mOnADWidgetClickListener.onClick(null, analysis);
        }
    }

    @Override
    public void onSlide(View v, Analysis analysis) {
        if (mOnADWidgetClickListener != null) {
            if (analysis != null) {
                // Like onShake, but angle and speed are set to 0, the click area is 2, the action
                // is SLIDE, and the view that received the slide is passed through.
                analysis.setRawX(-999)
                        .setRawY(-999)
                        .setX(-999)
                        .setY(-999)
                        .setAngle(0)
                        .setSpeed(0)
                        .setBtnClick(true)
                        .setBtnClickArea(2)
                        .setTriggerAction(Constants.TriggerAction.SLIDE);
            }
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    @Override
    public void dismiss() {
        // The base dismissal runs first, then the interaction metrics are gathered and reported.
        super.dismiss();
        // The metrics stay 0 when no action-view manager was created, so the report still receives
        // numbers.
        double angel = 0;
        double speed = 0;
        double distance = 0;
        if (mVivoActionViewManager != null) {
            angel = mVivoActionViewManager.getAngel();
            speed = mVivoActionViewManager.getSpeed();
            distance = mVivoActionViewManager.getDistance();
        }
        // For wipe-type ads the wipe distance replaces the manager's distance. The ad image's
        // layer is checked first, then the background's, and only one of them can have been
        // created for a given ad type.
        if (adItemData != null && adItemData.getActiveButton() != null && (adItemData.getActiveButton()
                .isWipeType())) {
            if (mAdWipeImageView != null) {
                distance = mAdWipeImageView.getDistance();
            } else if (mAppBgWipeImageView != null) {
                distance = mAppBgWipeImageView.getDistance();
            }
        }
        // Reports the end of the ad with the collected angle, speed and distance, then hands the
        // ad item to the app-store notify handler.
        ReportUtil.reportAdOver(adItemData, mSourceAppend, angel, speed, distance);
        PartAppStoreNofityHandler.part2Global(adItemData);
    }
}
