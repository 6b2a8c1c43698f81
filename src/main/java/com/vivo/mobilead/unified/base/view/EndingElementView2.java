/*
 * Lays out the same six labels as a centred two-row block: the top row holds app name, developer
 * and version with two dividers, and the bottom row, 5dp lower, holds the underlined privacy,
 * permission and description links with two more. The constructor chain ends in initView, which
 * builds both row containers and attaches the link click handlers. setDataBg then stores the ad
 * item and position id, chooses a colour scheme and fills the top row, or hides the whole view
 * when FiveElementCheckUtil.shouldShowElement returns false. Clicking a link builds a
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

public class EndingElementView2 extends LinearLayout {

    private TextView tvAppName;
    private TextView tvDeveloper;
    private TextView tvVersion;
    private TextView tvPrivacy;
    private TextView tvPermission;
    private TextView tvDescription;

    /**
     * Four dividers, two per row, all added with one shared LayoutParams.
     */
    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private View viewFourth;

    private PrivacyPermissionDialog privacyPermissionDialog;
    /**
     * Set by setDataBg and read at click time; both are null until setDataBg runs.
     */
    private ADItemData mAdItemData;
    private String mSourceAppend;

    /**
     * Fills the top row from NormalAppInfo and skips when the item or its app info is null. There
     * is no try/catch here, so an exception from a getter reaches setDataBg's caller.
     */
    private void setData(ADItemData adItemData, @NonNull String posId) {
        if (adItemData != null && adItemData.getNormalAppInfo() != null) {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            tvAppName.setText(normalAppInfo.getName());
            tvDeveloper.setText(normalAppInfo.getDeveloper());
            // A decoded prefix is joined to the version name; a null version name appears as the
            // text null.
            tvVersion.setText(StringDecoder.decode(new byte[]{}, 170) + normalAppInfo.getVersionName());
        }
    }

    /**
     * Colours all six labels and four dividers from decoded strings without a null check, then
     * fills the text. Color.parseColor throws IllegalArgumentException on an unparseable string,
     * and that propagates out of setDataBg.
     */
    private void setDataBlackBg(ADItemData adItemData, @NonNull String posId){
        String textColor = StringDecoder.decode(new byte[]{}, 6);
        tvAppName.setTextColor(Color.parseColor(textColor));
        tvDeveloper.setTextColor(Color.parseColor(textColor));
        tvVersion.setTextColor(Color.parseColor(textColor));
        tvPermission.setTextColor(Color.parseColor(textColor));
        tvPrivacy.setTextColor(Color.parseColor(textColor));
        tvDescription.setTextColor(Color.parseColor(textColor));

        String dividerColor = StringDecoder2.decode(new byte[]{}, 171);
        viewFirst.setBackgroundColor(Color.parseColor(dividerColor));
        viewSecond.setBackgroundColor(Color.parseColor(dividerColor));
        viewThird.setBackgroundColor(Color.parseColor(dividerColor));
        viewFourth.setBackgroundColor(Color.parseColor(dividerColor));

        setData(adItemData, posId);
    }

    /**
     * Same steps as the dark scheme with other decoded colours; setData still guards against a
     * null item.
     */
    private void setDataWhiteBg(ADItemData adItemData, @NonNull String posId){
        String textColor = StringDecoder2.decode(new byte[]{}, 54);
        tvAppName.setTextColor(Color.parseColor(textColor));
        tvDeveloper.setTextColor(Color.parseColor(textColor));
        tvVersion.setTextColor(Color.parseColor(textColor));
        tvPermission.setTextColor(Color.parseColor(textColor));
        tvPrivacy.setTextColor(Color.parseColor(textColor));
        tvDescription.setTextColor(Color.parseColor(textColor));

        String dividerColor = StringDecoder2.decode(new byte[]{}, 166);
        viewFirst.setBackgroundColor(Color.parseColor(dividerColor));
        viewSecond.setBackgroundColor(Color.parseColor(dividerColor));
        viewThird.setBackgroundColor(Color.parseColor(dividerColor));
        viewFourth.setBackgroundColor(Color.parseColor(dividerColor));

        setData(adItemData, posId);
    }



    /**
     * Code-created instances pass no attributes; every constructor funnels into the three-argument
     * one.
     */
    public EndingElementView2(Context context) {
        this(context, null);
    }

    public EndingElementView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndingElementView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical orientation stacks the two horizontal row containers that initView adds.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }


    private void initView(Context context) {

        tvAppName = new TextView(context);
        tvDeveloper = new TextView(context);
        tvVersion = new TextView(context);
        tvPrivacy = new TextView(context);
        tvPermission = new TextView(context);
        tvDescription = new TextView(context);

        tvAppName.setIncludeFontPadding(false);
        tvDeveloper.setIncludeFontPadding(false);
        tvVersion.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvPermission.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        // Name is capped at 5 ems and developer at 10 ems on one ellipsized line so the top row
        // stays short; version has no cap.
        tvAppName.setMaxLines(1);
        tvAppName.setMaxEms(5);
        tvAppName.setEllipsize(TextUtils.TruncateAt.END);

        tvDeveloper.setMaxLines(1);
        tvDeveloper.setMaxEms(10);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);

        //设置文字大小
        tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);

        // 下划线
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Link captions come from decoded strings and are fixed whatever ad item is set later.
        tvPermission.setText(StringDecoder.decode(new byte[]{},77));
        tvPrivacy.setText(StringDecoder.decode(new byte[]{},137));
        tvDescription.setText(StringDecoder2.decode(new byte[]{},244));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        viewFourth = new View(context);

        // One LayoutParams object serves all four dividers: 1dp wide and 10dp tall with 5dp
        // margins, so each divider takes 11dp of row width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = DensityUtils.dip2px(context,10);
        params.width = DensityUtils.dip2px(context,1);
        params.leftMargin = DensityUtils.dip2px(context,5);
        params.rightMargin = DensityUtils.dip2px(context,5);

        // Each row fills the parent width and centres its children, so a short row sits in the
        // middle rather than at the left edge.
        LinearLayout firstLine = new LinearLayout(context);
        firstLine.setGravity(Gravity.CENTER);
        firstLine.setOrientation(HORIZONTAL);
        firstLine.addView(tvAppName);
        firstLine.addView(viewFirst,params);
        firstLine.addView(tvDeveloper);
        firstLine.addView(viewSecond,params);
        firstLine.addView(tvVersion);
        addView(firstLine,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout secondLine = new LinearLayout(context);
        secondLine.setGravity(Gravity.CENTER);
        secondLine.setOrientation(HORIZONTAL);
        secondLine.addView(tvPrivacy);
        secondLine.addView(viewThird,params);
        secondLine.addView(tvPermission);
        secondLine.addView(viewFourth,params);
        secondLine.addView(tvDescription);
        // Only the second row gets a top margin, giving a 5dp gap between the rows.
        LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        secondParams.topMargin = DensityUtils.dip2px(context,5);
        addView(secondLine,secondParams);

        // Permission maps to type 1, privacy to 0 and description to 2; the listeners read the
        // stored fields when clicked, not when attached.
        tvPermission.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                showPrivacyDialog(1);
            }
        });
        tvPrivacy.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                showPrivacyDialog(0);
            }
        });
        tvDescription.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                showPrivacyDialog(2);
            }
        });
    }

    /**
     * A new dialog is built per click from the currently stored item and position id and shown
     * with the given type code.
     */
    private void showPrivacyDialog(int type){
        PrivacyPermissionDialog privacyPermissionDialog = new PrivacyPermissionDialog(getContext(), mAdItemData,mSourceAppend);
        if (!privacyPermissionDialog.isShowing()) {
            privacyPermissionDialog.show(type);
        }
    }

    /**
     * Stores the item and position id before the visibility check so the link dialogs can use
     * them. A false result from shouldShowElement sets the view to GONE, and nothing here restores
     * visibility; true picks the white or dark colour path from useWhiteBg.
     */
    public void setDataBg(ADItemData adItemData, boolean useWhiteBg , @NonNull String posId){
        mAdItemData = adItemData;
        mSourceAppend = posId;
        if(FiveElementCheckUtil.shouldShowElement(adItemData)){
            if(useWhiteBg){
                setDataWhiteBg(adItemData, posId);
            }else{
                setDataBlackBg(adItemData, posId);
            }
        }else {
            setVisibility(GONE);
        }

    }
}
