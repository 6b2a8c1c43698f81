/*
 * Shows one row of app details under an ad: the app size, a divider, the developer name, a second
 * divider and a privacy-and-permission view. The constructors chain into the three-argument one,
 * which builds every child once. setAdItemData then hands the ad to the privacy view and either
 * fills in the two texts or hides the whole row, depending on
 * FiveElementCheckUtil.shouldShowElement.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public class AdSixElementPrivacyView extends LinearLayout {

    private TextView mTvSize;
    private int mMaxWidth;
    private int realWidth;

    private TextView tvDeveloper;
    /**
     * Public so callers can reach the privacy view directly; the instance created in
     * setBottomPrivacy replaces the one from initView and is the one added to the row.
     */
    public PrivacyAndPermission mPrivacyAndPermission;

    public AdSixElementPrivacyView(Context context) {
        this(context, null);
    }

    public AdSixElementPrivacyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSixElementPrivacyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mMaxWidth = DensityUtils.dp2px(context, 147);

        // Wraps its content on both axes; the 6dp top padding separates the row from the content
        // above it.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(0, DensityUtils.dip2px(getContext(), 6), 0, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);

        mPrivacyAndPermission = new PrivacyAndPermission(getContext());

        setBottomPrivacy(getContext());
    }

    private void setBottomPrivacy(Context context) {

        // First child: the size text set by setAdItemData, at 9dip like the developer text.
        mTvSize = new TextView(context);
        mTvSize.setTextColor(ColorUtil.parseColor(DecryptionKt.decryptWithKey(new byte[]{}, 162)));
        mTvSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        addView(mTvSize);
        // 分割线1
        View line1 = new View(context);
        // Each divider is a 1dp by 8dp bar with 4dp on both sides, centered vertically between its
        // neighbours.
        LayoutParams lineLayoutParams = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        lineLayoutParams.leftMargin = DensityUtils.dip2px(context, 4);
        lineLayoutParams.rightMargin = DensityUtils.dip2px(context, 4);
        lineLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        line1.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 129)));
        addView(line1, lineLayoutParams);

        // Weight 1 gives the developer name the width the other children leave over; a single line
        // with an end ellipsis cuts long names instead of wrapping them onto a second line.
        LayoutParams developerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tvDeveloper = new TextView(getContext());
        tvDeveloper.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 3)));
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setSingleLine();
        tvDeveloper.setLayoutParams(developerLayoutParams);
        addView(tvDeveloper);

        // 分割线2
        View line2 = new View(context);
        lineLayoutParams = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        lineLayoutParams.leftMargin = DensityUtils.dip2px(context, 4);
        lineLayoutParams.rightMargin = DensityUtils.dip2px(context, 4);
        lineLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        line2.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 146)));
        addView(line2, lineLayoutParams);

        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        // The size value 9 matches the size given to the two text views in this row.
        mPrivacyAndPermission.updatePrivacy(Color.parseColor(StringDecoder.decode(new byte[]{}, 135)),9);
        mPrivacyAndPermission.setId(ViewUtils.generateViewId());
        addView(mPrivacyAndPermission);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The privacy view always receives the data first, even when the row is hidden right after.
     */
    public void setAdItemData(ADItemData data, String md5) {
        mPrivacyAndPermission.setAdItemData(data, md5);
        if (FiveElementCheckUtil.shouldShowElement(data)) {
            NormalAppInfo normalAppInfo = data.getNormalAppInfo();

            setVisibility(View.VISIBLE);
            // Integer division by 1024 truncates, and the result has a floor of 1, so any value
            // below 1024, including 0, shows as 1: 3000 gives 2 and 500 gives 1. A fixed suffix
            // then follows the number.
            int size = (int) (normalAppInfo.getSize() / 1024);
            size = size <= 0 ? 1 : size;
            mTvSize.setText(size + StringDecoder.decode(new byte[]{}, 73));

            tvDeveloper.setText(normalAppInfo.getDeveloper());
        } else {
            setVisibility(View.GONE);
        }
    }
}
