/*
 * Builds the control layer drawn over a rewarded video ad. It holds a close and reward counter at
 * the top right, a mute button at the bottom left, a feedback tag and app info block at the top
 * left, an optional full-screen web widget, a sliding top card and a close-retain dialog. The
 * owner places children through the add and create methods, binds the ad item and a
 * RewardClickListener with setData, then drives the close area with the show and update methods as
 * playback advances. User actions are forwarded to rewardClickListener, or for some dialog areas
 * to the interactive retain listener. The shared show and dismiss listeners tell it whenever a
 * dialog opens or closes.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ADMarkInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.video.video.CloseVideoPromptView;
import com.vivo.ad.video.video.CtrlVolView;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.ad.view.OnBannerExpandClickListener;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.RewardClickExpandListener;
import com.vivo.mobilead.unified.base.callback.RewardClickListener;
import com.vivo.mobilead.unified.base.view.CloseDialog;
import com.vivo.mobilead.unified.base.view.CloseVideoRetainDialog;
import com.vivo.mobilead.unified.base.view.CustomToast;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

/**
 * Children are created only when the owner calls the add and create methods, so most view fields
 * stay null until then; the null checks in the show, update and clickable methods make those calls
 * no-ops in that case.
 */
public class RewardCommonView extends RelativeLayout {

    private RewardClose rewardClose;
    private CustomToast customToast;
    private CloseVideoPromptView endingView;
    private CtrlVolView cvMute;
    private LinearLayout llFeedback;
    private UnifiedFeedBackView feedBackView;
    private ADItemData adItemData;
    private RewardClickListener rewardClickListener;
    private Context mContext;
    private FiveElementLinearLayoutView mAppFiveInfoLayout;
    private RewardTopCardView mRewardTopCardView;
    /**
     * Local toggle state for the mute icon; the mute button flips it, and setMuteUi overwrites it
     * so the icon can follow the player's real state.
     */
    private boolean isMute = false;
    /**
     * Assigned in setData only when the item has an ad config and a context; showInterruptDialog
     * uses it directly, so setData with such an item must run before that call.
     */
    private VDialog<ADItemData> closeDialog;
    /**
     * True only when the style type is 1 and the widget URL is non-empty; it alone decides whether
     * setData builds the web widget.
     */
    private boolean isShowmLightComponents;
    private CommonWebView mLightInteractiveComponents;
    private LightComponentsListener mLightComponentsListener;
    private InteractiveRetainClickListener mInteractiveRetainClickListener;
    /**
     * Raised right after closeDialog.show() and lowered by showListener once it forwards to
     * mRetainReportShowListener, so that listener runs at most once per raise even though other
     * dialogs share showListener.
     */
    private boolean mIsRetainReport;
    private DialogInterface.OnShowListener mRetainReportShowListener;
    /**
     * Set by destroy and read before and at the end of the top card hide animation, so the card is
     * not touched after teardown.
     */
    private boolean isDestroy;
    /**
     * Shared by the feedback view builder and the close dialog, so the listener gets dialogShow
     * for either kind of dialog.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            if (rewardClickListener != null) {
                rewardClickListener.dialogShow();
            }

            // Both conditions are needed: feedback dialogs also reach this listener, and the flag
            // keeps them from firing the retain report.
            if (mRetainReportShowListener != null && mIsRetainReport) {
                mRetainReportShowListener.onShow(dialogInterface);
                mIsRetainReport = false;
            }

        }
    };

    /**
     * Counterpart of showListener, shared by the same feedback builder and close dialog so every
     * dialogShow has a matching dialogHide.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (rewardClickListener != null) {
                rewardClickListener.dialogHide();
            }
        }
    };

    /**
     * Same show and hide notifications for the privacy and permission dialogs, opened both from
     * the feedback view and from the privacy link in the app info block.
     */
    private PrivacyPermissionDialog.OnDialogListener onDialogListener = new PrivacyPermissionDialog.OnDialogListener() {
        @Override
        public void onShow() {
            if (rewardClickListener != null) {
                rewardClickListener.dialogShow();
            }
        }

        @Override
        public void dismiss() {
            if (rewardClickListener != null) {
                rewardClickListener.dialogHide();
            }
        }
    };

    public void setInteractiveRetainClickListener(InteractiveRetainClickListener interactiveRetainClickListener) {
        this.mInteractiveRetainClickListener = interactiveRetainClickListener;
    }

