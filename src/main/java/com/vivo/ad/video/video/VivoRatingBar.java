/*
 * Draws a horizontal row of star images that shows a fractional rating. Construction loads empty,
 * full and half star bitmaps, takes the star size from the empty bitmap, and builds five
 * ImageViews for a rating of 5. setRating stores a clamped value and rebuilds the row, and that
 * rebuild is also when a changed first-margin flag or star size reaches the children. onMeasure
 * reports a size computed from star size, count and spacing rather than from the children.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import app.text.codec.decoder.impl.StringDecoder;
import app.text.codec.decoder.impl.StringDecoder2;

public class VivoRatingBar extends LinearLayout {
    private static final int DEFAULT_RATING_COUNT = 5;
    private static final int DEFAULT_RATING_SELECTED_COUNT = 5;
    private static final int RATING_DIVIDER = 3;
    private Bitmap mRatingBitmap;
    private Bitmap mFullRatingBitmap;
    private Bitmap mHalfRatingBitmap;
    private int mRatingWidth;
    private int mRatingHeight;
    private int mRatingCount;
    private int mRatingDivider;
    private float mSelectedRatingCount;
    private boolean mFirstNoMargin = false;

    public VivoRatingBar(final Context aContext) {
        this(aContext, null);
    }

    public VivoRatingBar(final Context aContext, final AttributeSet attrs) {
        this(aContext, attrs, 0);
    }

    public VivoRatingBar(final Context aContext, final AttributeSet attrs, final int defStyle) {
        super(aContext, attrs, defStyle);
        initView(aContext);
    }

    private void initRating(final Context aContext) {
        for (int i = 0; i < mRatingCount; i++) {
            final ImageView lImageView = new ImageView(aContext);
            final LayoutParams lLayoutParams = new LayoutParams(mRatingWidth, mRatingHeight);

            // When mFirstNoMargin is false, every star gets the divider as its left margin, the
            // first one included.
            if (!mFirstNoMargin || (i > 0)) {
                lLayoutParams.leftMargin = mRatingDivider;
            }

            // Fractions below 0.3 show an empty star, up to 0.7 a half star, above that a full star
            if (mSelectedRatingCount > (i + 1)) {
                lImageView.setImageBitmap(mFullRatingBitmap);
            } else {
                if (mSelectedRatingCount < (i + 0.3f)) {
                    lImageView.setImageBitmap(mRatingBitmap);
                } else if (mSelectedRatingCount >= (i + 0.3f) &&
                    mSelectedRatingCount <= (i + 0.7f)) {
                    lImageView.setImageBitmap(mHalfRatingBitmap);
                } else {
                    lImageView.setImageBitmap(mFullRatingBitmap);
                }
            }

            addView(lImageView, lLayoutParams);
        }
    }

    private void initView(final Context aContext) {
        setOrientation(HORIZONTAL);

        mRatingBitmap = AssetsTool.getBitmap(aContext, StringDecoder2.decode(new byte[] {},50));
        mFullRatingBitmap = AssetsTool.getBitmap(aContext, StringDecoder.decode(new byte[] {},56));
        mHalfRatingBitmap = AssetsTool.getBitmap(aContext, StringDecoder2.decode(new byte[] {},90));

        // These values are pixel sizes taken from the bitmap, while setRatingSize later replaces
        // them with dp-converted values.
        mRatingWidth = mRatingBitmap.getWidth();
        mRatingHeight = mRatingBitmap.getHeight();

        mRatingCount = DEFAULT_RATING_COUNT;
        mSelectedRatingCount = DEFAULT_RATING_SELECTED_COUNT;
        mRatingDivider = DensityUtils.dip2px(aContext, RATING_DIVIDER);

        initRating(getContext());
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With 5 stars 40 px wide and a 9 px divider, the width is 200 + 36 + 10 = 246, and the
        // height is one star's height.
        final int viewWidth = mRatingWidth * mRatingCount + (mRatingCount - 1) * mRatingDivider + 10;

        setMeasuredDimension(viewWidth, mRatingHeight);
    }

    public void setFirstNoMargin(final boolean aBoolean) {
        mFirstNoMargin = aBoolean;
    }

    /**
     * Values above the star count are cut to the count, values below 4 are raised to 4, and the
     * rest are kept unchanged.
     */
    public void setRating(final float aRating) {
        if (aRating > mRatingCount) {
            mSelectedRatingCount = mRatingCount;
        }else if(aRating < 4){
            mSelectedRatingCount = 4;
        } else {
            mSelectedRatingCount = aRating;
        }

        removeAllViews();
        initRating(getContext());
    }

    /**
     * If either size is zero or negative, the stored size stays the same. Existing stars keep
     * their old layout params until setRating rebuilds them, so only the measured size changes
     * here.
     */
    public void setRatingSize(final int aWidth, final int aHeight) {
        if (aWidth > 0 && aHeight > 0) {
            mRatingWidth = DensityUtils.dip2px(getContext(), aWidth);
            mRatingHeight = DensityUtils.dip2px(getContext(), aHeight);
        }

        requestLayout();
    }

}
