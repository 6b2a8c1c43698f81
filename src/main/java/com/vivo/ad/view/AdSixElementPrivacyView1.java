/*
 * Shows an app's details as one horizontal row: name, version, size and developer labels, with a
 * thin divider after each, followed by a PrivacyAndPermission view at the end. The constructor
 * builds every child once, in display order. setAdItemData fills the labels from the ad's
 * NormalAppInfo and hides the whole row when FiveElementCheckUtil rejects the ad. All labels use
 * 9dp text and a single line, and em caps keep each one short enough to fit the row.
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

import app.security.crypto.strings.decode.StringDecoder;
import app.security.crypto.strings.decode.StringDecoder2;

public class AdSixElementPrivacyView1 extends LinearLayout {
    private TextView mTvSize;
    private TextView mTvName;
    /**
     * Reassigned in setBottomPrivacy, so after construction this holds the instance that was added
     * as the last child of the row.
     */
    public PrivacyAndPermission mPrivacyAndPermission;
    private TextView mTvVersion;
    private TextView tvDeveloper;

    public AdSixElementPrivacyView1(Context context) {
        this(context, null);
    }

    public AdSixElementPrivacyView1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSixElementPrivacyView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Wrap-content on both axes lets the row size itself to its labels, unless a parent
        // replaces these params when adding the view.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);

        mPrivacyAndPermission = new PrivacyAndPermission(getContext());

        setBottomPrivacy(getContext());
    }

    /**
     * Children are added in the order they appear from left to right, so moving a block here
     * reorders the row.
     */
    private void setBottomPrivacy(Context context) {
        mTvName = new TextView(context);
        mTvName.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 47)));
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // The 2-em cap, single line and end ellipsis together shorten long app names to a few
        // characters plus an ellipsis.
        mTvName.setMaxEms(2);
        mTvName.setSingleLine();
        mTvName.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTvName);

        // 间隔符
        View mesgfgeg = new View(context);
        // Each divider is 1dp wide and 8dp tall, with 4dp on each side, and is centered vertically
        // against the 9dp text.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        layoutParams1.leftMargin = DensityUtils.dip2px(context, 4);
        layoutParams1.rightMargin = DensityUtils.dip2px(context, 4);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        mesgfgeg.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 113)));
        addView(mesgfgeg, layoutParams1);

        mTvVersion = new TextView(context);
        mTvVersion.setTextColor(ColorUtil.parseColor(StringDecoder2.decode(new byte[]{}, 3)));
        mTvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // This label gets no ellipsize setting, so text longer than 2 ems is cut off instead of
        // ending in an ellipsis.
        mTvVersion.setMaxEms(2);
        mTvVersion.setSingleLine();
        addView(mTvVersion);

        // 间隔符
        View messsfggdg = new View(context);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        layoutParams3.leftMargin = DensityUtils.dip2px(context, 4);
        layoutParams3.rightMargin = DensityUtils.dip2px(context, 4);
        layoutParams3.gravity = Gravity.CENTER_VERTICAL;
        messsfggdg.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 63)));
        addView(messsfggdg, layoutParams3);

        mTvSize = new TextView(context);
        mTvSize.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 49)));
        mTvSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // The size label gets a wider 5-em cap because it holds a number plus a unit suffix.
        mTvSize.setMaxEms(5);
        mTvSize.setSingleLine();
        addView(mTvSize);

        // 间隔符
        View messageGone1 = new View(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        layoutParams2.leftMargin = DensityUtils.dip2px(context, 4);
        layoutParams2.rightMargin = DensityUtils.dip2px(context, 4);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        messageGone1.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 47)));
        addView(messageGone1, layoutParams2);

        // Weight 1 gives the developer label the row's leftover width, still bounded by its 3-em
        // cap.
        LinearLayout.LayoutParams developerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tvDeveloper = new TextView(getContext());
        tvDeveloper.setTextColor(ColorUtil.parseColor(StringDecoder2.decode(new byte[]{}, 233)));
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setSingleLine();
        tvDeveloper.setMaxEms(3);
        tvDeveloper.setSingleLine();
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setLayoutParams(developerParams);
        addView(tvDeveloper);

        // 间隔符
        View messasegdgGone = new View(context);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        lp3.leftMargin = DensityUtils.dip2px(context, 4);
        lp3.rightMargin = DensityUtils.dip2px(context, 4);
        lp3.gravity = Gravity.CENTER_VERTICAL;
        messasegdgGone.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 63)));
        addView(messasegdgGone, lp3);

        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        // The privacy view uses the same 9dp text size as the other labels, and its color comes
        // from a decoded color string.
        mPrivacyAndPermission.updatePrivacy(Color.parseColor(StringDecoder.decode(new byte[]{}, 154)), 9);
        mPrivacyAndPermission.setId(ViewUtils.generateViewId());
        addView(mPrivacyAndPermission);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAdItemData(ADItemData adItemData, String source) {
        // The privacy view gets the data before the visibility check, so it is updated even when
        // the row ends up hidden.
        mPrivacyAndPermission.setAdItemData(adItemData, source);

        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            // getNormalAppInfo is used without a null check, so it must be non-null whenever
            // shouldShowElement returns true.
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            setVisibility(VISIBLE);

            // Integer division by 1024, then a cast to int: a size of 3072 gives 3, and a size of
            // 500 gives 0, which is raised to 1 below so the label never shows zero.
            int kbFileSize = (int) (normalAppInfo.getSize() / 1024);

            if (kbFileSize <= 0) {
                kbFileSize = 1;
            }

            // A decoded unit suffix is appended to the number, e.g. 3 becomes "3" followed by that
            // suffix.
            mTvSize.setText(kbFileSize + StringDecoder.decode(new byte[]{}, 196));
            tvDeveloper.setText(normalAppInfo.getDeveloper());
            mTvName.setText(normalAppInfo.getName());
            // A decoded prefix goes in front of the version name.
            mTvVersion.setText(StringDecoder.decode(new byte[]{}, 178) + normalAppInfo.getVersionName());
        } else {
            // GONE, not INVISIBLE, so the hidden row takes no space in its parent.
            setVisibility(GONE);
        }
    }
}
