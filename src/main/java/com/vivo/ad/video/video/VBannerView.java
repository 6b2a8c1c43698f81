/*
 * Builds a white, horizontal ad banner and fills it from an ADItemData: a rounded icon on the
 * left, a title and description in the middle, and an install button on the right, with an ad tag
 * laid over the top-left corner. The view tree is built once in the constructor, and a hidden
 * five-element block (app name and version, description, size, developer, privacy) is placed
 * inside the middle column. Callers then call render to load the icon and texts, optionally
 * renderFiveElement to swap the title and description for that block, and renderDeployClickView to
 * add a hot-area button. The click setters route icon, text, button and whole-view taps to
 * OnADWidgetItemClickListener instances, passing the touch coordinates recorded in
 * onInterceptTouchEvent.
 */
package com.vivo.ad.video.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BannerBtnDeployHotView;
import com.vivo.mobilead.unified.base.view.area.BannerFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.io.File;

import app.ads.interstitial.util.ActivityRefHolder;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

/**
 * 左边是icon图片
 * 中间是文字描述（两行，一行标题，一行简述）
 * 右边是按钮
 */
public class VBannerView extends RelativeLayout implements S1View {

    /**
     * Padding values are in dp and are converted with DensityUtils.dip2px before use, so they
     * scale with screen density.
     */
    public static final int PORTRAIT_PADDING_LEFT = 17; // 左
    public static final int PORTRAIT_PADDING_TOP = 14; // 上
    public static final int PORTRAIT_PADDING_RIGHT = 23; // 右
    public static final int PORTRAIT_PADDING_BOTTOM = 14; // 下

    public static final int LANDSCAPE_PADDING_LEFT = 20; // 左
    public static final int LANDSCAPE_PADDING_TOP = 10; // 上
    public static final int LANDSCAPE_PADDING_RIGHT = 13; // 右
    public static final int LANDSCAPE_PADDING_BOTTOM = 10; // 下

    /**
     * Read by addFiveElement while the constructor runs, so it has to be set before initView is
     * called.
     */
    private boolean mIsLandscape; // 是否横屏

    /**
     * Horizontal row that holds the icon, the text column and the button wrapper, in that order.
     */
    private LinearLayout llContainer;
    private BannerGifView ivIcon; // 左ICON
    private TextView tvTitle; // 标题
    private TextView tvDesc; // 描述。
    private LinearLayout.LayoutParams detailLayoutParams;
    private BannerBtnAdInstallView adInstallView;
    /**
     * Text column that takes the width left over between the icon and the button, because its
     * layout params have weight 1.
     */
    private BannerFiveElementLinearLayoutView llDetail; // 标题和描述区域。
    /**
     * The install button is added here first; renderDeployClickView may add a hot-area view on top
     * of it.
     */
    private RelativeLayout mClickDeployWrapper; // 按钮与热区的容器。
    private BannerBtnDeployHotView mHotView; // 热区item
    private LinearLayout.LayoutParams btnLayoutParams;
    private ADTagView adTagView;
    /**
     * Starts GONE and becomes visible only when renderFiveElement finds that the five elements
     * should be shown.
     */
    private BannerFiveElementLinearLayoutView mFiveLL; // 五要素整块布局。
    private TextView mTvFiveTitle; // 五要素标题。
    private TextView mTvFiveDec; // 五要素文字信息。
    private TextView tvAppSize; // 五要素APP大小信息。
    private TextView tvDeveloper; // 五要素开发者信息。
    private PrivacyAndPermission privacyAndPermission; // 五要素隐私信息。
    private FiveElementLinearLayoutView privacyLayout;
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    /**
     * Title chosen by render, which is either the video title or the app name when the five
     * elements apply.
     */
    private String mTvTitleString;
    /**
     * Set true once a complete hot area replaces the button's own click handling; after that,
     * setBtnText leaves the button text alone.
     */
    private boolean isDeploy;
    /**
     * Button mode passed to renderDeployClickView; it stays 0 unless setInstallStyle has set it to
     * 3 first.
     */
    private int mBtnMode = 0;
    private ADItemData mADItemData;

    /**
     * Coordinates of the last ACTION_UP seen by onInterceptTouchEvent, relative to this view; rawX
     * and rawY hold the same point in screen coordinates.
     */
    private int x;
    private int y;
    private int rawX;
    private int rawY;

