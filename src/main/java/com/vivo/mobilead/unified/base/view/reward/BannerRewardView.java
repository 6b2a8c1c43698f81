/*
 * Builds a reward-style banner card for one ad: a rounded root column holds an icon, an app info
 * row, a colored hint line, an install button and an ending element view. The constructors build
 * the empty views, and setAdData later fills them from an ADItemData. Taps on the background, the
 * icon or the button go to the listener given to setBtnClick, together with touch coordinates that
 * onInterceptTouchEvent records. setLayoutOrientation switches the card between full width and a
 * fixed 233dp width, which onLayout applies. Each time the view is attached, a one-shot pre-draw
 * hook passes the name view, the button and the root to ADECommerceMarkUtils.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.OnBannerExpandClickListener;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView3;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.unified.base.view.area.BannerLinearLayout;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class BannerRewardView extends LinearLayout {

    /**
     * Touch coordinates of the last ACTION_UP: raw values are screen positions and x/y are
     * relative to this view. The click handlers read them to build the Analysis they report.
     */
    public int rawX;
    public int rawY;
    public int x;
    public int y;


    private ADItemData mItemData = null;
    private PrivacyPermissionDialog.OnDialogListener mPermissionDialogListener;
    private BannerLinearLayout mRootLayout = null;
    private OnBannerExpandClickListener mBannerClickListener;
    /**
     * Text of the hint line. It starts from a decoded default, setAdData may replace it with the
     * first click-reward style's prefix, and refreshMiddleText appends rewardText when it is
     * absent.
     */
    private String mAwardHintPrefix = StringDecoder2.decode(new byte[]{}, 192);

    private BannerGifView mIvIcon;
    private LinearLayout mLlAppInfo;
    private TextView mTvAppName;
    private TextView mTvAppVersion;
    private TextView mTvAppSize;
    private TextView mMiddleText;
    private BannerBtnAdInstallView mAdInstallView;

    public BannerRewardView(@NonNull Context context) {
        this(context, null);
    }


    public BannerRewardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerRewardView(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Values accepted by setLayoutOrientation. onLayout ignores any other value and leaves the
     * root width as it is.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutOrientationMode {
    }

    /**
     * Read only in onLayout, so a change takes effect through the requestLayout in
     * setLayoutOrientation.
     */
    private int mOrientation = VERTICAL;


    /**
     * Runs from every constructor, so all child views exist before setAdData or any setter is
     * called. The children are added to mRootLayout in the order icon, info row, hint, button, and
     * setAdData later appends the ending element last.
     */
    private void initView() {
        setId(ViewUtils.generateViewId());

        //根布局
        mRootLayout = new BannerLinearLayout(getContext());
        int dp = (int) DensityUtils.dip2px(getContext(), 199.33333f);
        LinearLayout.LayoutParams rootViewParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rootViewParam.gravity = Gravity.CENTER;
        // 15dp on every side of the outer view, so the root card never touches this view's edges.
        setPadding((int) DensityUtils.dip2px(getContext(), 15),
                (int) DensityUtils.dip2px(getContext(), 15),
                (int) DensityUtils.dip2px(getContext(), 15),
                (int) DensityUtils.dip2px(getContext(), 15));
        mRootLayout.setLayoutParams(rootViewParam);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        // Rounded background for the card, built from the radius argument 16 and a decoded color.
        mRootLayout.setBackground(DynamicUtil.getDynamicDrawable(getContext(), 16,
                StringDecoder.decode(new byte[]{}, 154)));
        addView(mRootLayout);

        //顶部图标
        initTopAppIcon();
        //APP信息
        initAppInfo(getContext());
        //中间文本信息
        initMiddleText();
        //底部按钮
        initBottomButton();


        // A tap on the card background is reported only when a listener is set and
        // AdClickComplianceUtil allows banner clicks for the current item.
        mRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBannerClickListener != null && AdClickComplianceUtil.isBannerClickable(mItemData)) {
                    Analysis analysis = new Analysis();
                    // If building the detailed Analysis throws, the blank Analysis created above
                    // is still sent, so the click is reported without coordinates or area.
                    try {
                        analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                                .setStoreParam(NativeManager.from().handlerJump(v)).setArea(
                                NativeManager.from().getArea(v));
                    } catch (Exception ignore) {
                    }
                    // Background and icon taps both pass area code 4. The install button passes 3.
                    mBannerClickListener.onBgClick(mItemData, analysis, 4);
                }
            }
        });
        // Only created here. setAdData fills it and adds it to the card, and
        // setPermissionDialogListener forwards to it.
        endingElementView3 = new EndingElementView3(getContext());
    }

    private EndingElementView3 endingElementView3;

    private void initBottomButton() {
        mAdInstallView = new BannerBtnAdInstallView(getContext());

        // Button height is 41.33dp, with margins of 10dp above and below and 15dp on the left and
        // right.
        int height = (int) DensityUtils.dp2px(getContext(), 41.33f);
        ViewGroup.LayoutParams mAdInstallParam = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);

        int topMargin = (int) DensityUtils.dip2px(getContext(), 10);
        int leftMargin = (int) DensityUtils.dip2px(getContext(), 15);
        ((MarginLayoutParams) mAdInstallParam).topMargin = topMargin;
        ((MarginLayoutParams) mAdInstallParam).leftMargin = leftMargin;
        ((MarginLayoutParams) mAdInstallParam).rightMargin = leftMargin;
        ((MarginLayoutParams) mAdInstallParam).bottomMargin = topMargin;
        mRootLayout.addView(mAdInstallView, mAdInstallParam);

        // Unlike the background tap, this path has no compliance check here. It forwards only when
        // a listener, the item and the Analysis supplied by the button are all non-null.
        mAdInstallView.setOnAWClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (mBannerClickListener != null && mItemData != null && analysis != null) {
                    mBannerClickListener.onBtnClick(mItemData, analysis, 3);
                }
            }
        });
    }

    /**
     * Single bold line, ellipsized at the end, with 10dp of horizontal padding. The size starts at
     * 18dip and onLayout changes it to match the orientation.
     */
    private void initMiddleText() {
        mMiddleText = new TextView(getContext());
        LinearLayout.LayoutParams mMiddleTextParam = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMiddleTextParam.gravity = Gravity.CENTER;
        int topMargin = (int) DensityUtils.dip2px(getContext(), 10);
        ((MarginLayoutParams) mMiddleTextParam).topMargin = topMargin;
        mMiddleText.setLayoutParams(mMiddleTextParam);
        mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mMiddleText.setLines(1);
        mMiddleText.setEllipsize(TextUtils.TruncateAt.END);
        mMiddleText.setTypeface(Typeface.DEFAULT_BOLD);
        mMiddleText.setPadding((int) DensityUtils.dip2px(getContext(), 10), 0,
                (int) DensityUtils.dip2px(getContext(), 10), 0);
        // mItemData is still null at this point, so this first call shows the default prefix plus
        // rewardText.
        refreshMiddleText();
        mRootLayout.addView(mMiddleText, mMiddleTextParam);
    }

    /**
     * Horizontal row of name, version and size, centred. The name is capped at 5 ems and the
     * version at 9 ems, both on one line with an end ellipsis, so a long name can't push the size
     * off the row.
     */
    private void initAppInfo(Context context) {
        mTvAppName = new TextView(context);
        mTvAppVersion = new TextView(context);
        mTvAppSize = new TextView(context);

        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        mTvAppName.setMaxLines(1);
        mTvAppName.setMaxEms(5);
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);

        mTvAppVersion.setMaxLines(1);
        mTvAppVersion.setMaxEms(9);
        mTvAppVersion.setEllipsize(TextUtils.TruncateAt.END);

        // One decoded color string is parsed once and used for all three labels.
        String textColor = StringDecoder2.decode(new byte[]{}, 117);
        mTvAppName.setTextColor(Color.parseColor(textColor));
        mTvAppVersion.setTextColor(Color.parseColor(textColor));
        mTvAppSize.setTextColor(Color.parseColor(textColor));

        int mWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
        int mHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams mTvAppNameParam = new LinearLayout.LayoutParams(mWidth, mHeight);
        LinearLayout.LayoutParams mTvAppVersionParam = new LinearLayout.LayoutParams(mWidth,
                mHeight);

        int marginR = (int) DensityUtils.dip2px(context, 5);
        mTvAppNameParam.rightMargin = marginR;
        mTvAppVersionParam.rightMargin = marginR;

        mLlAppInfo = new LinearLayout(context);
        mLlAppInfo.addView(mTvAppName, mTvAppNameParam);
        mLlAppInfo.addView(mTvAppVersion, mTvAppVersionParam);
        mLlAppInfo.addView(mTvAppSize);
        mLlAppInfo.setOrientation(LinearLayout.HORIZONTAL);
        mLlAppInfo.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams mLlAppInfoParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLlAppInfoParam.gravity = Gravity.CENTER;
        int topMargin = (int) DensityUtils.dip2px(getContext(), 10);
        ((MarginLayoutParams) mLlAppInfoParam).topMargin = topMargin;
        // mRootLayout is always created in initView before this runs, so the check only protects
        // against a different call order.
        if (mRootLayout != null) {
            mRootLayout.addView(mLlAppInfo, mLlAppInfoParam);
        }

    }

    private void initTopAppIcon() {
        // 50dp square icon. The 12dp passed to BannerGifView is handed over at construction.
        mIvIcon = new BannerGifView(getContext(), (int) DensityUtils.dip2px(getContext(), 12));
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        int iconWidth = (int) DensityUtils.dip2px(getContext(), 50);
        LinearLayout.LayoutParams mIvIconParam = new LinearLayout.LayoutParams(iconWidth,
                iconWidth);
        mIvIconParam.gravity = Gravity.CENTER;
        int marginTop = (int) DensityUtils.dip2px(getContext(), 15);
        ((MarginLayoutParams) mIvIconParam).topMargin = marginTop;
        if (mRootLayout != null) {
            mRootLayout.addView(mIvIcon, mIvIconParam);
        }

        // Same reporting path as the card background tap, including the compliance check and area
        // code 4.
        mIvIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBannerClickListener != null && AdClickComplianceUtil.isBannerClickable(mItemData)) {
                    Analysis analysis = new Analysis();
                    try {
                        analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                                .setStoreParam(NativeManager.from().handlerJump(v)).setArea(
                                NativeManager.from().getArea(v));
                    } catch (Exception ignore) {
                    }
                    mBannerClickListener.onBgClick(mItemData, analysis, 4);
                }
            }
        });

    }


    /**
     * Hands the app name, button and root to ADECommerceMarkUtils just before the first draw after
     * attach. By then setAdData has normally set the name text that is passed in.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener =
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes itself first, so the mark is applied once per attach.
                    // onAttachedToWindow registers it again on the next attach.
                    getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
                    ADECommerceMarkUtils.setECommerceMark(getContext(), mItemData, mTvAppName,
                            String.valueOf(
                                    mTvAppName.getText()), mAdInstallView, mRootLayout);
                    // Returning true lets the current frame draw as usual.
                    return true;
                }
            };


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach because the view tree observer belongs to the window the view is
        // attached to.
        getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also removed here in case the view is detached before it ever drew, so the listener does
        // not stay on the old tree.
        getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);

    }

    /**
     * The parent sees an event before its children, so on ACTION_UP the coordinates are stored
     * before a child's onClick (which fires during its own ACTION_UP handling) reads them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        // Only observes the event. The call to super decides interception, so taps still reach the
        // children.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mRootLayout != null
                && mRootLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) mRootLayout.getLayoutParams();
            // VERTICAL: width -1 (MATCH_PARENT) and 18dip hint text. HORIZONTAL: width 233dp and
            // 16dip text. Changing the width here, after super.onLayout, affects the next measure
            // pass.
            if (mOrientation == VERTICAL) {
                layoutParams.width = -1;
                mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else if (mOrientation == HORIZONTAL) {
                layoutParams.width = (int) DensityUtils.dip2px(getContext(), 233);
                mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }


    /**
     * 设置广告数据
     */
    public void setAdData(ADItemData mInteractBannerData) {
        // Stores the item first, because every step below and the later click handlers read
        // mItemData.
        this.mItemData = mInteractBannerData;
        //icon
        if (mIvIcon != null) {
            // The loader may call back off the UI thread, so each result is posted to this view's
            // queue before it touches mIvIcon.
            VivoImageloader.get().loadImage(AdItemDataUtil.getIconUrl(mItemData),
                    new SimpleImageLoadLoadListener() {
                        @Override
                        public void onSuccess(final String url, final Bitmap bitmap) {
                            post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    if (bitmap != null) {
                                        mIvIcon.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final String url, final byte[] gifData,
                                              final File file) {
                            super.onSuccess(url, gifData, file);
                            post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // The GIF result is shown when either raw bytes or a cached
                                    // file is present, with a decoded overlay color for the
                                    // rounded corners.
                                    if (gifData != null || file != null) {
                                        mIvIcon.setGifRoundWithOverlayColor(
                                                ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 133)));
                                        mIvIcon.decode(gifData, file);
                                    }
                                }
                            });

                        }
                    });
        }


        //开发者信息
        if (FiveElementCheckUtil.shouldShowElement(mItemData)) {
            // Name, version and size are filled only when FiveElementCheckUtil allows it. Any
            // exception leaves the labels as they were.
            try {
                NormalAppInfo normalAppInfo = mItemData.getNormalAppInfo();
                if (normalAppInfo != null) {
                    mTvAppName.setText(normalAppInfo.getName());
                    mTvAppVersion.setText(StringDecoder.decode(new byte[]{}, 230) + normalAppInfo.getVersionName());
                    // The size is divided by 1024 with integer division before a decoded suffix is
                    // added. For example, 51200 becomes 50 and 1500 becomes 1.
                    mTvAppSize.setText((normalAppInfo.getSize() / 1024L) + StringDecoder2.decode(new byte[]{}, 151));
                }
            } catch (Exception ignore) {
            }
        }


        // The button text comes from the ad item, with a large style, a decoded text color, 16dip
        // bold type and a background chosen below.
        mAdInstallView.setText(mItemData);
        mAdInstallView.setBtnBig();
        //底部按钮
        mAdInstallView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 10)));
        //底部按钮背景
        if (TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mItemData))) {
            // With no button color on the item, a state-list background is built from two decoded
            // colors with a 30 radius. Otherwise a plain drawable uses the item's own color.
            mAdInstallView.setBackground(DynamicUtil.createStateListDrawable(getContext(), 30F,
                    StringDecoder2.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 60)));
        } else {
            mAdInstallView.setBackground(
                    DynamicUtil.createDrawableByColor(getContext(), 30F,
                            AdItemDataUtil.getBtnColor(mItemData)));
        }

        //底部活动字体
        mAdInstallView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mAdInstallView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Only the first click-reward style is used. A null, empty or blank prefix keeps the
        // current hint, and then the hint line is not refreshed here.
        if (mItemData != null && mItemData.getAdConfig() != null
                && mItemData.getAdConfig().getClickRewardStyleList() != null) {
            List<RetentionPopWinStyleConfig> clickRewardStyleList =
                    mItemData.getAdConfig().getClickRewardStyleList();
            if (clickRewardStyleList != null && clickRewardStyleList.size() > 0) {
                RetentionPopWinStyleConfig retentionPopWinStyleConfig =
                        clickRewardStyleList.get(0);
                if (retentionPopWinStyleConfig != null && retentionPopWinStyleConfig.getAwardHintPrefix() != null && !retentionPopWinStyleConfig.getAwardHintPrefix().isEmpty()) {
                    mAwardHintPrefix = retentionPopWinStyleConfig.getAwardHintPrefix();
                    refreshMiddleText();
                }
            }
        }


        // DensityUtils.getOrientation returning 1 selects the true variant of the ending element's
        // background.
        if (DensityUtils.getOrientation(getContext()) == 1) {
            endingElementView3.setDataBg(mItemData, true, "");
        } else {
            endingElementView3.setDataBg(mItemData, false, "");
        }

        // The ending element is appended after the button with a 13dp bottom margin, so it is the
        // last child of the card.
        LinearLayout.LayoutParams endingelementParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        endingelementParam.gravity = Gravity.CENTER;
        int marginBottom = (int) DensityUtils.dip2px(getContext(), 13);
        ((MarginLayoutParams) endingelementParam).bottomMargin = marginBottom;
        mRootLayout.addView(endingElementView3, endingelementParam);
    }

    /**
     * Marker text that splits the hint into colored spans. It is appended to the prefix whenever
     * the prefix does not already contain it.
     */
    private String rewardText = StringDecoder.decode(new byte[]{}, 51);


    /**
     * Rebuilds the hint as three colored spans around rewardText. It shows nothing new if
     * rewardText can't be found.
     */
    private void refreshMiddleText() {
        // When the advertised app is already installed, the prefix is reset to a decoded text. The
        // first click-reward style is also changed in place (trigger behavior 10 and a decoded
        // prefix), so any later reader of that config sees the new values.
        if (mItemData != null && mItemData.getNormalAppInfo() != null && mItemData.getAdConfig() != null
                && CommonHelper.isAppInstalled(
                getContext(), mItemData.getNormalAppInfo().getAppPackage())) {
            mAwardHintPrefix = StringDecoder.decode(new byte[]{}, 51);
            List<RetentionPopWinStyleConfig> clickRewardStyleList = mItemData.getAdConfig().getClickRewardStyleList();
            if (clickRewardStyleList != null && clickRewardStyleList.size() > 0) {
                RetentionPopWinStyleConfig retentionPopWinStyleConfig = clickRewardStyleList.get(0);
                if (retentionPopWinStyleConfig != null && retentionPopWinStyleConfig.getAwardHintPrefix() != null && !retentionPopWinStyleConfig.getAwardHintPrefix().isEmpty()) {
                    retentionPopWinStyleConfig.setTriggeringBehavior(10);
                    retentionPopWinStyleConfig.setAwardHintPrefix(StringDecoder.decode(new byte[]{}, 37));
                }
            }
        }

        // Appending guarantees that indexOf below finds rewardText unless that text is empty, in
        // which case index is 0.
        if (!mAwardHintPrefix.contains(rewardText)) {
            mAwardHintPrefix = mAwardHintPrefix + rewardText;
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(mAwardHintPrefix);
        // Worked example: with 6 characters before rewardText and a total of 12, the spans cover
        // 0–6, 6–8 and 8–12, each in its own decoded color.
        int index = mAwardHintPrefix.indexOf(rewardText);
        if (index != -1) {
            stringBuilder.setSpan(
                    new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 49))),
                    0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The middle span is a fixed two characters from the start of rewardText, whatever the
            // length of rewardText.
            stringBuilder.setSpan(
                    new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 139))),
                    index, index + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(
                    new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 156))),
                    index + 2, mAwardHintPrefix.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The text is set only when the marker was found. Otherwise the line keeps its
            // previous text.
            mMiddleText.setText(stringBuilder);
        }
    }


    /**
     * 设置自身大小变化
     */
    public void setLayoutOrientation(int mOrientation) {
        // Same value: no relayout. A new value requests layout so onLayout applies the width and
        // text size that go with it.
        if (this.mOrientation == mOrientation) {
            return;
        }
        this.mOrientation = mOrientation;
        requestLayout();
    }


    /**
     * 点击回调
     */
    public void setBtnClick(OnBannerExpandClickListener mBannerClickListener) {
        // Checked at click time, so it may be set before or after setAdData. A null value turns
        // off all click reporting.
        this.mBannerClickListener = mBannerClickListener;
    }

    /**
     * 设置权限弹窗回调
     */
    public void setPermissionDialogListener(
            PrivacyPermissionDialog.OnDialogListener mPermissionDialogListener) {
        // Forwarded at once to the ending element, which initView has always created by this
        // point.
        this.mPermissionDialogListener = mPermissionDialogListener;
        if (endingElementView3 != null) {
            endingElementView3.setPermissionDialogListener(mPermissionDialogListener);
        }
    }

}
