/*
 * Shows a horizontal row of three small text links that all open the same privacy and permission
 * dialog for an ad. The links differ only in the index they pass to the dialog's show call.
 * Callers supply the ad data and source string through setAdItemData, and an optional dialog
 * listener through setDialogListener. Both are read only when a link is tapped, so they must be
 * set before then; otherwise a tap sends its report and opens nothing. setShadowLayer,
 * setTextColor and updatePrivacy restyle all three links, and updatePrivacy also inserts thin
 * divider views between them.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class PrivacyAndPermission extends LinearLayout {

    /**
     * Replaced by a new instance on every showPrivacyDialog call that has ad data; only the latest
     * one is kept.
     */
    private PrivacyPermissionDialog mDialog;

    private TextView mTvPrivacy;
    private TextView mTvPermission;
    private TextView mTvDescription;

    /**
     * Sent both to the click report and to the dialog; it holds an empty string rather than null
     * until setAdItemData replaces it.
     */
    private String mSourceAppend = "";

    private PrivacyPermissionDialog.OnDialogListener mListener;
    private ADItemData mAdItemData;

    /**
     * Which link was tapped last: 0 for privacy, 1 for permission, 2 for description;
     * showPrivacyDialog hands it to the dialog's show call.
     */
    private int mShowPermissionDefault;

    public PrivacyAndPermission(@NonNull Context context) {
        this(context ,null);
    }

    /**
     * The attribute constructors are private, so the view can only be built from code through the
     * single-context constructor.
     */
    private PrivacyAndPermission(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private PrivacyAndPermission(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Adds the links in the fixed child order privacy, permission, description; the divider
     * indices in updatePrivacy rely on this order.
     */
    private void initView() {
        setOrientation(HORIZONTAL);

        mTvPrivacy = new TextView(getContext());
        mTvPermission = new TextView(getContext());
        mTvDescription = new TextView(getContext());

        // Each link gets its own colour and text, and all three share an 11 dip text size.
        mTvPrivacy.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},160)));
        mTvPrivacy.setText(StringDecoder2.decodeText(new byte[]{},125));
        mTvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        mTvPermission.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},94)));
        mTvPermission.setText(StringDecoder.decode(new byte[]{},177));
        mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        mTvDescription.setTextColor(Color.parseColor(StringDecoder2.decodeText(new byte[]{},53)));
        mTvDescription.setText(StringDecoder2.decodeText(new byte[]{},69));
        mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        // Privacy gets 7 dp on both sides and permission 7 dp on the right only, while description
        // keeps default params, so one 7 dp gap falls between each pair of neighbours.
        LayoutParams lpPrivacy = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpPrivacy.gravity = Gravity.CENTER_VERTICAL;
        lpPrivacy.leftMargin = DensityUtils.dp2px(getContext(), 7f);
        lpPrivacy.rightMargin = DensityUtils.dp2px(getContext(), 7f);
        LayoutParams lpPermission = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpPermission.gravity = Gravity.CENTER_VERTICAL;
        lpPermission.rightMargin = DensityUtils.dp2px(getContext(), 7f);

        addView(mTvPrivacy, lpPrivacy);
        addView(mTvPermission, lpPermission);
        addView(mTvDescription);

        mTvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is recorded before showing because showPrivacyDialog reads this field
                // instead of taking a parameter; the click is reported even when no ad data is
                // set.
                mShowPermissionDefault = 0;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });

        mTvPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 1;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });

        mTvDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 2;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
    }

    /**
     * Returns without a dialog when no ad data has been set. Otherwise it builds a fresh dialog,
     * attaches the listener only if one was given, and shows it with the last tapped index unless
     * it is already showing.
     */
    private void showPrivacyDialog() {
        if (mAdItemData == null) {
            return;
        }
        mDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if (mDialog != null && mListener != null) {
            mDialog.setDialogListener(mListener);
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show(mShowPermissionDefault);
        }
    }

    /**
     * Only stores the values; they take effect on the next tap.
     */
    public void setAdItemData(ADItemData adItemData, String sourceAppend) {
        mAdItemData = adItemData;
        mSourceAppend = sourceAppend;
    }

    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener onDialogListener) {
        mListener = onDialogListener;
    }

    /**
     * Applies the same text shadow to all three links.
     */
    public void setShadowLayer(float radius, float dx, float dy, int shadowColor) {
        if(mTvPrivacy != null){
            mTvPrivacy.setShadowLayer(radius,dx,dy,shadowColor);
        }
        if(mTvPermission != null){
            mTvPermission.setShadowLayer(radius,dx,dy,shadowColor);
        }
        if(mTvDescription != null){
            mTvDescription.setShadowLayer(radius,dx,dy,shadowColor);
        }
    }

    /**
     * Overrides the per-link colours set in initView with one colour for all three.
     */
    public void setTextColor(int textColor){
        if(mTvPrivacy != null){
            mTvPrivacy.setTextColor(textColor);
        }
        if(mTvPermission != null){
            mTvPermission.setTextColor(textColor);
        }
        if(mTvDescription != null){
            mTvDescription.setTextColor(textColor);
        }
    }

    /**
     * Restyles all three links with the given colour and dip size, underlines them and drops their
     * margins. It then inserts a 1 by 8 dip divider with 4 dip side margins between each pair of
     * links. Inserting at index 1 puts the first divider after privacy, which shifts permission to
     * index 2, so index 3 then falls right after permission. The result is privacy, divider,
     * permission, divider, description. Each call inserts two more dividers.
     */
    public void updatePrivacy(int textColor, int fontSize) {
        if (mTvPrivacy != null) {
            mTvPrivacy.setTextColor(textColor);
            mTvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
            TextPaint paint = mTvPrivacy.getPaint();
            paint.setColor(textColor);
            paint.setAntiAlias(true);
            paint.setUnderlineText(true);
            paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // New params replace the 7 dp margins from initView, because the dividers now supply
            // the spacing.
            LayoutParams lpPrivacy = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpPrivacy.gravity = Gravity.CENTER_VERTICAL;
            lpPrivacy.leftMargin = 0;
            lpPrivacy.rightMargin = 0;
            mTvPrivacy.setLayoutParams(lpPrivacy);
        }
        Context context = getContext();
        View divider1 = new View(context);
        LayoutParams lpDivider1 = new LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 8));
        lpDivider1.leftMargin = DensityUtils.dip2px(context, 4);
        lpDivider1.rightMargin = DensityUtils.dip2px(context, 4);
        lpDivider1.gravity = Gravity.CENTER_VERTICAL;
        divider1.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{},237)));
        addView(divider1, 1, lpDivider1);

        if (mTvPermission != null) {
            mTvPermission.setTextColor(textColor);
            mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
            TextPaint paint = mTvPermission.getPaint();
            paint.setColor(textColor);
            paint.setAntiAlias(true);
            paint.setUnderlineText(true);
            paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            LayoutParams lpPermission = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpPermission.gravity = Gravity.CENTER_VERTICAL;
            lpPermission.leftMargin = 0;
            lpPermission.rightMargin = 0;
            mTvPermission.setLayoutParams(lpPermission);
        }

        // Must be added after divider1 is in place, since index 3 counts that divider.
        View divider3 = new View(context);
        LayoutParams lpDivider = new LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 8));
        lpDivider.leftMargin = DensityUtils.dip2px(context, 4);
        lpDivider.rightMargin = DensityUtils.dip2px(context, 4);
        lpDivider.gravity = Gravity.CENTER_VERTICAL;
        divider3.setBackgroundColor(Color.parseColor(StringDecoder2.decodeText(new byte[]{},216)));
        addView(divider3, 3, lpDivider);

        if (mTvDescription != null) {
            mTvDescription.setTextColor(textColor);
            mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
            TextPaint paint = mTvDescription.getPaint();
            paint.setColor(textColor);
            paint.setAntiAlias(true);
            paint.setUnderlineText(true);
            paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            LayoutParams lpDescription = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpDescription.gravity = Gravity.CENTER_VERTICAL;
            lpDescription.leftMargin = 0;
            lpDescription.rightMargin = 0;
            mTvDescription.setLayoutParams(lpDescription);
        }
    }
}
