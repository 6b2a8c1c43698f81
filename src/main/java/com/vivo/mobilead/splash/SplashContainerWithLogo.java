/*
 * Builds a vertical splash layout: a RelativeLayout for the ad itself, above a white FrameLayout
 * footer. By default the footer holds a centered 93.33dp-high row with the host app's rounded icon
 * beside a title and a description. The constructor must create the parent views before the
 * app-info views, because the latter are added into the footer row; setAppInfo(null, null) then
 * fills in defaults. Callers reach the two areas through getContainerView and getBottomContainer.
 * When custom footers were enabled at construction, setCustomSplashBottomView can swap the footer
 * content.
 */
package com.vivo.mobilead.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.VADLog;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class SplashContainerWithLogo extends BaseSplashContainer {
    private static final int MAX_TITLE_LENGTH = 5;
    private static final int MAX_DESC_LENGTH = 8;

    private LinearLayout mBottomView;
    private RelativeLayout mContainerView;
    private RoundImageView mAppIconView;
    private TextView mTitleView, mDescView;
    /**
     * Pixel width of 96dp, used as the text budget in getFontSizeByText.
     */
    private int appInfoWidth;

    //是否支持自定义底部视图
    private boolean isSupport = false;

    private CustomSplashBottomView customSplashBottomView;

    public SplashContainerWithLogo(Context context) {
        this(context, false);
    }

    public SplashContainerWithLogo(Context context, boolean isSupport) {
        super(context);
        this.isSupport = isSupport;
        setOrientation(VERTICAL);
        appInfoWidth = DensityUtils.dp2px(getContext(), 96f);
        createParentView();
        createAppInfoView();
        setAppInfo(null, null);
    }

    /**
     * 创建父布局
     */
    private void createParentView() {
        mContainerView = new RelativeLayout(getContext());
        // Layout weight 1 makes this area take the space the footer does not use.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1);
        mContainerView.setLayoutParams(params);
        SplashContainerWithLogo.this.addView(mContainerView);

        customSplashBottomView = new CustomSplashBottomView(getContext());
        customSplashBottomView.setBackgroundColor(Color.WHITE);
        // Added after the container, so the footer sits below it in this vertical layout.
        SplashContainerWithLogo.this.addView(customSplashBottomView);

        mBottomView = new LinearLayout(getContext());
        mBottomView.setOrientation(HORIZONTAL);
        mBottomView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 93.33f));
        mBottomView.setLayoutParams(params2);
        customSplashBottomView.addView(mBottomView);
    }

    /**
     * 创建应用信息相关布局
     */
    private void createAppInfoView() {
        mAppIconView = new RoundImageView(getContext(), DensityUtils.dp2px(getContext(), 8f));
        LinearLayout.LayoutParams appParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 42.67f), DensityUtils.dp2px(getContext(), 42.67f));
        mAppIconView.setLayoutParams(appParams);
        // Rounded with an 8dp radius, sized 42.67dp square, and FIT_XY stretches the icon to fill
        // that square.
        mAppIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Defaults to the host application's own icon until something else sets the image.
        mAppIconView.setImageDrawable(getContext().getApplicationInfo().loadIcon(getContext().getPackageManager()));

        LinearLayout infoParent = new LinearLayout(getContext());
        infoParent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        infoParent.setOrientation(VERTICAL);
        LinearLayout.LayoutParams infoParentParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoParentParams.setMargins(DensityUtils.dp2px(getContext(), 4f), 0, 0, 0);
        infoParent.setLayoutParams(infoParentParams);

        Drawable drawable = getContext().getPackageManager().getApplicationIcon(getContext().getApplicationInfo());

        mTitleView = new TextView(getContext());
        mTitleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 226)));
        mTitleView.setSingleLine();
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTitleView.setLayoutParams(titleParams);
        infoParent.addView(mTitleView);

        mDescView = new TextView(getContext());
        mDescView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 228)));
        mDescView.setSingleLine();
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.setMargins(0, DensityUtils.dp2px(getContext(), 0f), 0, 0);
        mDescView.setLayoutParams(descParams);
        infoParent.addView(mDescView);

        // Icon first, then the text column, so the icon sits to the left in the centered row.
        mBottomView.addView(mAppIconView);
        mBottomView.addView(infoParent);
    }

    @Override
    public RelativeLayout getContainerView() {
        return mContainerView;
    }

    @Override
    public FrameLayout getBottomContainer() {
        return customSplashBottomView;
    }


    /**
     * Null or empty text becomes an empty string, so the TextViews never receive null; otherwise
     * SubString.getSubString applies the fitLen limit.
     */
    private String getFitString(String text, int fitLen) {
        if (TextUtils.isEmpty(text))
            return "";

        return SubString.getSubString(text, fitLen);
    }

    /**
     * Divides the 96dp budget by the character count, so longer text gets a smaller size; at 2x
     * density, 192 px over a 4-character title gives 48. Empty text returns 0 before dividing,
     * which avoids a division by zero.
     */
    private int getFontSizeByText(String text) {
        if (TextUtils.isEmpty(text))
            return 0;

        return appInfoWidth / text.length();
    }

    /**
     * An empty title falls back to the host app's label, and an empty desc falls back to a
     * built-in default. Both are then cut to limits of 5 and 8 by getFitString. The sizes are
     * fixed at 19.33dp and 12dp rather than taken from getFontSizeByText.
     */
    public void setAppInfo(String title, String desc) {
        String realTitle = title, realDesc = desc;
        if (TextUtils.isEmpty(title)) {
            realTitle = getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString();
        }
        if (TextUtils.isEmpty(desc)) {
            realDesc = StringDecoder2.decryptWithKey(new byte[] {}, 158);
        }

        realTitle = getFitString(realTitle, MAX_TITLE_LENGTH);
        realDesc = getFitString(realDesc, MAX_DESC_LENGTH);

        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.33f);
        mTitleView.setText(realTitle);
        mDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        mDescView.setText(realDesc);
    }

    /**
     * A null view throws IllegalArgumentException. The view is swapped in only when isSupport was
     * true at construction, and removeAllViews drops the default icon row entirely. The error log
     * at the end runs on every call that gets past the null check, whether or not the view was
     * added.
     */
    public void setCustomSplashBottomView(View view) {
        if (view == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[] {}, 170));
        }

        if (customSplashBottomView != null && isSupport) {
            customSplashBottomView.removeAllViews();
            customSplashBottomView.addView(view);
        }
        VADLog.e(getClass().getSimpleName(), StringDecoder.decode(new byte[] {}, 247));
    }



}
