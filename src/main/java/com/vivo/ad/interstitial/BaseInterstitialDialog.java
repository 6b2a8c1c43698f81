/*
 * Builds the shared frame of an interstitial ad dialog and leaves the ad content itself to
 * subclasses. The constructor styles the window, then createView assembles a RelativeLayout
 * holding an optional three-row privacy column and a vertical content column, then initData and
 * the feedback view setup run. The content column's children are a top close area, whatever
 * createAdView adds and a bottom close button. After construction, setInterstitialStyle chooses
 * which close control shows and how far down the privacy column sits. An
 * OnShowInterstitialListener registered through setOnShowListener receives the ad area's bounds
 * when the dialog appears, and a privacy row click records its row index and opens a
 * PrivacyPermissionDialog.
 */
package com.vivo.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.listener.WeakOnShowListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

import app.ads.interstitial.util.ActivityRefHolder;
import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

/**
 * Implements OnShowListener itself so that onShow can measure mADParentView once the window is on
 * screen and pass those bounds to mInterstitialListener.
 */
public abstract class BaseInterstitialDialog extends Dialog implements DialogInterface.OnShowListener {
    /**
     * Values for mInterstitialStyle; refershInterstitialStyle acts only on these two, so any other
     * value leaves the close controls and privacy margin as they were.
     */
    public static final int SOURCE_STYLE = 0;
    public static final int NEW_STYLE = 1;
    public ADItemData adItemData;
    public OnADWidgetItemClickListener mOnADWidgetClickListener;
    public LinearLayout mRootView;
    public RelativeLayout superRootView;
    public AdRoundCornerView mADParentView;
    public TextView mTvAppDeveloper;
    public TextView mTvNoImageAppDeveloper;
    public NormalAppInfo mNormalAppInfo;
    public Button mBottomCloseBtn;
    public SimpleAdInfo mSimpleAdInfo;
    /**
     * Index of the privacy row last tapped (top 0, center 1, bottom 2), handed to
     * PrivacyPermissionDialog.show when the dialog opens.
     */
    public int mShowPermissionDefault;
    public UnifiedFeedBackView feedBackView;
    public TextView mTvAppName;
    public TextView mTvAppNameNoImage;
    public TextView mTvAppVersion;
    public TextView mTvAppVersionNoImage;
    public TextView mTvAppSize;
    public TextView mTvAppSizeNoImage;
    public IMediaCallbackImpl mMediaCallback;
    public String mSourceAppend;
    public int mVersion;
    /**
     * Read only in onShow and set by setOnShowListener(OnShowInterstitialListener); while it is
     * null, showing the dialog reports nothing.
     */
    public OnShowInterstitialListener mInterstitialListener;
    private Button mTopCloseBtn;
    private FrameLayout mTopCloseBtnClickView;
    private LinearLayout mPermissionLl;
    private int mInterstitialStyle = SOURCE_STYLE;
    private float portraitTopMargin = 20;//竖屏状态下隐私权限相关布局的顶部边距(dp)
    private float landScapeTopMargin = 45;//横屏状态下隐私权限相关布局的顶部边距(dp)
    /**
     * Both feedback listeners are read when showNewFeedback builds its builder, so values set
     * later take effect only on the next showNewFeedback call.
     */
    private OnDismissListener feedbackOnDismissListener;
    private OnShowListener feedbackOnShowListener;

    public BaseInterstitialDialog(Context context, ADItemData itemData, NormalAppInfo appInfo, SimpleAdInfo simpleAdInfo,
                                  String sourceAppend, OnADWidgetItemClickListener listener, IMediaCallbackImpl mediaCallback, final int version) {
        super(context, android.R.style.Theme_Dialog);
        mVersion = version;
        mMediaCallback = mediaCallback;
        adItemData = itemData;
        mSourceAppend = sourceAppend;
        mNormalAppInfo = appInfo;
        mSimpleAdInfo = simpleAdInfo;
        mOnADWidgetClickListener = listener;
        // Outside taps never cancel the dialog, so it goes away through the close controls, or
        // through the back key because cancelable is left at its default.
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // The window background is made transparent, so only the views built below are drawn over
        // the host screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // The platform requires window features to be requested before any content is added, which
        // is why this comes before createView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Order matters: createView builds the views initData fills, and showNewFeedback adds into
        // mADParentView, which createAdView or initData must have assigned by then or the addView
        // call throws.
        createView();
        initData();

        showNewFeedback(itemData, context);

    }

    /**
     * 创建广告内容view
     */
    public abstract void createAdView();


