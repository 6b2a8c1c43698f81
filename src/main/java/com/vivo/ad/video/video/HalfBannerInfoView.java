/*
 * Builds a vertically stacked, centered info card for a half-screen ad. From top to bottom it
 * holds a rounded icon that can show a bitmap or a GIF, a single-line title, a description of up
 * to two lines, a middle text line that starts hidden, and a horizontal row with rating, download
 * count and app size separated by thin dividers. The constructors create every child once, through
 * initView, so the public setters only fill or show and hide views that already exist. Sizes are
 * written in dp and turned into pixels with DensityUtils.dip2px.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

/**
 * 半屏广告布局
 * */
public class HalfBannerInfoView extends LinearLayout {

    private static final String TAG = HalfBannerInfoView.class.getSimpleName();

    /**
     * Icon size in dp. initView converts it to pixels for the icon's fixed LayoutParams, so 60
     * gives a 60dp by 60dp square.
     */
    private static final int ICON_WIDTH = 60;
    private static final int ICON_HEIGHT = 60;

    private static final int TITLE_TEXT_SIZE = 22;
    private static final String TITLE_TEXT_COLOR = StringDecoder2.decodeString(new byte[]{}, 198);
    private static final int TITLE_TOP = 17;

    private static final int DESC_TEXT_SIZE = 15;
    private static final String DESC_TEXT_COLOR = StringDecoder2.decodeString(new byte[]{}, 145);
    private static final int DESC_TOP = 10;

    private static final int SCORE_TOP = 10;

    private static final int DIVIDER_WIDTH = 1;
    private static final int DIVIDER_HEIGHT = 8;
    private static final int DIVIDER_LEFT = 8;
    private static final int DIVIER_RIGHT = 8;

    private static final int DOWNLOAD_TEXT_SIZE = 15;
    private static final String DOWNLOAD_TEXT_COLOR = StringDecoder.decode(new byte[]{}, 253);

    private static final int INSTALL_WIDTH = 200;
    private static final int INSTALL_HEIGHT = 41;
    private static final int INSTALL_TOP = 20;
    private static final int INSTALL_BG_CORNER_RADIUS = 18;
    private static final int INSTALL_TEXT_SIZE = 16;
    private static final String INSTALL_TEXT_COLOR = StringDecoder2.decodeString(new byte[]{}, 125);
    private static final String INSTALL_BG_COLOR = StringDecoder2.decodeString(new byte[]{}, 57);

    private static final int VIEW_PADDING = 34;

    private static final int ICON_RADIUS = 16;
    private static final int BG_RADIUS = 16;

    /**
     * setIconClick assigns this field to a RoundImageView, so a BannerGifView can also be used as
     * a RoundImageView.
     */
    private BannerGifView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private LinearLayout mLlScore;
    private VivoRatingBar mRatingBar;
    private TextView mTvDownloadCount;
    private TextView mTvAppSize;
    private View mViewDivider;

    private LinearLayout.LayoutParams mTitleLayoutParams;
    private LinearLayout.LayoutParams mBtnLayoutParams;
    private LinearLayout.LayoutParams mDescLayoutParams;
    private LinearLayout.LayoutParams mScoreLayoutParams;
    private TextView mMiddleText;

    public HalfBannerInfoView(Context context) {
        this(context, null);
    }

    public HalfBannerInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views exist before any setter can be called.
     */
    public HalfBannerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    /**
     * The text starts GONE, so it takes no space until showRewardText reveals it. initView calls
     * this method after adding the description, which places the text between the description and
     * the score row.
     */
    private void initMiddleText() {
        mMiddleText = new TextView(getContext());
        LayoutParams tvParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParam.gravity = Gravity.CENTER;
        tvParam.topMargin = DensityUtils.dip2px(getContext(), 10);
        mMiddleText.setLayoutParams(tvParam);
        mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mMiddleText.setLines(1);
        mMiddleText.setEllipsize(TextUtils.TruncateAt.END);
        Typeface textTypeface = Typeface.DEFAULT_BOLD;
        mMiddleText.setTypeface(textTypeface);
        mMiddleText.setPadding(DensityUtils.dip2px(getContext(), 10), 0,
                DensityUtils.dip2px(getContext(), 10), 0);
        mMiddleText.setVisibility(GONE);
        addView(mMiddleText, tvParam);
    }

