/*
 * Shows a horizontal strip of five rating stars, followed by a thin divider, a single-line text
 * and a small arrow icon. Each constructor allocates the star array and then calls initView.
 * initView loads the empty, full and half star bitmaps, sets the star count and spacing, and adds
 * the children in that order. setRating later swaps star bitmaps to match a score, and
 * setDownloadStr fills the text.
 */
package com.vivo.ad.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class RatingDownloadView extends LinearLayout {

    /**
     * Empty star image, and the initial image for every position.
     */
    private Bitmap mRatingBitmap;
    private Bitmap mFullRatingBitmap;
    private Bitmap mHalfRatingBitmap;
    /**
     * Number of stars laid out; initRating writes into mRatingStars by index, so this count must
     * not exceed that array's length.
     */
    private int mRatingCount;
    /**
     * The last rating passed to setRating, capped at mRatingCount.
     */
    private float mSelectedRatingCount;
    /**
     * Left margin before each star, in pixels, converted from 3 dip.
     */
    private int mRatingDivider;
    private ImageView[] mRatingStars;
    private TextView mDownloadText;
    private static final int DEFAULT_RATING_COUNT = 5;
    private static final int DEFAULT_RATING_SELECTED_COUNT = 5;
    private static final int RATING_DIVIDER = 3;

    public RatingDownloadView(Context context) {
        super(context);
        mRatingStars = new ImageView[DEFAULT_RATING_COUNT];
        initView(context);
    }

    /**
     * Adds mRatingCount stars of 12 by 11 dp, each starting on the empty bitmap. Each star is kept
     * in mRatingStars so setRating can swap its image later.
     */
    private void initRating(Context context) {
        for (int i = 0; i < mRatingCount; i++) {
            ImageView ratingStar = new ImageView(context);
            ratingStar.setImageBitmap(mRatingBitmap);
            ratingStar.setScaleType(ImageView.ScaleType.FIT_XY);
            LayoutParams ratingStarParams = new LayoutParams(
                    DensityUtils.dp2px(getContext(), 12), DensityUtils.dp2px(getContext(), 11));
            ratingStarParams.leftMargin = mRatingDivider;
            mRatingStars[i] = ratingStar;
            addView(ratingStar, ratingStarParams);
        }
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mRatingBitmap = AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{},208));
        mFullRatingBitmap = AssetsTool.getBitmap(context, StringDecoder2.decodeText(new byte[]{},243));
        mHalfRatingBitmap = AssetsTool.getBitmap(context, StringDecoder2.decodeText(new byte[]{},228));

        mRatingCount = DEFAULT_RATING_COUNT;
        mSelectedRatingCount = DEFAULT_RATING_SELECTED_COUNT;
        // These fields must be set before initRating, which reads mRatingCount and mRatingDivider.
        mRatingDivider = DensityUtils.dip2px(context, RATING_DIVIDER);

        initRating(getContext());
        ImageView divider = new ImageView(context);
        divider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{},46)));
        divider.setScaleType(ImageView.ScaleType.FIT_XY);
        // A 1 by 6 dip separator with 6 dip on each side, between the last star and the text.
        LayoutParams dividerLayoutParams = new LayoutParams(
                DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 6));
        dividerLayoutParams.setMargins(
                DensityUtils.dip2px(context, 6), 0,
                DensityUtils.dip2px(context, 6), 0);
        addView(divider, dividerLayoutParams);

        mDownloadText = new TextView(context);
        mDownloadText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},121)));
        mDownloadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mDownloadText.setSingleLine();
        LayoutParams downloadTextLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mDownloadText, downloadTextLayoutParams);


        ImageView arrow = new ImageView(context);
        arrow.setScaleType(ImageView.ScaleType.FIT_XY);
        arrow.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder2.decodeText(new byte[]{},64)));
        // Used as the margin on all four sides of the 9 by 9 dip arrow.
        int arrowSize = DensityUtils.dip2px(context, 2);
        LayoutParams arrowLayoutParams = new LayoutParams(
                DensityUtils.dip2px(context, 9), DensityUtils.dip2px(context, 9));
        arrowLayoutParams.setMargins(arrowSize, arrowSize, arrowSize, arrowSize);
        addView(arrow, arrowLayoutParams);
    }

    public void setDownloadStr(String downloadStr) {
        mDownloadText.setText(downloadStr);
    }

    /**
     * Ratings above the star count are clamped to it; only the upper bound is checked. Stars up to
     * the floor of the rating become full, and the next star follows the fractional rule below.
     * Positions after that keep their earlier bitmap, which is the empty one unless a previous
     * call changed it. Examples: 3.5 gives three full stars and a half fourth; 4.8 gives five full
     * stars; 7 is clamped to 5, so all five are full and the fractional step is skipped; 2.2 gives
     * two full stars and an empty third.
     */
    public void setRating(float ratingCount) {
        if (ratingCount > mRatingCount) {
            mSelectedRatingCount = mRatingCount;
        } else {
            mSelectedRatingCount = ratingCount;
        }

        int selectedCount = (int) Math.floor(mSelectedRatingCount);
        for (int i = 0; i < selectedCount; i++) {
            mRatingStars[i].setImageBitmap(mFullRatingBitmap);
        }

        // The fractional part picks an empty, half or full star for the next position
        if (selectedCount < mRatingCount) {
            // The fractional part lies between 0 and 1; below 0.3 is empty, from 0.3 up to 0.7 is
            // half, and 0.7 or above is full.
            float sub = mSelectedRatingCount - selectedCount;
            if (sub < 0.3F) {
                mRatingStars[selectedCount].setImageBitmap(mRatingBitmap);
            } else if (sub >= 0.3F && sub < 0.7F) {
                mRatingStars[selectedCount].setImageBitmap(mHalfRatingBitmap);
            } else {
                mRatingStars[selectedCount].setImageBitmap(mFullRatingBitmap);
            }
        }
    }

    /**
     * Every constructor allocates the star array before initView, because initRating writes into
     * it.
     */
    public RatingDownloadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mRatingStars = new ImageView[DEFAULT_RATING_COUNT];
        initView(context);
    }

    public RatingDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRatingStars = new ImageView[DEFAULT_RATING_COUNT];
        initView(context);
    }

    /**
     * This four-argument super constructor exists only from API 21, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatingDownloadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mRatingStars = new ImageView[DEFAULT_RATING_COUNT];
        initView(context);
    }
}