    /**
     * Builds a 16dp-wide vertical column of three small labels whose text and colors are decoded
     * at runtime, adds it to superRootView and returns it so that createView can place the content
     * column to its right.
     */
    private View createPrivacyPolicyView() {
        int defaultMargin = DensityUtils.dp2px(getContext(), 20);
        int portraitTopMargin = defaultMargin;
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE, so the column starts 10dp
        // down in landscape and 20dp down otherwise.
        if (2 == DensityUtils.getOrientation(getContext())) {
            portraitTopMargin = DensityUtils.dp2px(getContext(), 10);
        }
        mPermissionLl = new LinearLayout(getContext());
        mPermissionLl.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 16), RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.topMargin = portraitTopMargin;
        mPermissionLl.setLayoutParams(linearLayoutParams);
        // A generated id is needed because createView anchors the content column with RIGHT_OF
        // against this view.
        mPermissionLl.setId(ViewUtils.generateViewId());


        int radiusSize = 3;
        float topRadius = DensityUtils.dp2px(getContext(), radiusSize);
        float bottomRadius = 0;
        // GradientDrawable reads radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so each label gets 3dp rounded top corners and square bottom corners.
        float[] radius = new float[]{topRadius, topRadius, bottomRadius,
                bottomRadius, bottomRadius, bottomRadius, topRadius, topRadius};
        int padding = DensityUtils.dp2px(getContext(), 3);

