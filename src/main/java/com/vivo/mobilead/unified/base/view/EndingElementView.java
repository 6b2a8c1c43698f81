/*
 * Lays out one centred horizontal row of six 9dp labels with five thin dividers between them: app
 * name, developer, version, then underlined privacy, permission and description links. The
 * constructor chain ends in initView, which creates and adds every child and attaches the link
 * click handlers. After that, setDataBg stores the ad item and position id, picks one of two
 * colour schemes and fills the app labels, or hides the row when
 * FiveElementCheckUtil.shouldShowElement returns false. Each link click builds a
 * PrivacyPermissionDialog from the stored values and shows it with type 0, 1 or 2 for privacy,
 * permission or description.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;

import protect.runtime.core.strings.codec.StringDecoder;
import protect.runtime.core.strings.codec.StringDecoder2;

public class EndingElementView extends LinearLayout {

    /**
     * On screen, left to right, the labels run name, developer, version, privacy, permission,
     * description; the last three are underlined and respond to clicks.
     */
    private TextView tvAppName;
    private TextView tvDeveloper;
    private TextView tvVersion;
    private TextView tvPrivacy;
    private TextView tvPermission;
    private TextView tvDescription;

    /**
     * Dividers sit between neighbouring labels: five dividers for six labels, all added with one
     * shared LayoutParams built in initView.
     */
    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private View viewFourth;
    private View viewFifth;

    /**
     * Set by setDataBg and read only when a link is clicked; both stay null until setDataBg runs,
     * so a click before then hands nulls to the dialog constructor.
     */
    private ADItemData mAdItemData;
    private String mSourceAppend;

    /**
     * Copies name, developer and version from the item's NormalAppInfo and does nothing when the
     * item or its app info is null. Any exception while setting text is swallowed, so a failure
     * part way leaves the earlier labels already set.
     */
    private void setData(ADItemData adItemData, @NonNull String posId) {
        if (adItemData != null && adItemData.getNormalAppInfo() != null) {
            try {
                NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
                tvAppName.setText(normalAppInfo.getName());
                tvDeveloper.setText(normalAppInfo.getDeveloper());
                // The version text is a decoded prefix joined to getVersionName(); a null version
                // name is appended by Java string concatenation as the text null.
                tvVersion.setText(StringDecoder.decode(new byte[]{}, 88) + normalAppInfo.getVersionName());
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Skips everything, colours included, when the item or its app info is null. One decoded
     * colour string goes to all six labels and another to all five dividers. Color.parseColor
     * throws IllegalArgumentException on a string it cannot parse, and that escapes to setDataBg
     * because only setData catches exceptions.
     */
    private void setDataBlackBg(ADItemData adItemData, @NonNull String posId) {
        if (adItemData != null && adItemData.getNormalAppInfo() != null) {
            String textColor = StringDecoder2.decode(new byte[]{}, 58);
            tvAppName.setTextColor(Color.parseColor(textColor));
            tvDeveloper.setTextColor(Color.parseColor(textColor));
            tvVersion.setTextColor(Color.parseColor(textColor));
            tvPermission.setTextColor(Color.parseColor(textColor));
            tvPrivacy.setTextColor(Color.parseColor(textColor));
            tvDescription.setTextColor(Color.parseColor(textColor));

            String dividerColor = StringDecoder2.decode(new byte[]{}, 23);
            viewFirst.setBackgroundColor(Color.parseColor(dividerColor));
            viewSecond.setBackgroundColor(Color.parseColor(dividerColor));
            viewThird.setBackgroundColor(Color.parseColor(dividerColor));
            viewFourth.setBackgroundColor(Color.parseColor(dividerColor));
            viewFifth.setBackgroundColor(Color.parseColor(dividerColor));
            setData(adItemData, posId);
        }
    }

    /**
     * Same colouring steps as the dark scheme but with other decoded colours and no null check of
     * its own; the null guard for the text is left to setData.
     */
    private void setDataWhiteBg(ADItemData adItemData, @NonNull String posId) {
        String textColor = StringDecoder2.decode(new byte[]{}, 6);
        tvAppName.setTextColor(Color.parseColor(textColor));
        tvDeveloper.setTextColor(Color.parseColor(textColor));
        tvVersion.setTextColor(Color.parseColor(textColor));
        tvPermission.setTextColor(Color.parseColor(textColor));
        tvPrivacy.setTextColor(Color.parseColor(textColor));
        tvDescription.setTextColor(Color.parseColor(textColor));

        String dividerColor = StringDecoder.decode(new byte[]{}, 27);
        viewFirst.setBackgroundColor(Color.parseColor(dividerColor));
        viewSecond.setBackgroundColor(Color.parseColor(dividerColor));
        viewThird.setBackgroundColor(Color.parseColor(dividerColor));
        viewFourth.setBackgroundColor(Color.parseColor(dividerColor));
        viewFifth.setBackgroundColor(Color.parseColor(dividerColor));
        setData(adItemData, posId);
    }


    /**
     * Code-created instances pass no attributes; every constructor funnels into the three-argument
     * one.
     */
    public EndingElementView(Context context) {
        this(context, null);
    }

    public EndingElementView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Orientation and gravity are set before initView adds children, so the row is horizontal and
     * its content centred.
     */
    public EndingElementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }


    /**
     * Builds every child in code rather than inflating a layout; the order of the addView calls
     * below is the on-screen order.
     */
    private void initView(Context context) {

        tvAppName = new TextView(context);
        tvDeveloper = new TextView(context);
        tvVersion = new TextView(context);
        tvPrivacy = new TextView(context);
        tvPermission = new TextView(context);
        tvDescription = new TextView(context);

        // Removes the extra font padding above and below the text, so each label is only as tall
        // as its glyphs.
        tvAppName.setIncludeFontPadding(false);
        tvDeveloper.setIncludeFontPadding(false);
        tvVersion.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvPermission.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        // Name is capped at 5 ems and developer at 10 ems on one line, ending in an ellipsis when
        // longer; version and the link labels get no width cap here.
        tvAppName.setMaxLines(1);
        tvAppName.setMaxEms(5);
        tvAppName.setEllipsize(TextUtils.TruncateAt.END);

        tvDeveloper.setMaxLines(1);
        tvDeveloper.setMaxEms(10);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);

        //设置文字大小
        tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        // 下划线
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Link captions come from decoded strings and do not depend on the ad item.
        tvPrivacy.setText(StringDecoder2.decode(new byte[]{}, 158));
        tvPermission.setText(StringDecoder.decode(new byte[]{}, 215));
        tvDescription.setText(StringDecoder2.decode(new byte[]{}, 128));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        viewFourth = new View(context);
        viewFifth = new View(context);

        // One LayoutParams object serves all five dividers: 1dp wide and 10dp tall with 5dp on
        // each side, so each divider takes 1 + 5 + 5 = 11dp of row width. Changing this object
        // after initView would affect every divider at once.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = DensityUtils.dip2px(context, 10);
        params.width = DensityUtils.dip2px(context, 1);
        params.leftMargin = DensityUtils.dip2px(context, 5);
        params.rightMargin = DensityUtils.dip2px(context, 5);

        // Children alternate label and divider; labels use default wrap_content params while
        // dividers use the shared fixed-size params.
        addView(tvAppName);
        addView(viewFirst, params);
        addView(tvDeveloper);
        addView(viewSecond, params);
        addView(tvVersion);
        addView(viewThird, params);
        addView(tvPrivacy);
        addView(viewFourth, params);
        addView(tvPermission);
        addView(viewFifth, params);
        addView(tvDescription);

        // Listeners are attached once; they read the stored item and position id at click time, so
        // later setDataBg calls are seen without re-registering.
        setPrivacyListener();
    }

    /**
     * Maps each link to the dialog type code: permission to 1, privacy to 0, description to 2.
     */
    private void setPrivacyListener() {
        tvPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(1);
            }
        });
        tvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(0);
            }
        });
        tvDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(2);
            }
        });
    }

    /**
     * A new dialog is created per click from the current mAdItemData and mSourceAppend, then shown
     * with the given type code.
     */
    private void showPrivacyDialog(int type) {
        PrivacyPermissionDialog privacyPermissionDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if (!privacyPermissionDialog.isShowing()) {
            privacyPermissionDialog.show(type);
        }
    }

    /**
     * The item and position id are stored before the check, so the link dialogs use them even when
     * the row ends up hidden. When shouldShowElement returns false the view is set to GONE, and
     * nothing in this class sets it visible again. useWhiteBg true selects the white-background
     * colours, false the dark ones.
     */
    public void setDataBg(ADItemData adItemData, boolean useWhiteBg, @NonNull String posId) {
        mAdItemData = adItemData;
        mSourceAppend = posId;
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            if (useWhiteBg) {
                setDataWhiteBg(adItemData, posId);
            } else {
                setDataBlackBg(adItemData, posId);
            }
        } else {
            setVisibility(GONE);
        }

    }

    /**
     * 适配 激励半屏 103 背景下 优化 5要素区域
     */
    public void setRewardHalfBannerStyle103(){
        // Narrows the row for this layout: developer drops from 10 to 6 ems, name from 5 to 4 ems,
        // and version becomes a single ellipsized line with a 27dp and 9 em cap. These caps
        // replace the initView values, so call this after construction.
        tvDeveloper.setMaxEms(6);
        tvAppName.setMaxEms(4);
        tvVersion.setMaxWidth(DensityUtils.dip2px(getContext(),27));
        tvVersion.setMaxEms(9);
        tvVersion.setEllipsize(TextUtils.TruncateAt.END);
        tvVersion.setSingleLine();
    }

    /**
     * 适配 激励半屏 3 背景下 优化 5要素区域
     */
    public void setRewardHalfBannerStyle3(){
        // Developer goes to 8 ems and name to 4 ems; version is capped at 52dp on one line with an
        // end ellipsis but gets no em limit here.
        tvDeveloper.setMaxEms(8);
        tvAppName.setMaxEms(4);
        tvVersion.setMaxWidth(DensityUtils.dip2px(getContext(),52));
        tvVersion.setEllipsize(TextUtils.TruncateAt.END);
        tvVersion.setSingleLine();
    }
}