    /**
     * Adds the widget at full size after the existing children, so it draws above them; it needs
     * setData to have built the widget first.
     */
    public void showFullAnimationWebView(){
        addView(mLightInteractiveComponents, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    }
    public void setLightComponentsListener(LightComponentsListener lightComponentsListener) {
        this.mLightComponentsListener = lightComponentsListener;
    }

    public RewardCommonView(Context context) {
        this(context, null);
    }

    public RewardCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, so initView runs once per instance whichever one is
     * used.
     */
    public RewardCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Creates only the toast and the ending prompt and keeps the context for setData; no visible
     * child is added here.
     */
    private void initView(Context context) {
        customToast = new CustomToast(context);
        endingView = new CloseVideoPromptView(context);
        mContext = context;
    }

    /**
     * Places the close control at the top right with a 15dp right margin and a 24dp top margin; it
     * starts GONE and is revealed by the show methods or by updateReward.
     */
    public void addClose(Context context) {
        rewardClose = new RewardClose(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtils.dip2px(context, 15);
        layoutParams.topMargin = DensityUtils.dip2px(context, 24);

        // Runs after rewardClose is assigned, otherwise setRewardCloseBg's null check would drop
        // the background.
        setRewardCloseBg(DynamicUtil.getDynamicDrawable(context, 20, StringDecoder2.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 211), (float) 0.33));
        rewardClose.setPadding(DensityUtils.dip2px(context, 13), DensityUtils.dip2px(context, 4), DensityUtils.dip2px(context, 13), DensityUtils.dip2px(context, 4));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(rewardClose, layoutParams);
        // A tap only reports playCloseClick; whether the tap is accepted is governed by
        // setCloseClickable and setUiClickable.
        rewardClose.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardClickListener != null) {
                    rewardClickListener.playCloseClick();
                }
            }
        });
        rewardClose.setVisibility(GONE);
    }

    public void setRewardCloseBg(Drawable drawable) {
        if (rewardClose != null) {
            rewardClose.setBackground(drawable);
        }
    }

    /**
     * Adds a 27dp square button at the bottom left, 15dp from the left and 15dp plus bottomMargin
     * from the bottom; at density 2 with bottomMargin 40px that is 30 + 40 = 70px.
     */
    public void addMute(Context context, int bottomMargin) {
        cvMute = new CtrlVolView(context);
        cvMute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon toggles only while a listener is set; without one a tap changes neither
                // isMute nor the bitmap.
                if (rewardClickListener != null) {
                    isMute = !isMute;
                    if (isMute) {
                        cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder2.decode(new byte[]{}, 228)));
                    } else {
                        cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 17)));
                    }
                    rewardClickListener.muteClick();
                }
            }
        });
        cvMute.setId(ViewUtils.generateViewId());
        int symmetricMargin = DensityUtils.dip2px(getContext(), 15);
        int buttonSize = DensityUtils.dip2px(getContext(), 27);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = symmetricMargin + bottomMargin;
        layoutParams.leftMargin = symmetricMargin;
        addView(cvMute, layoutParams);
    }

    /**
     * Recomputes the same layout as addMute with a new bottom offset; it replaces cvMute's params,
     * so addMute must have run first.
     */
    public void setMute(int bottomMargin) {
        int symmetricMargin = DensityUtils.dip2px(getContext(), 15);
        int buttonSize = DensityUtils.dip2px(getContext(), 27);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = symmetricMargin + bottomMargin;
        layoutParams.leftMargin = symmetricMargin;
        cvMute.setLayoutParams(layoutParams);
    }

    /**
     * Binds the item with no report URL, so a download from the web widget is reported with a null
     * URL.
     */
    public void setData(final ADItemData itemData, RewardClickListener listener) {
        setData(itemData, null, listener);
    }

    /**
     * Stores the item and listener, marks the ad mark for render type 1, picks the close dialog
     * variant and, when the style asks for it, builds the web widget.
     */
    public void setData(final ADItemData itemData, String reportUrl, RewardClickListener listener) {
        this.adItemData = itemData;
        rewardClickListener = listener;
        if (itemData != null) {
            if (itemData.getADMarkInfo() != null) {
                itemData.getADMarkInfo().setRenderType(1);
            }
            if (itemData.getAdConfig() != null && mContext != null) {
                // The retain dialog is used only when the click reward style is 1 and the content
                // incentive type is not 1; style 1 with incentive type 1, or any other style, gets
                // the plain CloseDialog.
                if (itemData.getAdConfig().getClickRewardStyleType() == 1 && (itemData.getAdConfig().getShowContentIncentiveAdType() != 1)) {
                    closeDialog = new CloseVideoRetainDialog(mContext);
                } else {
                    closeDialog = new CloseDialog(mContext);
                }
            }
            // Without an ad config no new dialog is made, so a dialog from an earlier setData
            // call, if any, is rebound to this item.
            if (closeDialog != null) {
                closeDialog.bindData(itemData);
            }
            final StyleData styleInfo = itemData.getStyleData();
            if (styleInfo != null) {
                isShowmLightComponents = styleInfo.getShowStyleType() == 1 && !TextUtils.isEmpty(styleInfo.getH5WidgetUrl());
                if (isShowmLightComponents) {
                    // mLightComponentsListener is read here, so setLightComponentsListener must be
                    // called before setData for the widget to receive it.
                    mLightInteractiveComponents = ViewUtils.getLightInteractiveComponents(mContext, itemData, styleInfo.getH5WidgetUrl(), reportUrl, mLightComponentsListener);
                    mLightInteractiveComponents.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                            // Reports 0 when the widget records a click before the download and 1
                            // otherwise.
                            ReportUtil.reportWebViewDownload(itemData, reportUrl, mLightInteractiveComponents.isClick() ? 0 : 1);
                        }
                    });
                    mLightInteractiveComponents.setWebCallBack(mLightComponentsListener);
                }
            }
        }
    }

    public CommonWebView getLightInteractiveComponents() {
        return mLightInteractiveComponents;
    }

    /**
     * Inflates and renders a new card on each call and slides its y to 51.3dp over 1200 ms; the
     * caller adds it to a parent. Its clicks cast rewardClickListener to
     * RewardClickExpandListener, so the listener passed to setData must implement that type when
     * the card is used.
     */
    public RewardTopCardView getRewardTopCardView(ADItemData itemData) {
        mRewardTopCardView = RewardTopCardView.inflate(mContext);
        mRewardTopCardView.render(itemData);
        mRewardTopCardView.animate().y(DensityUtils.dip2px(getContext(), 51.3f)).setDuration(1200).start();
        mRewardTopCardView.setBtnClick(new OnBannerExpandClickListener() {
            @Override
            public void onBtnClick(ADItemData itemData, Analysis analysis, int status) {
                if (itemData != null && analysis != null) {
                    // Angle and speed are zeroed before forwarding, so a button tap is reported
                    // without motion data.
                    analysis.setAngle(0).setSpeed(0);
                    ((RewardClickExpandListener) rewardClickListener).bannerBtnClick(analysis, status);
                }
            }

            @Override
            public void onBgClick(ADItemData itemData, Analysis analysis, int status) {
                ((RewardClickExpandListener) rewardClickListener).bannerBgClick(analysis);
            }
        });

        return mRewardTopCardView;
    }

    /**
     * Each show method hands its mode to rewardClose and then makes it visible; the visibility
     * check skips a redundant setVisibility, and nothing happens before addClose.
     */
    public void showClose() {
        if (rewardClose == null) {
            return;
        }
        rewardClose.showClose();
        if (rewardClose.getVisibility() != VISIBLE) {
            rewardClose.setVisibility(VISIBLE);
        }
    }

    public void showJustClose() {
        if (rewardClose == null) {
            return;
        }
        rewardClose.showJustClose();
        if (rewardClose.getVisibility() != VISIBLE) {
            rewardClose.setVisibility(VISIBLE);
        }
    }

    public void showRewardAndClose() {
        if (rewardClose == null) {
            return;
        }
        rewardClose.showRewardAndClose();
        if (rewardClose.getVisibility() != VISIBLE) {
            rewardClose.setVisibility(VISIBLE);
        }
    }

    /**
     * Passes the total and current progress to the close control, which also becomes visible on
     * the first update.
     */
    public void updateReward(int max, int cur) {
        if (rewardClose == null) {
            return;
        }
        rewardClose.updateReward(max, cur);

        if (rewardClose.getVisibility() != VISIBLE) {
            rewardClose.setVisibility(VISIBLE);
        }
    }

    /**
     * Affects only the close control, whereas setUiClickable toggles both the mute button and the
     * close control.
     */
    public void setCloseClickable(boolean can) {
        if (rewardClose != null) {
            rewardClose.setCloseEnable(can);
        }
    }

    public void setUiClickable(boolean can) {
        if (cvMute != null)
            cvMute.setClickable(can);
        if (rewardClose != null)
            rewardClose.setCloseEnable(can);
    }

    /**
     * Removes any earlier container first, so repeated calls replace the feedback tag instead of
     * stacking copies. The new container sits 23dp from the left and 27dp from the top, and its
     * generated id is what createFiveElement anchors below.
     */
    public void addFeedbackAndAdTag(String reportUrl) {
        if (llFeedback != null) {
            removeView(llFeedback);
        }
        llFeedback = new LinearLayout(getContext());
        llFeedback.setGravity(Gravity.CENTER);
        llFeedback.setOrientation(LinearLayout.HORIZONTAL);
        llFeedback.setBackgroundColor(Color.TRANSPARENT);
        llFeedback.setId(View.generateViewId());

        // The builder gets the shared show, dismiss and privacy listeners, so feedback dialogs
        // report through the same listener calls as the close dialog.
        UnifiedFeedBackView.BuilderNewFeedBack builderNewFeedBack = new UnifiedFeedBackView.BuilderNewFeedBack(getContext(), adItemData, reportUrl);
        builderNewFeedBack.setOnShowListener(showListener);
        builderNewFeedBack.setOnDismissListener(dismissListener);
        builderNewFeedBack.setPrivacyAndPermissionDialogListener(onDialogListener);
        feedBackView = builderNewFeedBack.getView();

        llFeedback.addView(feedBackView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 23);
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 27);
        addView(llFeedback, layoutParams);
    }

    /**
     * Reads adItemData's app info and llFeedback's id, so setData and addFeedbackAndAdTag must
     * have run before this. It stacks an app line, a developer line and a privacy link vertically
     * below the feedback tag.
     */
    public void createFiveElement(String reportUrl) {
        NormalAppInfo normalInfo = adItemData.getNormalAppInfo();

        mAppFiveInfoLayout = new FiveElementLinearLayoutView(getContext());
        mAppFiveInfoLayout.setClickable(false);
        mAppFiveInfoLayout.setId(ViewUtils.generateViewId());
        mAppFiveInfoLayout.setOrientation(LinearLayout.VERTICAL);

        TextView appInfoTv = new TextView(getContext());
        TextView appDeveloperTv = new TextView(getContext());

        appInfoTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        appInfoTv.setEllipsize(TextUtils.TruncateAt.END);
        appInfoTv.setSingleLine();
        // The size is divided by 1024 before it is joined into the text; for an integral size such
        // as 20480 the shown value is 20.
        appInfoTv.setText(normalInfo.getName() + StringDecoder2.decode(new byte[]{}, 113) +
                normalInfo.getVersionName() + StringDecoder.decode(new byte[]{}, 29) +
                normalInfo.getSize() / 1024 + StringDecoder.decode(new byte[]{}, 50));
        appInfoTv.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 29)));
        appInfoTv.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(StringDecoder2.decode(new byte[]{}, 53)));
        LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mAppFiveInfoLayout.addView(appInfoTv, textLayoutParam);

        appDeveloperTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        appDeveloperTv.setEllipsize(TextUtils.TruncateAt.END);
        appDeveloperTv.setSingleLine();
        appDeveloperTv.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 201)));
        appDeveloperTv.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(StringDecoder.decode(new byte[]{}, 45)));
        appDeveloperTv.setText(normalInfo.getDeveloper());
        LinearLayout.LayoutParams textLayoutParam2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mAppFiveInfoLayout.addView(appDeveloperTv, textLayoutParam2);

        PrivacyAndPermission privacyAndPermission = new PrivacyAndPermission(getContext());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );

        // The negative left margin of -7dp pulls the privacy link left so it lines up with the
        // text lines above.
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), -7);
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 5);

        privacyAndPermission.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 83)));
        privacyAndPermission.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(StringDecoder.decode(new byte[]{}, 246)));

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.addView(privacyAndPermission, layoutParams);

        LayoutParams relativeLayoutParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        relativeLayoutParam.addRule(RelativeLayout.BELOW, mAppFiveInfoLayout.getId());

        relativeLayout.setLayoutParams(relativeLayoutParam);
        mAppFiveInfoLayout.addView(relativeLayout);

        LayoutParams fiveLayoutParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // Anchors the block under the feedback container with a 25dp left and 7dp top offset.
        fiveLayoutParam.addRule(RelativeLayout.BELOW, llFeedback.getId());
        fiveLayoutParam.leftMargin = DensityUtils.dp2px(getContext(), 25);
        fiveLayoutParam.topMargin = DensityUtils.dp2px(getContext(), 7);

        // The privacy link gets the item, the report URL and the shared dialog listener, so its
        // dialogs also trigger dialogShow and dialogHide.
        privacyAndPermission.setAdItemData(adItemData, reportUrl);
        privacyAndPermission.setDialogListener(onDialogListener);

        addView(mAppFiveInfoLayout, fiveLayoutParam);
    }

    /**
     * Shows the default text; the overload below does nothing if the toast was not created.
     */
    public void showToast() {
        showToast(StringDecoder2.decode(new byte[]{}, 238));
    }

    public void showToast(String text) {
        if (customToast != null) {
            customToast.showToast(text);
        }
    }

    /**
     * 展示关闭弹窗
     */
    public void showInterruptDialog() {
        // Maps dialog areas: 501 closes, 502 resumes, 503 is the button, 504 is a close that
        // interactive items route elsewhere, and 505 is the ending area. For material type 44 the
        // three click areas go to mInteractiveRetainClickListener instead of rewardClickListener.
        closeDialog.setAreaClickListener(new DialogAreaClickListener() {
            @Override
            public void onAreaClickListener(final int type, final CoordinateInfo coordinateInfo, final Constants.TriggerAction action) {
                switch (type) {
                    case 501:
                        if (rewardClickListener != null) {
                            rewardClickListener.interuptCloseClick();
                        }
                        break;
                    case 502:
                        if (rewardClickListener != null) {
                            rewardClickListener.interuptResumeClick();
                        }
                        break;
                    case 503:
                        // Both the item and the coordinates are required to build the Analysis, so
                        // a tap without coordinates is dropped.
                        if (adItemData != null && coordinateInfo != null) {
                            Analysis analysis = new Analysis()
                                    .setRawX(coordinateInfo.getRawX()).setRawY(coordinateInfo.getRawY())
                                    .setX(coordinateInfo.getX()).setY(coordinateInfo.getY())
                                    .setTriggerAction(action).setArea(coordinateInfo.getArea()).setStoreParam((coordinateInfo.getStoreParam()));
                            if (adItemData.getMaterialType() == 44) {
                                if (mInteractiveRetainClickListener != null) {
                                    mInteractiveRetainClickListener.onClick(analysis, type);
                                }
                            } else if (rewardClickListener != null && rewardClickListener instanceof RewardClickExpandListener) {
                                ((RewardClickExpandListener) rewardClickListener).endingBtnClick(analysis, type);
                            }
                        }
                        break;
                    case 504:
                        if (adItemData != null) {
                            // For material type 44 this area is treated as an interactive click
                            // with coordinates; for any other item it behaves like area 501.
                            if (adItemData.getMaterialType() == 44) {
                                if (mInteractiveRetainClickListener != null) {
                                    Analysis analysis = new Analysis().setRawX(coordinateInfo.getRawX()).setRawY(coordinateInfo.getRawY())
                                            .setX(coordinateInfo.getX()).setY(coordinateInfo.getY())
                                            .setTriggerAction(action).setArea(coordinateInfo.getArea())
                                            .setStoreParam((coordinateInfo.getStoreParam()));
                                    mInteractiveRetainClickListener.onClick(analysis, type);
                                }
                            } else {
                                if (rewardClickListener != null) {
                                    rewardClickListener.interuptCloseClick();
                                }
                            }
                        }
                        break;
                    case 505:
                        // Same coordinate capture as area 503, but other items report it as an
                        // ending click rather than a button click.
                        if (adItemData != null && coordinateInfo != null) {
                            Analysis analysis = new Analysis()
                                    .setRawX(coordinateInfo.getRawX()).setRawY(coordinateInfo.getRawY())
                                    .setX(coordinateInfo.getX()).setY(coordinateInfo.getY())
                                    .setTriggerAction(action).setArea(coordinateInfo.getArea()).setStoreParam((coordinateInfo.getStoreParam()));
                            if (adItemData.getMaterialType() == 44) {
                                if (mInteractiveRetainClickListener != null) {
                                    mInteractiveRetainClickListener.onClick(analysis, type);
                                }
                            } else if (rewardClickListener != null && rewardClickListener instanceof RewardClickExpandListener) {
                                ((RewardClickExpandListener) rewardClickListener).endingClick(analysis, type);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Listeners are attached before show so the first show callback reaches
        // rewardClickListener.
        closeDialog.setDismissListener(dismissListener);
        closeDialog.setShowListener(showListener);
        closeDialog.show();
        // Raising the flag lets showListener forward this dialog's show to the retain report
        // listener once.
        mIsRetainReport = true;
    }

    /**
     * Slides the card up by its own height over 1200 ms and then hides it; the check is repeated
     * in onAnimationEnd because destroy can run during the animation.
     */
    public void HidRewardTopCardView() {
        if (mRewardTopCardView != null && !isDestroy) {
            mRewardTopCardView.animate().y(-mRewardTopCardView.getHeight()).setDuration(1200).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    if (!isDestroy) {
                        mRewardTopCardView.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            }).start();
        }
    }

    public void cancelToast() {
        if (customToast != null) {
            customToast.cancel();
        }
    }

    /**
     * 根据广告类型和应用安装情况获取图标状态
     */
    public int getIconStatus() {
        // Starts at 1, which is kept when the app info is missing or the app is not installed. Web
        // and rpk items give 3. Appointment items give 2 if the appointment package is installed
        // and 4 if not. An installed app gives 3 when its deeplink status is 1 and 2 otherwise.
        int status = 1;
        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            status = 3;
        } else {
            NormalAppInfo appInfo = adItemData.getNormalAppInfo();
            if (appInfo != null) {
                if (adItemData.isAppointmentAd()) {
                    status = CommonHelper.isAppInstalled(getContext(), appInfo.getAppointmentPackage()) ? 2 : 4;
                } else if (CommonHelper.isAppInstalled(getContext(), appInfo.getAppPackage())) {
                    Deeplink deeplink = adItemData.getNormalDeeplink();
                    status = deeplink != null && 1 == deeplink.getStatus() ? 3 : 2;
                }
            }
        }
        return status;
    }

    /**
     * 是否已展示close
     */
    public boolean isCloseShown() {
        // False before addClose, since there is no close control to ask.
        return rewardClose != null && rewardClose.isCloseShown();
    }

    /**
     * Syncs the icon to the given state without calling muteClick, so the player can set it
     * without a feedback loop; it needs addMute to have run.
     */
    public void setMuteUi(boolean isMute) {
        this.isMute = isMute;
        if (isMute) {
            cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 104)));
        } else {
            cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder2.decode(new byte[]{}, 84)));
        }
    }

    public void setCloseTextColor(String color) {
        if (rewardClose == null) {
            return;
        }
        rewardClose.setTextColor(color);
    }

    /**
     * This listener runs only for a dialog shown while mIsRetainReport is raised, which in this
     * class happens only through showInterruptDialog.
     */
    public void setRetainReportShowListener(DialogInterface.OnShowListener onShowListener) {
        this.mRetainReportShowListener = onShowListener;
    }

    public void setMuteClickable(boolean clickable) {
        if (cvMute != null) {
            cvMute.setClickable(clickable);
        }
    }

    /**
     * Removes the widget from the layout before destroying it and clears the field, so a second
     * call is a no-op.
     */
    public void destroyLightComponentsWebView() {
        if (mLightInteractiveComponents != null) {
            removeView(mLightInteractiveComponents);
            mLightInteractiveComponents.removeAllViews();
            mLightInteractiveComponents.destroy();
            mLightInteractiveComponents = null;
        }
    }

    /**
     * Checks llFeedback because feedBackView is assigned in the same call that creates it.
     */
    public void showSimpleFeedback() {
        if (llFeedback != null) {
            feedBackView.setSimpleTag();
        }
    }

    /**
     * The flag is set first, so the card animation stops touching views even if dismissing the
     * dialog throws; any such exception is swallowed.
     */
    public void destroy() {
        try {
            isDestroy = true;
            if (closeDialog != null) {
                closeDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
