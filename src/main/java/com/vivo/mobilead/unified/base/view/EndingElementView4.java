/*
 * Lays out ad details in two centered rows stacked vertically: the app name, developer and version
 * on top, then underlined privacy, permission and description links 5dip below, with a 1dip
 * divider between neighbours. The constructor builds both rows and wires the links. setDataBg
 * later stores the ad data and source. It then either hides the view with INVISIBLE when
 * FiveElementCheckUtil rejects the ad, or picks the white or black color scheme, and each scheme
 * ends by filling the top row from NormalAppInfo. A link click opens a fresh
 * PrivacyPermissionDialog using the fields as they are at that moment.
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

public class EndingElementView4 extends LinearLayout {
    private TextView tvAppName;
    private TextView tvDescription;
    private TextView tvDeveloper;
    private TextView tvPermission;
    private TextView tvPrivacy;
    private TextView tvVersion;
    private View viewFirst;
    private View viewFourth;
    private View viewSecond;
    private View viewThird;
    /**
     * Read at click time by showPrivacyDialog, so it can be set before or after setDataBg.
     */
    private PrivacyPermissionDialog.OnDialogListener mDialogListener;
    private PrivacyPermissionDialog privacyPermissionDialog;
    /**
     * Null until setDataBg runs, so a click before then hands null ad data to the dialog.
     */
    private ADItemData mAdItemData;
    private String mSourceAppend;

    public EndingElementView4(Context context) {
        this(context, null);
    }

    public EndingElementView4(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndingElementView4(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }

    private void initView(Context context) {
        tvAppName = new TextView(context);
        tvDeveloper = new TextView(context);
        tvVersion = new TextView(context);
        tvPermission = new TextView(context);
        tvPrivacy = new TextView(context);
        tvDescription = new TextView(context);

        tvAppName.setIncludeFontPadding(false);
        tvDeveloper.setIncludeFontPadding(false);
        tvVersion.setIncludeFontPadding(false);
        // The version text is one line capped at 64dip and ends in an ellipsis when longer. The
        // app name gets the same 64dip cap and the developer 136dip, so the top row's text is held
        // to at most 264dip plus the dividers.
        tvVersion.setMaxWidth(DensityUtils.dip2px(context, 64));
        tvVersion.setEllipsize(TextUtils.TruncateAt.END);
        tvVersion.setSingleLine();
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        tvAppName.setMaxLines(1);
        tvAppName.setMaxWidth(DensityUtils.dip2px(context, 64));
        tvAppName.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setMaxLines(1);
        tvDeveloper.setMaxWidth(DensityUtils.dip2px(context, 136));
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);

        tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvPermission.setText(StringDecoder.decode(new byte[]{}, 110));
        tvPrivacy.setText(StringDecoder.decode(new byte[]{}, 238));
        tvDescription.setText(StringDecoder.decode(new byte[]{}, 208));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        viewFourth = new View(context);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_VERTICAL centers each 10dip divider on its row's text line. All four dividers
        // share this one LayoutParams object, so an edit to it reaches every one.
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.height = DensityUtils.dip2px(context, 10);
        layoutParams.width = DensityUtils.dip2px(context, 1);
        layoutParams.leftMargin = DensityUtils.dip2px(context, 5);
        layoutParams.rightMargin = DensityUtils.dip2px(context, 5);

        LinearLayout linearLayoutFirst = new LinearLayout(context);
        linearLayoutFirst.setGravity(Gravity.CENTER);
        linearLayoutFirst.setOrientation(HORIZONTAL);
        linearLayoutFirst.addView(tvAppName);
        linearLayoutFirst.addView(viewFirst, layoutParams);
        linearLayoutFirst.addView(tvDeveloper);
        linearLayoutFirst.addView(viewSecond, layoutParams);
        linearLayoutFirst.addView(tvVersion);

        // Both rows are MATCH_PARENT wide, so their Gravity.CENTER centers the labels horizontally
        // inside this view.
        this.addView(linearLayoutFirst, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout linearLayoutSecond = new LinearLayout(context);
        linearLayoutSecond.setGravity(Gravity.CENTER);
        linearLayoutSecond.setOrientation(HORIZONTAL);
        linearLayoutSecond.addView(tvPrivacy);
        linearLayoutSecond.addView(viewThird, layoutParams);
        linearLayoutSecond.addView(tvPermission);
        linearLayoutSecond.addView(viewFourth, layoutParams);
        linearLayoutSecond.addView(tvDescription);

        // Only the second row gets this 5dip top margin, which forms the gap between the two rows.
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = DensityUtils.dip2px(context, 5);

        addView(linearLayoutSecond, layoutParams2);
        // Click index passed to the dialog: 0 for privacy, 1 for permission and 2 for description.
        // On screen the links run privacy, permission, description.
        tvPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EndingElementView4.this.showPrivacyDialog(1);
            }
        });
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EndingElementView4.this.showPrivacyDialog(0);
            }
        });
        tvDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EndingElementView4.this.showPrivacyDialog(2);
            }
        });
    }

    /**
     * Fills the top row only when the ad has NormalAppInfo. Otherwise the three labels keep their
     * earlier text, and the link labels are never touched here.
     */
    private void setData(ADItemData adItemData, String sourceAppend) {
        if (adItemData == null) {
            return;
        }
        if (adItemData.getNormalAppInfo() != null) {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            tvAppName.setText(normalAppInfo.getName());
            tvDeveloper.setText(normalAppInfo.getDeveloper());
            // The version label is a decoded prefix joined to getVersionName(). Java string
            // joining turns a null version name into the text "null".
            tvVersion.setText(StringDecoder2.decodeString(new byte[]{}, 131) + normalAppInfo.getVersionName());
        }
    }

    /**
     * Runs the same steps as setDataWhiteBg and differs only in the decoded text and divider
     * colors. Colors are applied before setData, so the text arrives already styled. An unreadable
     * color string makes Color.parseColor throw IllegalArgumentException, and setData then never
     * runs.
     */
    private void setDataBlackBg(ADItemData adItemData, String sourceAppend) {
        String fontColor = StringDecoder.decode(new byte[]{}, 24);
        tvAppName.setTextColor(Color.parseColor(fontColor));
        tvDeveloper.setTextColor(Color.parseColor(fontColor));
        tvVersion.setTextColor(Color.parseColor(fontColor));
        tvPermission.setTextColor(Color.parseColor(fontColor));
        tvPrivacy.setTextColor(Color.parseColor(fontColor));
        tvDescription.setTextColor(Color.parseColor(fontColor));

        String viewBgColor = StringDecoder2.decodeString(new byte[]{}, 107);
        viewFirst.setBackgroundColor(Color.parseColor(viewBgColor));
        viewSecond.setBackgroundColor(Color.parseColor(viewBgColor));
        viewThird.setBackgroundColor(Color.parseColor(viewBgColor));
        viewFourth.setBackgroundColor(Color.parseColor(viewBgColor));
        setData(adItemData, sourceAppend);
    }

    private void setDataWhiteBg(ADItemData adItemData, String sourceAppend) {
        String fontColor = StringDecoder.decode(new byte[]{}, 140);
        tvAppName.setTextColor(Color.parseColor(fontColor));
        tvDeveloper.setTextColor(Color.parseColor(fontColor));
        tvVersion.setTextColor(Color.parseColor(fontColor));
        tvPermission.setTextColor(Color.parseColor(fontColor));
        tvPrivacy.setTextColor(Color.parseColor(fontColor));
        tvDescription.setTextColor(Color.parseColor(fontColor));

        String viewBgColor = StringDecoder.decode(new byte[]{}, 127);
        viewFirst.setBackgroundColor(Color.parseColor(viewBgColor));
        viewSecond.setBackgroundColor(Color.parseColor(viewBgColor));
        viewThird.setBackgroundColor(Color.parseColor(viewBgColor));
        viewFourth.setBackgroundColor(Color.parseColor(viewBgColor));
        setData(adItemData, sourceAppend);
    }

    /**
     * Builds a new dialog on every click with the current ad data, source and listener. show is
     * called only when that dialog reports it is not showing.
     */
    private void showPrivacyDialog(int position) {
        PrivacyPermissionDialog permissionDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        permissionDialog.setDialogListener(mDialogListener);
        if (!permissionDialog.isShowing()) {
            permissionDialog.show(position);
        }
    }

    public void setDataBg(ADItemData adItemData, boolean isWhiteBg, String sourceAppend) {
        mAdItemData = adItemData;
        mSourceAppend = sourceAppend;
        // Unlike GONE, INVISIBLE keeps the space this view takes in its parent. The early return
        // leaves colors and text as they were, and nothing here makes the view visible again.
        if (!FiveElementCheckUtil.shouldShowElement(mAdItemData)) {
            this.setVisibility(INVISIBLE);
            return;
        }
        // isWhiteBg only chooses which color scheme applies, and both branches end in setData.
        if (isWhiteBg) {
            setDataWhiteBg(adItemData, sourceAppend);
        } else {
            setDataBlackBg(adItemData, sourceAppend);
        }
    }

    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener dialogListener) {
        this.mDialogListener = dialogListener;
    }
}
