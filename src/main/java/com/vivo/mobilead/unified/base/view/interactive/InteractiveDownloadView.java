/*
 * Builds a horizontal ad widget with an image tile followed by a framed two-line label, and
 * forwards clicks to an OnADWidgetItemClickListener along with the touch position. onTouchEvent
 * stores the raw and view-local coordinates of each ACTION_UP. The click listener set in the
 * three-argument constructor reads those stored values to build an Analysis. showOrHideTextView
 * uses the ad data to decide whether the label shows an install text or is hidden.
 */
package com.vivo.mobilead.unified.base.view.interactive;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;

import app.security.crypto.string.codec.StringDecoder;
import app.security.crypto.string.codec.StringDecoder2;

public class InteractiveDownloadView extends LinearLayout implements S4View {

    private String decodedText1 = StringDecoder.decode(new byte[]{}, 138);

    private String decodedText2 = StringDecoder.decode(new byte[]{}, 226);

    private String decodedText3 = StringDecoder.decode(new byte[]{}, 217);

    private ImageView mImageView;
    private TextView mTextView;

    private ViewGroup mTvLayout;

    private OnADWidgetItemClickListener onClickListener;

    /**
     * Coordinates of the most recent ACTION_UP: view-local (x, y) and screen (rawX, rawY). They
     * are zero until the first release.
     */
    private float x;
    private float y;
    private float rawX;
    private float rawY;

    public InteractiveDownloadView(Context context) {
        this(context, null);
    }
    

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These are recorded before super.onTouchEvent, which triggers the click on release, so
        // the click listener sees this gesture's position rather than the previous one.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = event.getRawX();
            rawY = event.getRawY();
            x = event.getX();
            y = event.getY();
        }
        return super.onTouchEvent(event);

    }

    public void setDownloadListener(OnADWidgetItemClickListener listener) {
        onClickListener = listener;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }

    /**
     * The child views are built here, after the chained constructor has set the click listener.
     * The one-argument constructor also reaches this path. setScaleType and showOrHideTextView
     * expect mImageView, mTextView and mTvLayout to already exist.
     */
    public InteractiveDownloadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        setOrientation(LinearLayout.HORIZONTAL);
        mImageView = new ImageView(context);
        mImageView.setBackground(new BitmapDrawable(context.getResources(), AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{}, 174))));
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(context, 52), DensityUtils.dp2px(context, 60));
        addView(mImageView, layoutParams);
        FrameLayout frameLayout = new FrameLayout(context);
        // The 6dp right padding keeps the label off the frame's right edge. The frame matches the
        // 60dp image height, while its width follows the text.
        frameLayout.setPadding(0, 0, DensityUtils.dip2px(context,6), 0);
        mTvLayout = frameLayout;
        frameLayout.setBackground(new BitmapDrawable(context.getResources(), AssetsTool.getBitmap(context, StringDecoder2.decode(new byte[]{}, 27))));
        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context,60));
        addView(frameLayout, layoutParams2);
        mTextView = new TextView(context);
        mTextView.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 232)));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        // A 36dp maximum width with two fixed lines wraps longer install texts onto a second line
        // instead of widening the frame.
        mTextView.setMaxWidth(DensityUtils.dip2px(context, 36));
        mTextView.setLines(2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        frameLayout.addView(mTextView, params);
    }

    public InteractiveDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click is ignored and no Analysis is built.
                if (onClickListener == null) {
                    return;
                }
                // Float positions are truncated, so a release at rawX 120.7 is reported as 120.
                int xInt = (int) rawX;
                int yInt = (int) rawY;
                int inView = (int) x;
                int inViewY = (int) y;
                Analysis analysis = Analysis.defaultInit(xInt, yInt, inView, inViewY, true, Constants.TriggerAction.CLICK).setNative(v);
                onClickListener.onClick(v, analysis);
            }
        });
    }

    public void showOrHideTextView(ADItemData adItemData, Context context) {
        // The label starts marked for hiding, and only a non-empty install text on a vivo phone
        // clears that. A null adItemData, a non-vivo phone or an empty text all lead to hiding.
        boolean isHideDownloadText = true;
        if (SystemUtils.isVivoPhone()) {
            if (adItemData != null) {
                boolean isInstalled = false;
                String downloadText = "";
                if (!adItemData.isWebAd() && !adItemData.isRpkAd()) {
                    AppAdInfo adInfo = adItemData.getNormalAppInfo();
                    // A missing app info falls back to an empty package name for the installed
                    // check.
                    String packageName = adInfo == null ? "" : adInfo.getAppPackage();
                    isInstalled = CommonHelper.isAppInstalled(context, packageName);
                }
                // the install text is only shown for app ads that are not installed yet
                if (!isInstalled && !adItemData.isWebAd() && !adItemData.isRpkAd() && !adItemData.isAppointmentAd()) {
                    AdConfig adConfig = adItemData.getAdConfig();
                    if (AdItemDataUtil.isVivo(adConfig)) {
                        // The text comes from the ad config only when AdItemDataUtil.isVivo
                        // accepts it; a null config gives an empty text.
                        downloadText = adConfig != null ? adConfig.getInstallText() : "";
                    }
                }
                if (!TextUtils.isEmpty(downloadText)) {
                    isHideDownloadText = false;
                    mTextView.setText(downloadText);
                }
            }
        }
        // This method only hides views. A later call that finds text sets it on mTextView but
        // leaves both views gone.
        if (isHideDownloadText) {
            mTvLayout.setVisibility(GONE);
            mTextView.setVisibility(GONE);
        }
    }
}