    /**
     * Constructor for code that knows the orientation; the other two constructors leave
     * mIsLandscape false and so always get the portrait arrangement of the five-element block.
     */
    public VBannerView(Context context, boolean isLandscape) {
        super(context);
        reservedText = StringDecoder.decode(new byte[]{}, 80);
        reservedSubText = DecryptionKt.decryptWithKey(new byte[]{}, 243);
        reservedExtraText = DecryptionKt.decryptWithKey(new byte[]{}, 66);
        // Assigned before initView because addFiveElement chooses its row arrangement from this
        // flag.
        mIsLandscape = isLandscape;
        initView(context);
    }

    private static final String DESC_TEXT_COLOR = null;
    private static final String INSTALL_TEXT_COLOR = null;
    private static final String INSTALL_BG_COLOR = null;
    private static final String TITLE_TEXT_COLOR = null;

    private static final int ICON_WIDTH = 40;
    private static final int ICON_HEIGHT = 40;
    private static final int ICON_RADIUS = 16;
    private static final int TITLE_TEXT_SIZE = 17;
    private static final int DESC_TEXT_SIZE = 12;
    private static final int DESC_PADDING_TOP = 2;
    private static final int DETAIL_LEFT = 12;
    private static final int DETAIL_RIGHT = 14;
    private static final int INSTALL_WIDTH = 87;
    private static final int INSTALL_HEIGHT = 25;
    private static final int INSTALL_TEXT_SIZE = 12;
    private static final int INSTALL_BG_CORNER_RADIUS = 18;

    private String reservedText;
    private String reservedSubText;
    private String reservedExtraText;

