/*
 * Builds a fixed-width vertical retention dialog for a video ad that is being closed. It shows a
 * two-colour title, an app icon, a name, a description, an install button and a quit text, all
 * appended to one content layout by initView during construction. bindData must be called
 * afterwards to fill the icon, the texts and the button from an ADItemData. Every clickable view
 * shares this class as its touch listener, which records the last release coordinates. Each click
 * handler then sends those coordinates in a CoordinateInfo to the DialogAreaClickListener before
 * dismissing.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Video;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.EndingCardBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.EndingCardGifView;
import com.vivo.mobilead.unified.base.view.area.EndingCardLinearLayout;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * 关闭视频暂离弹窗
 */
public class CloseVideoRetainDialog extends Dialog implements VDialog<ADItemData>, View.OnTouchListener {
    private Context mContext;
    /**
     * View-local coordinates of the last ACTION_UP on any view that uses this touch listener; the
     * raw pair below holds the matching screen coordinates. Both stay zero until the first
     * release.
     */
    private int mX, mY;
    private int mRawX, mRawY;
    /**
     * Assigned only by bindData with a non-null argument; while it is null, clicks on the icon and
     * on the card are ignored.
     */
    private ADItemData mItemData = null;
    /**
     * Parent of every child view. Each init method appends to it, so it must exist before any of
     * them runs.
     */
    private EndingCardLinearLayout mContentLayout = null;
    private TextView mTvAppName;
    private TextView mTvAppDesc;
    private TextView mTitleText;
    private TextView mCruelQuit;
    private EndingCardGifView mIvIcon;
    private EndingCardBtnAdInstallView mAdInstallView;
    /**
     * Stays null until setAreaClickListener is called; every click handler checks it, so without
     * it no click is reported and no click dismisses the dialog.
     */
    private DialogAreaClickListener mDialogAreaClickListener;
    /**
     * Field initialisers run before the constructor body, so these texts are ready when initView
     * reads them.
     */
    private String mDefaultTextStr = StringDecoder2.decodeString(new byte[]{}, 244);
    private String mInstallText = StringDecoder2.decodeString(new byte[]{}, 53);
    private String mCruelQuitText = StringDecoder.decode(new byte[]{}, 75);