        TextView topTextView = new TextView(getContext());
        topTextView.setText(StringDecoder.decode(new byte[]{}, 244));
        topTextView.setId(ViewUtils.generateViewId());
        topTextView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 224)));
        topTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        topTextView.setPadding(padding, padding, padding, padding);
        // getBgDrawable returns a new drawable on each call, so the three labels never share
        // background state.
        topTextView.setBackground(getBgDrawable(Color.parseColor(StringDecoder.decode(new byte[]{}, 99)), radius));
        LinearLayout.LayoutParams topLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView centerTextView = new TextView(getContext());
        centerTextView.setText(StringDecoder.decode(new byte[]{}, 120));
        centerTextView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 41)));
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        centerTextView.setPadding(padding, padding, padding, padding);
        centerTextView.setBackground(getBgDrawable(Color.parseColor(StringDecoder.decode(new byte[]{}, 252)), radius));
        LinearLayout.LayoutParams centerLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        centerLinearLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 4);

        TextView bottomTextView = new TextView(getContext());
        bottomTextView.setText(StringDecoder2.decode(new byte[]{}, 97));
        bottomTextView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 6)));
        bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        bottomTextView.setPadding(padding, padding, padding, padding);
        bottomTextView.setBackground(getBgDrawable(Color.parseColor(StringDecoder.decode(new byte[]{}, 171)), radius));
        LinearLayout.LayoutParams bottomLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomLinearLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 4);

        mPermissionLl.addView(topTextView, topLinearLayoutParams);
        mPermissionLl.addView(centerTextView, centerLinearLayoutParams);
        mPermissionLl.addView(bottomTextView, bottomLinearLayoutParams);
        // This relies on createView having created superRootView before calling this method.
        superRootView.addView(mPermissionLl);
        // All three rows follow the same steps of storing their index, reporting the click with
        // adItemData and mSourceAppend, and opening the privacy dialog; only the index differs, 1
        // here, 0 for the top row and 2 for the bottom row.
        centerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 1;
                ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        topTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 0;
                ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        bottomTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 2;
                ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        return mPermissionLl;
    }

    private void createView() {
        superRootView = new RelativeLayout(getContext());

        // The content width is fixed at 266.67dp in both orientations; its height wraps whatever
        // the subclass adds.
        int superRootViewWidth = DensityUtils.dp2px(getContext(), 266.67f);
        RelativeLayout.LayoutParams superRootViewRl = new RelativeLayout.LayoutParams(superRootViewWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        mRootView = new LinearLayout(getContext());
        mRootView.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams fl = superRootViewRl;
        // The privacy column exists only when FiveElementCheckUtil.shouldShowElement allows it;
        // otherwise mPermissionLl stays null and the content column sits alone in superRootView.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            View privacyPolicyView = createPrivacyPolicyView();
            fl.addRule(RelativeLayout.ALIGN_LEFT);
            fl.addRule(RelativeLayout.ALIGN_TOP);
            fl.addRule(RelativeLayout.RIGHT_OF, privacyPolicyView.getId());
        }
        superRootView.addView(mRootView, fl);

        // These three calls fix the child order of mRootView: top close area first, ad content in
        // the middle, bottom close button last.
        addTopCloseView();

        createAdView();

        addBottomCloseView();
    }

    /**
     * A new PrivacyPermissionDialog is created on every tap, and its show and dismiss events are
     * forwarded to notifyPrivacyDialogShow as true and false.
     */
    private void showPrivacyDialog() {
        PrivacyPermissionDialog dialog = new PrivacyPermissionDialog(getContext(), adItemData, mSourceAppend);
        dialog.setDialogListener(new PrivacyPermissionDialog.OnDialogListener() {
            @Override
            public void dismiss() {
                notifyPrivacyDialogShow(false);
            }

            @Override
            public void onShow() {
                notifyPrivacyDialogShow(true);
            }
        });
        dialog.show(mShowPermissionDefault);
    }

    /**
     * Empty by default; subclasses override it to react while the privacy dialog is open.
     */
    public void notifyPrivacyDialogShow(boolean show) {

    }


    /**
     * Uses the same 33dp size, 27dp top margin and horizontal centering that
     * refershInterstitialStyle applies in portrait, so the first layout matches a later portrait
     * refresh.
     */
    public void addBottomCloseView() {
        mBottomCloseBtn = new Button(getContext());
        mBottomCloseBtn.setBackgroundDrawable(AssetsTool.getDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 191)));
        int btnWH = DensityUtils.dp2px(getContext(), 33);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(btnWH, btnWH);
        lp.topMargin = DensityUtils.dp2px(getContext(), 27);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mBottomCloseBtn.setLayoutParams(lp);
        ActivityRefHolder.bind(mBottomCloseBtn, this);
        mRootView.addView(mBottomCloseBtn);
        mBottomCloseBtn.setOnClickListener(mCloseBtnListener);
    }

    /**
     * Shows a 15.33dp close icon inside a 25dp frame; the icon is made non-clickable so it does
     * not consume touches, and taps anywhere in the larger frame reach the frame's listener.
     */
    public void addTopCloseView() {
        FrameLayout.LayoutParams topClose = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 15.33f), DensityUtils.dp2px(getContext(), 15.33f));
        topClose.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        mTopCloseBtn = new Button(getContext());
        mTopCloseBtn.setClickable(false);

        mTopCloseBtn.setBackgroundDrawable(AssetsTool.getDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 80)));
        mTopCloseBtn.setLayoutParams(topClose);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 25), DensityUtils.dp2px(getContext(), 25));
        param.gravity = Gravity.RIGHT;
        mTopCloseBtnClickView = new FrameLayout(getContext());
        mTopCloseBtnClickView.setLayoutParams(param);
        mTopCloseBtnClickView.addView(mTopCloseBtn);
        // Both close controls stay visible until refershInterstitialStyle hides one of them.
        mRootView.addView(mTopCloseBtnClickView);
        mTopCloseBtnClickView.setOnClickListener(mCloseBtnListener);


    }

    /**
     * Returns a fresh GradientDrawable filled with the given ARGB color, with the eight-value
     * corner radii in pixels.
     */
    public Drawable getBgDrawable(int colorValue, float[] radius) {
        GradientDrawable mCardDrawable = new GradientDrawable();
        mCardDrawable.setColor(colorValue);
        mCardDrawable.setCornerRadii(radius);
        return mCardDrawable;
    }

    /**
     * Instance field initializers run as soon as the super constructor returns and before the
     * constructor body, so this listener already exists when createView attaches it to both close
     * controls.
     */
    public View.OnClickListener mCloseBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Called once from the constructor, after createView, so every view built in createAdView is
     * available here.
     */
    public abstract void initData();


    @Override
    public void onShow(DialogInterface dialog) {

        if (mInterstitialListener != null && mADParentView != null) {
            // For example, leftTop (40, 100) and rightBottom (300, 500) are reported as l=40,
            // t=100, r=340, b=600, because each rightBottom value is added to its leftTop offset.
            int[] leftTop = DeviceInfo.getLeftTop(mADParentView);
            int[] rightBottom = DeviceInfo.getRightBottom(mADParentView);
            // If either array is null or has fewer than two entries, the listener is not called at
            // all for this show.
            if (leftTop != null && leftTop.length > 1
                    && rightBottom != null && rightBottom.length > 1) {
                mInterstitialListener.onShow(dialog, leftTop[0], leftTop[1],
                        rightBottom[0] + leftTop[0], rightBottom[1] + leftTop[1]);
            }

        }
    }

    /**
     * Needs both close controls, which the constructor builds, so it is safe to call only after
     * construction. SOURCE_STYLE shows the bottom button with a 20dp privacy margin in portrait
     * and the top area with a 45dp margin in landscape, while NEW_STYLE always shows the bottom
     * button.
     */
    public void refershInterstitialStyle() {
        // 更新关闭按钮
        int btnWH = DensityUtils.dp2px(getContext(), 33);
        // New layout params are built on each call, so margins from an earlier style or
        // orientation do not carry over.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(btnWH, btnWH);
        int orientation = DensityUtils.getOrientation(getContext());
        if (mInterstitialStyle == SOURCE_STYLE) { // 原来的底部关闭按钮或者右上角叉号
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.topMargin = DensityUtils.dp2px(getContext(), 27);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                mBottomCloseBtn.setLayoutParams(lp);
                mBottomCloseBtn.setVisibility(View.VISIBLE);
                mTopCloseBtnClickView.setVisibility(View.GONE);

                updatePrivacy(portraitTopMargin);
            } else {

                mTopCloseBtnClickView.setVisibility(View.VISIBLE);
                mBottomCloseBtn.setVisibility(View.GONE);

                updatePrivacy(landScapeTopMargin);
            }
        } else if (mInterstitialStyle == NEW_STYLE) {
            mBottomCloseBtn.setVisibility(View.VISIBLE);
            mTopCloseBtnClickView.setVisibility(View.GONE);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.topMargin = DensityUtils.dp2px(getContext(), 27);
            } else {
                lp.topMargin = DensityUtils.dp2px(getContext(), 13);
            }
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            mBottomCloseBtn.setLayoutParams(lp);
            updatePrivacy(portraitTopMargin);
        }
    }

    // 更新隐私权限组件的边距
    public void updatePrivacy(float marginTop) {
        // When the privacy column was never built, this returns before touching anything.
        if (!FiveElementCheckUtil.shouldShowElement(adItemData)) return;
        if (mPermissionLl != null) {
            // The cast holds because createPrivacyPolicyView gave mPermissionLl RelativeLayout
            // params; the margin is converted from dp, so passing 45 gives 45dp.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPermissionLl.getLayoutParams();

            layoutParams.topMargin = DensityUtils.dp2px(getContext(), marginTop);
            mPermissionLl.setLayoutParams(layoutParams);
        }
    }

    /**
     * Stores the ad-level listener and registers a WeakOnShowListener built around this dialog as
     * the platform show listener.
     */
    public void setOnShowListener(final OnShowInterstitialListener listener) {
        this.mInterstitialListener = listener;
        setOnShowListener(new WeakOnShowListener<BaseInterstitialDialog>(this));
    }

    /**
     * Applies the new style at once, so a style change after an orientation change also updates
     * the layout.
     */
    public void setInterstitialStyle(int interstitialStyle) {
        mInterstitialStyle = interstitialStyle;
        refershInterstitialStyle();
    }

    /**
     * Receives the l, t, r, b values computed in onShow from mADParentView's position.
     */
    public interface OnShowInterstitialListener {
        void onShow(DialogInterface dialog, int l, int t, int r, int b);
    }

    /**
     * A new builder is made on every call. The first call creates the feedback view and pins it to
     * the right edge of mADParentView, and later calls reuse that view and hand it the new
     * builder.
     */
    public void showNewFeedback(ADItemData adItemData, Context context) {
        UnifiedFeedBackView.BuilderNewFeedBack newFeedBack = new UnifiedFeedBackView.BuilderNewFeedBack(context, adItemData, mSourceAppend);
        newFeedBack.setOnShowListener(feedbackOnShowListener);
        newFeedBack.setOnDismissListener(feedbackOnDismissListener);
        if (feedBackView == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            feedBackView = newFeedBack.getView();
            // The feedback view gets a generated id so sibling views inside mADParentView can be
            // laid out relative to it.
            feedBackView.setId(ViewUtils.generateViewId());
            mADParentView.addView(feedBackView, layoutParams);

        } else {
            // 非首次调用该方法，只需重新处理显示和数据.
            feedBackView.showFeedback(newFeedBack);
        }

    }

    /**
     * Empty by default; subclasses override it to react to the feedback dialog's visibility.
     */
    public void notifyFeedBackDialogShow(boolean isShow) {

    }

    public void setFeedbackOnDismissListener(DialogInterface.OnDismissListener feedbackOnDismissListener) {
        this.feedbackOnDismissListener = feedbackOnDismissListener;
    }

    public void setFeedbackOnShowListener(DialogInterface.OnShowListener feedbackOnShowListener) {
        this.feedbackOnShowListener = feedbackOnShowListener;
    }

}