    private void initView(Context context) {
        // Builds every child view once. Icon, text column and button wrapper sit in llContainer,
        // and the ad tag is added afterwards so it draws above them.
        setBackgroundColor(0xFFFFFFFF);

        llContainer = new LinearLayout(context);
        llContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams param = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Only the portrait padding is applied here; nothing in this class changes it when render
        // is called with a landscape flag.
        llContainer.setPadding(DensityUtils.dip2px(context, PORTRAIT_PADDING_LEFT),
                DensityUtils.dip2px(context, PORTRAIT_PADDING_TOP),
                DensityUtils.dip2px(context,  PORTRAIT_PADDING_RIGHT),
                DensityUtils.dip2px(context, PORTRAIT_PADDING_BOTTOM));

        // The icon view gets its corner radius in pixels, so 16 dp becomes 32 px on a density-2
        // screen.
        ivIcon = new BannerGifView(context, DensityUtils.dip2px(context, ICON_RADIUS));
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, ICON_WIDTH),
                DensityUtils.dip2px(context, ICON_HEIGHT));


        ivIcon.setLayoutParams(iconParam);


        llDetail = new BannerFiveElementLinearLayoutView(context);
        llDetail.setOrientation(LinearLayout.VERTICAL);
        detailLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        detailLayoutParams.leftMargin = DensityUtils.dip2px(context, DETAIL_LEFT);
        detailLayoutParams.rightMargin = DensityUtils.dip2px(context, DETAIL_RIGHT);
        // Weight 1 with WRAP_CONTENT width lets the text column expand into the free space, which
        // keeps the button pinned to the right edge.
        detailLayoutParams.weight = 1;

        llDetail.setLayoutParams(detailLayoutParams);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        tvTitle.setTextColor(Color.parseColor(DecryptionKt.decryptWithKey(new byte[]{}, 153)));
        tvTitle.setTypeface(Typeface.create(DecryptionKt.decryptWithKey(new byte[]{}, 66), Typeface.NORMAL));
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setMaxLines(1);

        tvDesc = new TextView(context);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DESC_TEXT_SIZE);
        tvDesc.setMaxLines(1);
        tvDesc.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 171)));
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        // Only the top padding is changed; the other three sides keep the TextView's existing
        // padding.
        tvDesc.setPadding(tvDesc.getPaddingLeft(),
                DensityUtils.dip2px(context, DESC_PADDING_TOP),
                tvDesc.getPaddingRight(), tvDesc.getPaddingBottom());

        llDetail.addView(tvTitle);
        llDetail.addView(tvDesc);

        // add 五要素
        addFiveElement(llDetail);

        // 点击响应区域 + 按钮Wrapper。
        mClickDeployWrapper = new RelativeLayout(getContext());
        // setBtnSmall is the default size; setInstallStyle later switches the button to
        // setBtnBigger.
        adInstallView = new BannerBtnAdInstallView(context);
        adInstallView.setBtnSmall();

        ActivityRefHolder.hold(adInstallView);

        mClickDeployWrapper.addView(adInstallView);


        adTagView = new ADTagView(getContext());
        // All eight radii are zero, so the tag background has square corners.
        adTagView.setTagBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 102)),
                new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f});
        adTagView.setTextStyle(10, Color.WHITE);

        LayoutParams tagParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Together with ALIGN_PARENT_LEFT, this places the tag in the top-left corner of this
        // RelativeLayout, overlapping the padded row.
        tagParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        llContainer.addView(ivIcon);
        llContainer.addView(llDetail);
        llContainer.addView(mClickDeployWrapper);


        // llContainer fills the width and wraps its height, so the banner's height comes from the
        // tallest child plus the padding.
        addView(llContainer, param);
        // Added after llContainer so it is drawn on top of the row's content.
        addView(adTagView, tagParam);
    }

    /**
     * Builds the five-element block inside root, which is llDetail. The arrangement is fixed here
     * from mIsLandscape: landscape puts the description and size on one row and developer plus
     * privacy on the next; portrait stacks description and developer, then size plus privacy.
     */
    private void addFiveElement(ViewGroup root) {
        final LinearLayout.LayoutParams mLayParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mFiveLL = new BannerFiveElementLinearLayoutView(getContext());
        mFiveLL.setOrientation(LinearLayout.VERTICAL);

        mTvFiveTitle = new TextView(getContext());
        mTvFiveDec = new TextView(getContext());

        mTvFiveTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvFiveTitle.setTextColor(Color.parseColor(DecryptionKt.decryptWithKey(new byte[]{}, 137)));
        mTvFiveTitle.setSingleLine();
        mTvFiveTitle.setEllipsize(TextUtils.TruncateAt.END);


        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTvFiveTitle.setLayoutParams(titleParams);


        mTvFiveDec.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvFiveDec.setSingleLine();
        mTvFiveDec.setEllipsize(TextUtils.TruncateAt.END);
        mTvFiveDec.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 193)));


        LinearLayout.LayoutParams decParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 8 dp right margin separates the description from the size text when both share a row
        // in landscape.
        decParams.rightMargin = DensityUtils.dp2px(getContext(), 8);
        mTvFiveDec.setLayoutParams(decParams);

        tvAppSize = new TextView(getContext());
        tvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tvAppSize.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 36)));
        LinearLayout.LayoutParams appSizeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvAppSize.setLayoutParams(appSizeParams);

        // 点击APP大小，触发父容器的点击。
        tvAppSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards a tap on the size text to the enclosing column, so it behaves like a
                // tap anywhere on that column.
                root.performClick();
            }
        });


        tvDeveloper = new TextView(getContext());
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        // The developer text, the privacy row and the block itself are made non-clickable so their
        // taps fall through to the parent views.
        tvDeveloper.setClickable(false);
        tvDeveloper.setSingleLine();
        tvDeveloper.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 122)));

        LinearLayout.LayoutParams tvDeveloperParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvDeveloper.setLayoutParams(tvDeveloperParams);

        // 隐私权限
        privacyAndPermission = new PrivacyAndPermission(getContext());
        LinearLayout.LayoutParams privacyAndPermissionParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        privacyAndPermission.setLayoutParams(privacyAndPermissionParams);
        privacyLayout = new FiveElementLinearLayoutView(getContext());
        LinearLayout.LayoutParams privacyLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        privacyLayout.setOrientation(LinearLayout.HORIZONTAL);
        privacyLayout.setClickable(false);
        privacyLayout.setLayoutParams(privacyLayoutParams);

        mFiveLL.addView(mTvFiveTitle);

        // Non-clickable, so taps on the block reach llDetail unless setFiveElementClickListener
        // installs its own listener.
        mFiveLL.setClickable(false);

        // The landscape branch nests an extra horizontal row so the description and app size
        // appear side by side.
        if (mIsLandscape) {
            LinearLayout line2LL1 = new LinearLayout(getContext());
            line2LL1.setOrientation(LinearLayout.HORIZONTAL);
            line2LL1.addView(mTvFiveDec);
            line2LL1.addView(tvAppSize);
            mFiveLL.addView(line2LL1, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            privacyLayout.addView(tvDeveloper);
            privacyLayout.addView(privacyAndPermission, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mFiveLL.addView(privacyLayout);
        } else {
            // In portrait, the description and the developer each take their own line, and size
            // plus privacy share the last line.
            mFiveLL.addView(mTvFiveDec);
            mFiveLL.addView(tvDeveloper);

            privacyLayout.addView(tvAppSize);
            privacyLayout.addView(privacyAndPermission);
            mFiveLL.addView(privacyLayout);

        }
        // The block stays hidden until renderFiveElement shows it and hides tvTitle and tvDesc.
        mFiveLL.setVisibility(GONE);
        root.addView(mFiveLL, mLayParam);
    }

    /**
     * Hides the ad tag in the corner; the null check covers calls made before the tag exists.
     */
    public void hidAdLogo() {
        if (this.adTagView != null) {
            adTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Records where the finger was lifted so the whole-view click listener in setBgClick can
     * report the position.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //x，y 和 rawX，rawY 分别是点击的相对坐标和屏幕坐标

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A click is delivered after ACTION_UP, so these values are already updated by the
            // time setBgClick's onClick reads them.
            x = (int) ev.getX();
            y = (int) ev.getY();
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();

        }
        // Returns the default result, so children still receive the touch events; this method only
        // observes them.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 渲染数据
     *
     * @param itemData 数据
     */
    public void render(final ADItemData itemData, boolean isLandscape, final int iconGifRoundWithOverlayColor) {
        // Stores the orientation flag, but the five-element layout built at construction time is
        // not rearranged here.
        mIsLandscape = isLandscape;
        mADItemData = itemData;
        // With no Video, nothing is rendered: the icon, texts, button and tag keep their previous
        // state.
        Video video = itemData.getVideo();
        if (video == null) {
            return;
        }
        mTvTitleString = video.getTitle();
        // 如果五要素需要展示，就把标题换成APP的名称。
        if (FiveElementCheckUtil.shouldShowElement(itemData)) {
            // When shouldShowElement is true but the app info is null, the video title is kept.
            NormalAppInfo appInfo = itemData.getNormalAppInfo();
            if (appInfo != null) {
                mTvTitleString = appInfo.getName();
            }
        }
        String desc = video.getDesc();
        // Icon loading has three paths. With the loader switch on, one listener handles both the
        // bitmap and the raw-data callbacks. With it off, a URL ending in the decoded suffix is
        // loaded as raw data for the animated icon, and any other URL is taken as a bitmap from
        // MaterialHelper right away.
        String iconUrl = AdItemDataUtil.getIconUrl(itemData);

        if (itemData.getImageLoaderSwitch()) {
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // isFinish is false for any context that is not an Activity, so the bitmap is
                    // still set in that case.
                    if (!isFinish(getContext())) {
                        setIcon(bitmap);
                    }
                }

                @Override
                public void onSuccess(String url, byte[] data, File file) {
                    super.onSuccess(url, data, file);
                    // The round and overlay setting is applied before the data is decoded, so the
                    // first frame already uses it.
                    setIconGifRoundWithOverlayColor(iconGifRoundWithOverlayColor);
                    setIconGifData(data, file);
                }
            });
        } else {
            if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder.decode(new byte[]{}, 169))) {
                VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String url, byte[] data, File file) {
                        super.onSuccess(url, data, file);
                        setIconGifRoundWithOverlayColor(iconGifRoundWithOverlayColor);
                        setIconGifData(data, file);
                    }
                });
            } else {
                // Synchronous path: whatever bitmap MaterialHelper returns for the URL is set
                // directly.
                setIcon(MaterialHelper.from().getBitmap(iconUrl));
            }
        }
        // The title and description are set after the icon request starts, so they appear without
        // waiting for the image.
        setTitle(mTvTitleString);

        setDesc(desc);

        adInstallView.setText(itemData);

        adTagView.setTagData(MaterialHelper.from().getBitmap(itemData.getAdLogo()), itemData.getAdText(), itemData.getTag());

        // Runs after setTitle so the commerce marking is applied to the title text chosen above.
        ADECommerceMarkUtils.setECommerceTextView(getContext(), itemData, tvTitle, mTvTitleString);
        // The commerce button styling is only applied when the button reports mode 2 or 3.
        if (adInstallView.getMode() == 3 || adInstallView.getMode() == 2) {
            ADECommerceMarkUtils.setECommerceButton(getContext(), itemData, adInstallView);
        }
    }

    /**
     * Reports whether the hosting Activity is finishing, so a late image callback skips setting
     * the bitmap.
     */
    private boolean isFinish(Context mContext) {
        boolean result = false;
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            result = activity.isFinishing();
        }
        return result;
    }

    /**
     * 渲染特殊的按钮。
     *
     * @param itemData
     */
    public void renderDeployClickView(ADItemData itemData) {
        // Needs a deploy-button config and ad type 4; otherwise the normal install button is left
        // as it is.
        DeployClickBtnInfo.DeployBtnInfo deployClickBtn = itemData.getDeployClickBtn();
        // 只有广告类型是4的时候，才会有此逻辑。
        if (deployClickBtn != null && itemData.getAdType() == 4) {
            // Uses mBtnMode, so setInstallStyle has to run before this call for the bigger-button
            // mode 3 to reach the button.
            adInstallView.renderDeployClickView(itemData, mBtnMode);
            // 渲染特殊的按钮。
            if (deployClickBtn.isHotAreaComplete()) {
                // Clearing the button's listener lets the hot-area view take over click handling
                // for this area.
                adInstallView.setOnAWClickListener(null);
                isDeploy = true;
                mHotView = new BannerBtnDeployHotView(getContext());
                // Takes the listener saved by setBtnClick, so setBtnClick has to be called before
                // this method or the hot view gets a null listener.
                mHotView.setOnADWidgetClickListener(mOnADWidgetClickListener);
                mHotView.setDataToView(deployClickBtn);
                // Added after the button inside the RelativeLayout wrapper, so it sits on top of
                // the button.
                mClickDeployWrapper.addView(mHotView);
            }
        }
    }

    /**
     * 渲染五要素布局
     *
     * @param mADItemData
     * @param clickListener
     */
    public void renderFiveElement(ADItemData mADItemData, PrivacyPermissionDialog.OnDialogListener clickListener, String from) {
        // Replaces the plain title and description with the five-element block. It should run
        // after render, because it copies tvDesc's current text into the block's description.
        if (FiveElementCheckUtil.shouldShowElement(mADItemData)) {
            NormalAppInfo appInfo = mADItemData.getNormalAppInfo();

            // 五要素
            mFiveLL.setVisibility(View.VISIBLE);
            privacyAndPermission.setAdItemData(mADItemData, from);
            privacyAndPermission.setDialogListener(clickListener);
            // Title line is the app name, then a decoded separator, then the version name.
            mTvFiveTitle.setText(appInfo.getName() + DecryptionKt.decryptWithKey(new byte[]{}, 43) + appInfo.getVersionName());
            tvDeveloper.setText(appInfo.getDeveloper());
            // Integer division by 1024 truncates: 5,000,000 / 1024 gives 4882, which is shown
            // before a decoded unit suffix.
            long size = appInfo.getSize() / 1024L;
            tvAppSize.setText(size + StringDecoder.decode(new byte[]{}, 102));

            // Text colors are set again here, replacing the colors chosen in addFiveElement.
            mTvFiveDec.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 151)));
            tvAppSize.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 192)));
            tvDeveloper.setTextColor(Color.parseColor(DecryptionKt.decryptWithKey(new byte[]{}, 69)));


            // The five-element title takes over the title's place, so the original title view is
            // hidden.
            if (tvTitle != null) {
                tvTitle.setVisibility(GONE);
            }
            if (tvDesc != null) {
                // The description moves into the block with a decoded suffix appended, and the
                // original description view is hidden.
                mTvFiveDec.setText(tvDesc.getText() + DecryptionKt.decryptWithKey(new byte[]{}, 26));
                tvDesc.setVisibility(GONE);
            }
        }

        // 如果是商业化，可能需要重设标题TextView。
        ADECommerceMarkUtils.setECommerceTextView(getContext(), mADItemData, (TextView) mTvFiveTitle, String.valueOf(mTvFiveTitle.getText()));
        // Same commerce button check as in render, run again after the five-element texts may have
        // changed.
        if (adInstallView.getMode() == 3 || adInstallView.getMode() == 2) {
            ADECommerceMarkUtils.setECommerceButton(getContext(), mADItemData, adInstallView);
        }
    }

    /**
     * 设置背景点击
     */
    public void setBgClick(final OnADWidgetItemClickListener onViewClickListener) {

        //左边中间部分响应 onViewClickListener
        llDetail.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            // Wraps the caller's listener so the text column and the icon report clicks the same
            // way; a null listener turns the tap into a no-op.
            @Override
            public void onClick(View view, Analysis analysis) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(view, analysis);
                }
            }
        });
        //左边ICON 响应 onViewClickListener
        ivIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(view, analysis);
                }
            }
        });
        //整块 响应 onViewClickListener
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts from a blank Analysis, so a failure while building the detailed one still
                // sends a click to the listener.
                Analysis mAnalysis = new Analysis();
                // Combines the coordinates recorded on ACTION_UP with the jump and area data from
                // NativeManager; any Throwable falls back to the blank Analysis.
                try {
                    mAnalysis = Analysis.defaultInit(rawX, rawY, x, y,
                            false, Constants.TriggerAction.CLICK)
                            .setStoreParam(NativeManager.from().handlerJump(view))
                            .setArea(NativeManager.from().getArea(view));
                } catch (Throwable ignore) {
                }
                // The null check lets the view be clickable even when no listener was given.
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(view, mAnalysis);
                }
            }
        });
    }

    /**
     * 设置 APP button 点击监听器
     *
     * @param onClickListener
     */
    public void setBtnClick(OnADWidgetItemClickListener onClickListener) {
        // Saved so that renderDeployClickView can pass the same listener to the hot-area view
        // later.
        mOnADWidgetClickListener = onClickListener;
        adInstallView.setOnAWClickListener(onClickListener);
    }

    /**
     * 设置五要素点击
     */
    public void setFiveElementClickListener(OnADWidgetItemClickListener clickListener) {
        // Gives the five-element block its own click handling instead of letting taps pass to the
        // text column.
        mFiveLL.setOnADWidgetClickListener(clickListener);
    }


    /**
     * 设置右边按钮文字
     *
     * @param text
     */
    public void setBtnText(String text) {
        // Once the deploy hot area is active, outside text updates are ignored so the deploy
        // button's content stays.
        if (!isDeploy) {
            adInstallView.setText(text);
        }
    }


    /**
     * 设置信息描述
     *
     * @param desc 信息描述
     */
    public void setDesc(String desc) {
        // render calls this with the video description, and renderFiveElement later copies this
        // text.
        tvDesc.setText(desc);
    }

    /**
     * 设置文字区域左右间距
     *
     * @param paddingLeft  左间距
     * @param paddingRight 右间距
     */
    public void setDescDivider(int paddingLeft, int paddingRight) {
        // Changes the params object llDetail already holds; the values are in dp and are converted
        // to pixels here.
        detailLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), paddingLeft);
        detailLayoutParams.rightMargin = DensityUtils.dip2px(getContext(), paddingRight);
    }

    /**
     * 设置LOGO
     *
     * @param bitmap 图片bitmap
     */
    public void setIcon(Bitmap bitmap) {
        // Direct bitmap path used by render when a bitmap, not animated data, is available.
        ivIcon.setImageBitmap(bitmap);
    }

    /**
     * 设置Gif图片 Data数据
     */
    public void setIconGifData(byte[] data, File file) {
        // Passes raw icon data and its file to the icon view for decoding; render calls this from
        // the loader's data callback.
        ivIcon.decode(data, file);
    }

    /**
     * 设置Gif图片 ShapeRadius
     */
    public void setIconGifRoundWithOverlayColor(int shapeRadius) {
        // Despite the parameter name, render passes its iconGifRoundWithOverlayColor argument
        // straight through here.
        ivIcon.setGifRoundWithOverlayColor(shapeRadius);
    }


    /**
     * 设置button style
     */
    public void setInstallStyle() {
        // Besides enlarging the button, this sets mBtnMode to 3 for a later renderDeployClickView
        // call.
        if (adInstallView != null) {
            adInstallView.setBtnBigger();
            mBtnMode = 3;
        }
    }

    /**
     * 设置产品标题
     *
     * @param title 产品标题
     */
    public void setTitle(String title) {
        // render calls this with the chosen title; commerce marking is applied to tvTitle
        // afterwards.
        tvTitle.setText(title);
    }

    /**
     * Constructor for inflation from XML; it delegates with a default style of 0.
     */
    public VBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        reservedText = DecryptionKt.decryptWithKey(new byte[]{}, 122);
        reservedSubText = DecryptionKt.decryptWithKey(new byte[]{}, 166);
        reservedExtraText = StringDecoder.decode(new byte[]{}, 67);
        // mIsLandscape is still false here, so the five-element block is built in its portrait
        // arrangement.
        initView(context);
    }
}
