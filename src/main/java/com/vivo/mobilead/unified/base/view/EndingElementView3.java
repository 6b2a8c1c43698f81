/*
 * Shows one centered row of 9dip labels for an ad: the app developer's name, then underlined
 * privacy, permission and description links, with 1dip-wide divider views between them. The
 * constructor wires the links once. setDataBg supplies the ad data and source string later, and
 * each click reads those fields at that moment to open a fresh PrivacyPermissionDialog at index 0,
 * 1 or 2. setDataBg hides the row with GONE when FiveElementCheckUtil rejects the ad. Otherwise it
 * applies decoded text and divider colors and then fills the developer name.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class EndingElementView3 extends LinearLayout {
    private TextView tvDeveloper;
    private TextView tvDescription;
    private TextView tvPermission;
    private TextView tvPrivacy;
    /**
     * Set by setDataBg and read at click time. It stays null until then, so a click before
     * setDataBg passes null ad data to the dialog.
     */
    private ADItemData mAdItemData;
    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private PrivacyPermissionDialog.OnDialogListener mPermissionDialogListener;
    /**
     * Source string forwarded to each dialog. Like mAdItemData, it is stored in setDataBg before
     * the visibility check, so it is kept even when the row gets hidden.
     */
    private String mSourceAppend;

    public EndingElementView3(Context context) {
        this(context, null);
    }

    public EndingElementView3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndingElementView3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }

    private void initView(Context context) {
        tvDeveloper = new TextView(context);
        tvPermission = new TextView(context);
        tvPrivacy = new TextView(context);
        tvDescription = new TextView(context);

        tvDeveloper.setIncludeFontPadding(false);
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        tvDeveloper.setMaxLines(1);
        // The developer name is one line of at most 20 ems, cut with an ellipsis at the end.
        // setDataBg narrows this to 12 ems for a non-white background, and nothing here widens it
        // back.
        tvDeveloper.setMaxEms(20);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The link labels get their text once, here, from decoded strings. Only the developer
        // label is filled later, by setData.
        tvPermission.setText(StringDecoder2.decodeString(new byte[]{}, 129));
        tvPrivacy.setText(StringDecoder.decode(new byte[]{}, 165));
        tvDescription.setText(StringDecoder2.decodeString(new byte[]{}, 199));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);

        // All three dividers get this same LayoutParams object, so each is a 10dip-tall, 1dip-wide
        // bar with 5dip on both sides. Changing this object changes all three.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.height = DensityUtils.dip2px(context, 10);
        layoutParams.width = DensityUtils.dip2px(context, 1);
        layoutParams.leftMargin = DensityUtils.dip2px(context, 5);
        layoutParams.rightMargin = DensityUtils.dip2px(context, 5);

        // The addView order is the left-to-right order on screen: developer, divider, privacy,
        // divider, permission, divider, description.
        addView(tvDeveloper);
        addView(viewFirst, layoutParams);
        addView(tvPrivacy);
        addView(viewSecond, layoutParams);
        addView(tvPermission);
        addView(viewThird, layoutParams);
        addView(tvDescription);
        setPrivacyListener();
    }

    /**
     * Fills only the developer label. If the ad has no NormalAppInfo, or reading it throws, the
     * label keeps its previous text, which is empty on a new view.
     */
    private void setData(ADItemData adItemData, String sourceAppend) {
        if (adItemData == null) {
            return;
        }
        if (adItemData.getNormalAppInfo() != null) {
            try {
                NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
                tvDeveloper.setText(normalAppInfo.getDeveloper());
            } catch (Exception e) {
            }
        }
    }

    /**
     * 点击监听
     */
    private void setPrivacyListener() {
        tvPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EndingElementView3.this.showPrivacyDialog(1);
            }
        });
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EndingElementView3.this.showPrivacyDialog(0);
            }
        });
        tvDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EndingElementView3.this.showPrivacyDialog(2);
            }
        });
    }

    /**
     * Builds a new dialog on every click with the current ad data, source and listener, so later
     * calls to setDataBg or setPermissionDialogListener take effect on the next click. Position 0
     * comes from privacy, 1 from permission and 2 from description.
     */
    private void showPrivacyDialog(int position) {
        PrivacyPermissionDialog permissionDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        permissionDialog.setDialogListener(mPermissionDialogListener);
        if (!permissionDialog.isShowing()) {
            permissionDialog.show(position);
        }
    }

    public void setDataBg(ADItemData adItemData, boolean isWhiteBg, String sourceAppend) {
        this.mAdItemData = adItemData;
        this.mSourceAppend = sourceAppend;
        // GONE removes the row from the layout. The early return skips colors and text, and
        // nothing here sets the view visible again.
        if (!FiveElementCheckUtil.shouldShowElement(mAdItemData)) {
            this.setVisibility(GONE);
            return;
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, and nothing
        // here catches it. A bad decoded color therefore ends setDataBg before setData runs.
        String fontColor = StringDecoder.decode(new byte[]{}, 114);
        tvDeveloper.setTextColor(Color.parseColor(fontColor));
        tvPermission.setTextColor(Color.parseColor(fontColor));
        tvPrivacy.setTextColor(Color.parseColor(fontColor));
        tvDescription.setTextColor(Color.parseColor(fontColor));

        String viewBgColor = StringDecoder.decode(new byte[]{}, 137);
        viewFirst.setBackgroundColor(Color.parseColor(viewBgColor));
        viewSecond.setBackgroundColor(Color.parseColor(viewBgColor));
        viewThird.setBackgroundColor(Color.parseColor(viewBgColor));
        if (!isWhiteBg) {
            tvDeveloper.setMaxEms(12);
        }
        setData(adItemData, sourceAppend);
    }


    public void setPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener mPermissionDialogListener) {
        this.mPermissionDialogListener = mPermissionDialogListener;
    }
}