    /**
     * The order of the addView calls at the end sets the vertical order of the children. Inserting
     * a call in a different place moves that view.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // The corner radius is converted to pixels before it is passed in, so BannerGifView
        // receives a pixel value.
        mIvIcon = new BannerGifView(context, DensityUtils.dip2px(context, ICON_RADIUS));
        LayoutParams iconParam = new LayoutParams(
                DensityUtils.dip2px(context, ICON_WIDTH), DensityUtils.dip2px(context, ICON_HEIGHT));
        mIvIcon.setLayoutParams(iconParam);


        mTvTitle = new TextView(context);
        mTitleLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTitleLayoutParams.topMargin = DensityUtils.dip2px(context, TITLE_TOP);
        mTvTitle.setLayoutParams(mTitleLayoutParams);

        // A maximum width of 181dp with end ellipsis and single-line mode cuts long titles to one
        // line ending in an ellipsis, instead of widening the card.
        mTvTitle.setMaxWidth(DensityUtils.dip2px(context, 181));
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setSingleLine();
        mTvTitle.setIncludeFontPadding(false);
        mTvTitle.setTypeface(Typeface.create(StringDecoder2.decodeString(new byte[]{}, 1), Typeface.NORMAL));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        // Color.parseColor throws IllegalArgumentException if the decoded string is not a valid
        // color, which would fail construction.
        mTvTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 66)));


        mTvDesc = new TextView(context);
        mDescLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mDescLayoutParams.topMargin = DensityUtils.dip2px(context, DESC_TOP);
        mTvDesc.setLayoutParams(mDescLayoutParams);
        // The size is given in pixels already converted from dp, so it is the dip2px rounding of
        // 15dp rather than the framework's own DIP scaling.
        mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, DESC_TEXT_SIZE));
        mTvDesc.setMaxLines(2);
        mTvDesc.setMaxWidth(DensityUtils.dip2px(context, 260));
        mTvDesc.setAlpha(0.7f);
        mTvDesc.setGravity(Gravity.CENTER);
        mTvDesc.setIncludeFontPadding(false);
        mTvDesc.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 66)));

        mLlScore = new LinearLayout(context);
        mLlScore.setOrientation(HORIZONTAL);
        mLlScore.setGravity(Gravity.CENTER_VERTICAL);
        mScoreLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mScoreLayoutParams.topMargin = DensityUtils.dip2px(context, SCORE_TOP);
        mLlScore.setLayoutParams(mScoreLayoutParams);

        mRatingBar = new VivoRatingBar(context);


        View mViewDivider1 = new View(context);
        View mViewDivider2 = new View(context);
        String dividerColor = StringDecoder2.decodeString(new byte[]{}, 167);
        // Both dividers share this single LayoutParams instance. Changing its size or margins
        // later affects both dividers.
        LinearLayout.LayoutParams mViewDividerParams = new LayoutParams(
                DensityUtils.dip2px(context, DIVIDER_WIDTH), DensityUtils.dip2px(context, DIVIDER_HEIGHT));

        mViewDividerParams.leftMargin = DensityUtils.dip2px(context, DIVIDER_LEFT);
        mViewDividerParams.rightMargin = DensityUtils.dip2px(context, DIVIER_RIGHT);
        mViewDivider1.setLayoutParams(mViewDividerParams);

        mViewDivider1.setBackgroundColor(Color.parseColor(dividerColor));
        mViewDivider2.setLayoutParams(mViewDividerParams);
        mViewDivider2.setBackgroundColor(Color.parseColor(dividerColor));

        mTvDownloadCount = new TextView(context);
        mTvDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, DOWNLOAD_TEXT_SIZE));
        mTvDownloadCount.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 174)));
        // The drawable is optional. When it is null, the count shows as plain text with no
        // trailing icon and no extra padding.
        Drawable drawable = AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 174));
        if (drawable != null) {
            // setCompoundDrawables draws nothing unless the bounds are set. The minimum width and
            // intrinsic height are treated as dp and scaled to pixels here.
            drawable.setBounds(0, 0, DensityUtils.dip2px(context, drawable.getMinimumWidth())
                    , DensityUtils.dip2px(context, drawable.getIntrinsicHeight()));
            mTvDownloadCount.setCompoundDrawables(null, null, drawable, null);
            mTvDownloadCount.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4));
        }


        mTvAppSize = new TextView(context);
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, DOWNLOAD_TEXT_SIZE));
        mTvAppSize.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 198)));

        // Row order: rating, divider, download count, divider, app size.
        mLlScore.addView(mRatingBar);
        mLlScore.addView(mViewDivider1);
        mLlScore.addView(mTvDownloadCount);
        mLlScore.addView(mViewDivider2);
        mLlScore.addView(mTvAppSize);

        mBtnLayoutParams = new LayoutParams(
                DensityUtils.dip2px(context, INSTALL_WIDTH), DensityUtils.dip2px(context, INSTALL_HEIGHT));
        mBtnLayoutParams.topMargin = DensityUtils.dip2px(context, INSTALL_TOP);


        // The final vertical order is icon, title, description, middle text (added inside
        // initMiddleText), then the score row.
        addView(mIvIcon);
        addView(mTvTitle);
        addView(mTvDesc);
        initMiddleText();
        addView(mLlScore);
    }

    public TextView getDescView() {
        return mTvDesc;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    /**
     * INVISIBLE keeps the row's space, so the card's height and the positions of the views above
     * it stay the same.
     */
    public void hideSixElement() {
        mLlScore.setVisibility(INVISIBLE);
    }