    /**
     * initView builds the whole view tree here, so all child views exist before bindData runs.
     */
    public CloseVideoRetainDialog(@NonNull final Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * The description is limited to one line with an end ellipsis, and 15dp side margins keep long
     * text truncated inside the card.
     */
    private void initAppDescText() {
        mTvAppDesc = new TextView(mContext);
        LinearLayout.LayoutParams appNameParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        appNameParams.topMargin = DensityUtils.dip2px(mContext, 10);
        appNameParams.gravity = Gravity.CENTER_HORIZONTAL;
        appNameParams.leftMargin = DensityUtils.dip2px(mContext, 15);
        appNameParams.rightMargin = DensityUtils.dip2px(mContext, 15);
        mTvAppDesc.setLayoutParams(appNameParams);
        mTvAppDesc.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 154)));
        mTvAppDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvAppDesc.setLines(1);
        mTvAppDesc.setEllipsize(TextUtils.TruncateAt.END);
        mContentLayout.addView(mTvAppDesc, appNameParams);
    }

    /**
     * The name uses the same one-line, ellipsised layout as the description, but with a bold 19dip
     * font.
     */
    private void initAppNameText() {
        mTvAppName = new TextView(mContext);
        LinearLayout.LayoutParams appNameParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        appNameParams.topMargin = DensityUtils.dip2px(mContext, 13.333333f);
        appNameParams.gravity = Gravity.CENTER_HORIZONTAL;
        mTvAppName.setLayoutParams(appNameParams);
        mTvAppName.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 43)));
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        // These margins still take effect although they are set after setLayoutParams, because the
        // same params object is later passed to addView.
        appNameParams.leftMargin = DensityUtils.dip2px(mContext, 15);
        appNameParams.rightMargin = DensityUtils.dip2px(mContext, 15);
        mTvAppName.setLines(1);
        mTvAppName.setTypeface(Typeface.DEFAULT_BOLD);
        mContentLayout.addView(mTvAppName, appNameParams);
    }

    /**
     * The quit click sends code 504 with coordinates only, without area or jump data. It does not
     * check mItemData or clickability, so it works before bindData as long as a listener is set.
     */
    private void initCruelQuit() {
        mCruelQuit = new TextView(mContext);
        LinearLayout.LayoutParams cruelQuitParams
                = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        cruelQuitParams.topMargin = DensityUtils.dip2px(mContext, 20);
        cruelQuitParams.bottomMargin = DensityUtils.dip2px(mContext, 20);
        cruelQuitParams.gravity = Gravity.CENTER_HORIZONTAL;
        mCruelQuit.setLayoutParams(cruelQuitParams);
        mCruelQuit.setText(mCruelQuitText);
        mCruelQuit.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 185)));
        mCruelQuit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mCruelQuit.setTypeface(Typeface.DEFAULT_BOLD);
        mContentLayout.addView(mCruelQuit);
        mCruelQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogAreaClickListener != null) {
                    CoordinateInfo coordinateInfo = new CoordinateInfo(
                            mRawX, mRawY, mX, mY);
                    mDialogAreaClickListener.onAreaClickListener(
                            504, coordinateInfo,
                            Constants.TriggerAction.CLICK);
                    CloseVideoRetainDialog.this.dismiss();
                }
            }
        });
        // Registering the touch listener means the release coordinates are stored before onClick
        // fires and reads them.
        mCruelQuit.setOnTouchListener(this);
    }


    /**
     * The button is sized at 206.67 by 46 dp. bindData later restyles it with setBtnBig, an 18dip
     * bold font and the ad's own text.
     */
    private void initInstallButton() {
        mAdInstallView = new EndingCardBtnAdInstallView(mContext);
        mAdInstallView.setBtnBigger();
        mAdInstallView.setInstallText(mInstallText);
        int width = DensityUtils.dp2px(mContext, 206.66667f);
        int height = DensityUtils.dp2px(mContext, 46);

        LinearLayout.LayoutParams buttonInstallParams = new LinearLayout.LayoutParams(
                width, height
        );
        buttonInstallParams.topMargin = DensityUtils.dip2px(mContext, 20);
        buttonInstallParams.gravity = Gravity.CENTER_HORIZONTAL;
        mContentLayout.addView(mAdInstallView, buttonInstallParams);
    }

    /**
     * The icon is a 66.67dp square with FIT_XY scaling, so any loaded image is stretched to fill
     * it.
     */
    private void initMiddleAppIcon() {
        mIvIcon = new EndingCardGifView(mContext, DensityUtils.dip2px(mContext, 12));
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        int w = DensityUtils.dip2px(mContext, 66.666664f);
        LinearLayout.LayoutParams ivParmas = new LinearLayout.LayoutParams(w, w);
        ivParmas.gravity = Gravity.CENTER_HORIZONTAL;
        ivParmas.topMargin = DensityUtils.dip2px(mContext, 15);
        mContentLayout.addView(mIvIcon, ivParmas);
        mIvIcon.setOnTouchListener(this);
        mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An icon click counts only when a listener, bound data and
                // AdClickComplianceUtil.isEndingCardClickable all agree.
                if (mDialogAreaClickListener != null && mItemData != null && AdClickComplianceUtil.isEndingCardClickable(mItemData)) {
                    int area = 0;
                    boolean clientArea = false;
                    // Any Throwable from NativeManager leaves area at 0 and clientArea false, so
                    // the click is still reported with those defaults.
                    try {
                        area = NativeManager.from().getArea(v);
                        clientArea = NativeManager.from().handlerJump(v);
                    } catch (Throwable ignore) {
                    }
                    CoordinateInfo coordinateInfo = new CoordinateInfo(
                            mRawX,
                            mRawY,
                            mX,
                            mY,
                            area,
                            clientArea
                    );
                    // The icon sends the same code, 505, as a click on the card background.
                    mDialogAreaClickListener.onAreaClickListener(
                            505, coordinateInfo,
                            Constants.TriggerAction.CLICK);
                    CloseVideoRetainDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * The title is split into two colour spans at the first occurrence of a marker substring. For
     * example, with a 10-character text and the marker at index 4, characters 0 to 3 get the first
     * colour and characters 4 to 9 the second.
     */
    private void initTitleText() {
        mTitleText = new TextView(mContext);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.topMargin = DensityUtils.dip2px(mContext, 20);
        mTitleText.setLayoutParams(titleParams);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        SpannableStringBuilder sb = new SpannableStringBuilder(mDefaultTextStr);
        int begindex = mDefaultTextStr.indexOf(
                StringDecoder.decode(new byte[]{}, 165));
        sb.setSpan(new ForegroundColorSpan(
                Color.parseColor(
                        StringDecoder.decode(new byte[]{}, 76))),
                0,
                begindex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        sb.setSpan(
                new ForegroundColorSpan(
                        Color.parseColor(
                                StringDecoder2.decodeString(new byte[]{}, 188))),
                begindex,
                mDefaultTextStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        mTitleText.setText(sb);
        mTitleText.setTypeface(Typeface.DEFAULT_BOLD);
        mContentLayout.addView(mTitleText, titleParams);
    }

    /**
     * The window has no title bar and a dynamic background. The 304dp-wide card sits inside a
     * FrameLayout that becomes the content view.
     */
    private void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(
                    ViewUtils.dynamicDrawable(mContext));
        }
        mContentLayout = new EndingCardLinearLayout(mContext);
        int contentW = DensityUtils.dip2px(mContext, 304f);
        LinearLayout.LayoutParams contentParmas = new LinearLayout.LayoutParams(
                contentW,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        contentParmas.gravity = Gravity.CENTER_HORIZONTAL;
        mContentLayout.setLayoutParams(contentParmas);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout.setBackground(
                DynamicUtil.getDynamicDrawable(
                        getContext(),
                        30f,
                        StringDecoder.decode(new byte[]{}, 122)));
        FrameLayout linearLayout = new FrameLayout(mContext);
        linearLayout.addView(mContentLayout);
        setContentView(linearLayout);
        // Taps outside the card do not close the dialog, so it closes only through a click handler
        // or an outside call to dismiss.
        setCanceledOnTouchOutside(false);
        // Each init method appends to mContentLayout, so the order of these calls is the
        // top-to-bottom order on screen.
        initTitleText();
        initMiddleAppIcon();
        initAppNameText();
        initAppDescText();
        initInstallButton();
        initCruelQuit();
        mContentLayout.setOnTouchListener(this);
        // A click on the card background is gated and reported the same way as an icon click.
        // Children with their own click listeners handle their own taps, so those taps do not
        // reach this handler.
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogAreaClickListener != null && mItemData != null && AdClickComplianceUtil.isEndingCardClickable(mItemData)) {
                    int area = 0;
                    boolean clientArea = false;
                    try {
                        area = NativeManager.from().getArea(v);
                        clientArea = NativeManager.from().handlerJump(v);
                    } catch (Throwable ignore) {
                    }
                    CoordinateInfo coordinateInfo = new CoordinateInfo(
                            mRawX,
                            mRawY,
                            mX,
                            mY,
                            area,
                            clientArea
                    );
                    mDialogAreaClickListener.onAreaClickListener(
                            505, coordinateInfo,
                            Constants.TriggerAction.CLICK);
                    CloseVideoRetainDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * Every click path ends here, so the install view is cleared whichever way the dialog closes,
     * including closes triggered from outside this class.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mAdInstallView != null) {
            mAdInstallView.clear();
        }
    }

    /**
     * Coordinates are stored only on release, and the float values are truncated to int, so 120.7
     * becomes 120. Returning false lets normal click handling continue, and the click that follows
     * reads these fresh values.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mX = (int) event.getX();
            mY = (int) event.getY();
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
        }
        return false;
    }

    @Override
    public void setAreaClickListener(DialogAreaClickListener dialogAreaClickListener) {
        mDialogAreaClickListener = dialogAreaClickListener;
    }

    @Override
    public void setDismissListener(final DialogInterface.OnDismissListener onDismissListener) {
        setOnDismissListener(onDismissListener);
    }

    @Override
    public void setShowListener(final DialogInterface.OnShowListener onShowListener) {
        setOnShowListener(onShowListener);
    }

    /**
     * A null argument is ignored and any earlier binding stays in place.
     */
    @Override
    public void bindData(ADItemData itemData) {
        if (itemData == null) {
            return;
        }
        mItemData = itemData;
        if (mIvIcon != null) {
            // The icon loads asynchronously. Each callback posts its work onto the content
            // layout's message queue so the ImageView is updated on the UI thread.
            VivoImageloader.get().loadImage(AdItemDataUtil.getIconUrl(mItemData),
                    new SimpleImageLoadLoadListener() {
                        @Override
                        public void onSuccess(String path, final Bitmap bitmap) {
                            mContentLayout.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    if (bitmap != null) {
                                        mIvIcon.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String path, final byte[] gif, final File file) {
                            super.onSuccess(path, gif, file);
                            mContentLayout.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // For an animated icon, a rounded overlay colour is set before
                                    // the bytes or the file are decoded; at least one of them must
                                    // be non-null.
                                    if (gif != null || file != null) {
                                        mIvIcon.setGifRoundWithOverlayColor(
                                                ColorUtil.parseColor(StringDecoder2.decodeString(new byte[]{}, 180)));
                                        mIvIcon.decode(gif, file);
                                    }
                                }
                            });
                        }
                    });
        }
        // The name and description come from the video first, otherwise from the ad material's
        // title and summary. For example, with no video and an empty material title, the name
        // falls back to the app info name. The description has no such fallback and can stay
        // empty.
        Video video = itemData.getVideo();
        String name = "";
        String desc = "";
        if (video != null) {
            name = itemData.getVideo().getTitle();
            desc = itemData.getVideo().getDesc();
        } else if (itemData.getAdMaterial() != null) {
            name = itemData.getAdMaterial().getTitle();
            desc = itemData.getAdMaterial().getSummary();
        }

        if (TextUtils.isEmpty(name) && itemData.getNormalAppInfo() != null) {
            name = itemData.getNormalAppInfo().getName();
        }
        mTvAppName.setText(name);
        mTvAppDesc.setText(desc);
        mAdInstallView.setText(mItemData);
        mAdInstallView.setBtnBig();
        mAdInstallView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mAdInstallView.setTypeface(Typeface.DEFAULT_BOLD);
        // An install-button click needs a non-null Analysis and takes its area, store parameter
        // and trigger action from it rather than from NativeManager. It sends code 503 and does
        // not check isEndingCardClickable.
        mAdInstallView.setOnAWClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                if (mDialogAreaClickListener != null && mItemData != null && analysis != null) {
                    CoordinateInfo coordinateInfo = new CoordinateInfo(
                            mRawX,
                            mRawY,
                            mX,
                            mY,
                            analysis.area,
                            analysis.storeParam
                    );
                    mDialogAreaClickListener.onAreaClickListener(
                            503, coordinateInfo,
                            analysis.triggerAction);
                    CloseVideoRetainDialog.this.dismiss();
                }
            }
        });
        // The button gets the shared touch listener only here, so before bindData its releases are
        // not recorded.
        mAdInstallView.setOnTouchListener(this);
    }
}
