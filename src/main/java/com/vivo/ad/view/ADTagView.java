/*
 * Builds an ad's small horizontal tag chip: an optional logo followed by one line of text. The
 * text view is made in the constructor, while the logo view is made only when setNewTagData first
 * gets a bitmap, then reused or hidden on later calls. The chip hides itself when it has neither
 * text nor logo.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.DensityUtils;

/**
 * An ad's tag chip: the ad source's logo (when there is one) and the ad text with its tag.
 */
public class ADTagView extends LinearLayout {
    /**
     * Text longer than this is cut and given an ellipsis, so at most eleven characters show.
     */
    private static final int MAX_TAG_LENGTH = 10;
    private final TextView mTagText;
    private ImageView mLogoImage;

    public ADTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int horizontal = DensityUtils.dp2px(context, 4);
        int vertical = DensityUtils.dp2px(context, 2);
        setPadding(horizontal, vertical, horizontal, vertical);
        mTagText = new TextView(context);
        mTagText.setMaxLines(1);
        mTagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        addView(mTagText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTagBackground(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // GradientDrawable expects eight values here: an x and y radius for each corner, starting
        // top-left and going clockwise.
        drawable.setCornerRadii(radii);
        setBackground(drawable);
    }

    public void setTextStyle(int sizeDp, int color) {
        // The size is read as dp, not sp, so the system font scale does not enlarge the chip.
        mTagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        mTagText.setTextColor(color);
    }

    /** Shows the logo, or without one the ad text before the tag; the text is cut at ten characters. */
    public void setTagData(Bitmap logo, String adText, String tag) {
        setNewTagData(logo, adText, tag, true);
    }

    /** As setTagData; cut says whether a long text is cut at ten characters. */
    public void setNewTagData(Bitmap logo, String adText, String tag, boolean cut) {
        // A null tag counts as empty, so the length check and the concatenation below never see
        // null.
        String text = tag == null ? "" : tag;
        if (logo == null) {
            if (!TextUtils.isEmpty(adText)) {
                // The ad text is only prefixed when there is no logo; for example "Ad" plus
                // "Sponsored" gives eleven characters, which the cut below turns into
                // "AdSponsore…".
                text = adText + text;
            }
            if (mLogoImage != null) {
                mLogoImage.setVisibility(GONE);
            }
        } else {
            if (mLogoImage == null) {
                int size = DensityUtils.dp2px(getContext(), 11f);
                mLogoImage = new ImageView(getContext());
                mLogoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LayoutParams params = new LayoutParams(size, size);
                params.rightMargin = DensityUtils.dp2px(getContext(), 3);
                // Index 0 puts the logo before the text view.
                addView(mLogoImage, 0, params);
            }
            mLogoImage.setImageBitmap(logo);
            mLogoImage.setVisibility(VISIBLE);
        }
        if (cut && text.length() > MAX_TAG_LENGTH) {
            text = text.substring(0, MAX_TAG_LENGTH) + "…";
        }
        mTagText.setText(text);
        // A logo alone keeps the chip visible even with empty text.
        setVisibility(TextUtils.isEmpty(text) && logo == null ? GONE : VISIBLE);
    }
}