    public void setAppSize(long appSize) {
        try {
            // Integer division by 1024 drops the remainder, so 5,242,880 becomes 5120 before the
            // suffix is appended. Any exception is swallowed, and the previous text stays in
            // place.
            mTvAppSize.setText(appSize / 1024 + StringDecoder.decode(new byte[]{}, 18));
        } catch (Exception ignored) {

        }
    }

    public void setDesc(String desc) {
        mTvDesc.setText(desc);
    }

    public void setDownloadCount(String count) {
        mTvDownloadCount.setText(count);
    }

    public void setIcon(Bitmap bitmap) {
        mIvIcon.setImageBitmap(bitmap);
    }

    /**
     * A null listener is ignored, and whatever listener the icon already has is left in place.
     */
    public void setIconClick(OnADWidgetItemClickListener onViewClickListener) {
        if (onViewClickListener != null) {
            // This local variable shadows the field. The null check guards the icon view itself.
            RoundImageView mIvIcon = this.mIvIcon;
            if (mIvIcon != null) {
                // The wrapper forwards both the clicked view and the Analysis object to the
                // caller's listener unchanged.
                mIvIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
                    @Override
                    public void onClick(View view, Analysis analysis) {
                        onViewClickListener.onClick(view, analysis);
                    }
                });
            }
        }
    }

    /**
     * Both the raw bytes and the source file are passed to the icon's decoder, which decides how
     * they are used.
     */
    public void setIconGif(byte[] gif, File gifSrc) {
        mIvIcon.decode(gif, gifSrc);
    }

    /**
     * When false, the row is hidden with INVISIBLE rather than GONE, so the layout keeps its
     * height, the same as hideSixElement.
     */
    public void setLlScoreState(boolean bVisiable) {
        if (bVisiable) {
            mLlScore.setVisibility(VISIBLE);
        } else {
            mLlScore.setVisibility(INVISIBLE);
        }
    }

    public void setScore(float score) {
        // The float is passed straight to VivoRatingBar. This class does not clamp the range.
        mRatingBar.setRating(score);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * The description is set to GONE so the middle text takes its slot. No method in this class
     * shows the description again or hides the middle text.
     */
    public void showRewardText(SpannableStringBuilder str) {
        mMiddleText.setText(str);
        mMiddleText.setVisibility(View.VISIBLE);
        mTvDesc.setVisibility(View.GONE);
    }
}
