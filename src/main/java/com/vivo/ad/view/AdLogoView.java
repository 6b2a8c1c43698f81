/*
 * Renders an ad badge: a horizontal pill that holds an optional logo image, a short label and a
 * small indicator, and opens a feedback dialog when tapped. Callers pass ad data through
 * setLogoData. That method takes the logo bitmap from a cache or loads it asynchronously, then
 * goes through setTagData into setData, which builds the label and shows or hides the logo and the
 * indicator. Clicks open FeedBackDialog until the feedback callback sets isFeedback; after that,
 * clicks only show a toast. The internal show and dismiss listeners keep isFeedbackShow in step
 * with the dialog and pass each event on to the listeners the caller supplied.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.ThresholdClickListener;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public class AdLogoView extends LinearLayout {

    /**
     * Largest label length kept as is; setData cuts longer labels to this many characters and
     * appends a suffix.
     */
    private final int MAX_TAG_LENGTH = 10;
    /**
     * Parsed once in each constructor: the background color is applied by initView, and the text
     * color is given to the label.
     */
    private final int defaultBgColor;
    private final int defaultTvColor;

    private TextView mTagText;
    private ImageView mLogImage;
    private ADItemData mAdItemData;
    private String mSourceAppend;
    /**
     * Only feedbackListener changes this, setting it to true and never resetting it, so after
     * feedback is submitted every click shows the toast instead of the dialog.
     */
    private boolean isFeedback = false;
    /**
     * True between the dialog's show and dismiss callbacks; read through isFeedBackShow.
     */
    private boolean isFeedbackShow = false;
    private ImageView mFeedbackIndicator;
    /**
     * Listeners supplied to setLogoData; showListener and dismissListener update isFeedbackShow
     * first and then forward to these when they are non-null.
     */
    private DialogInterface.OnShowListener mOnShowListener;
    private DialogInterface.OnDismissListener mOnDismissListener;

    public AdLogoView(@NonNull Context context) {
        super(context);
        // Both colors have to be set before initView runs, because it reads them for the label
        // text and the background.
        defaultBgColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 237));
        defaultTvColor = Color.parseColor(DecryptionKt.decryptWithKey(new byte[]{}, 180));
        initView();
    }

    public AdLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        defaultBgColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 118));
        defaultTvColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 52));
        initView();
    }

    public AdLogoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultBgColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 168));
        defaultTvColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 164));
        initView();
    }

    /**
     * Creates the fixed children in order: the label, then the hidden feedback indicator. The logo
     * image is not built here; setData creates it on first use and inserts it in front of the
     * label.
     */
    private void initView() {

        setTag(DecryptionKt.decryptWithKey(new byte[]{}, 65));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int dp2px = DensityUtils.dp2px(getContext(), 4);
        int verticalPx = DensityUtils.dp2px(getContext(), 2);
        // 4dp padding on the sides and 2dp on the top and bottom around the children.
        setPadding(dp2px, verticalPx, dp2px, verticalPx);

        mTagText = new TextView(getContext());
        mTagText.setMaxLines(1);
        mTagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        mTagText.setTextColor(defaultTvColor);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mTagText, lp);

        mFeedbackIndicator = new ImageView(getContext());
        // Starts hidden; setData shows it only when the current ad has feedback entries.
        mFeedbackIndicator.setVisibility(GONE);
        mFeedbackIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
        mFeedbackIndicator.setImageDrawable(AssetsTool.getDrawable(getContext(), DecryptionKt.decryptWithKey(new byte[]{}, 178)));
        // Fixed 6.5dp by 3.73dp box with a 2dp gap after the label; FIT_XY stretches the drawable
        // to fill it.
        LayoutParams feedBackLP = new LayoutParams(DensityUtils.dp2px(getContext(), 6.5f), DensityUtils.dp2px(getContext(), 3.73f));
        feedBackLP.leftMargin = DensityUtils.dip2px(getContext(), 2);
        addView(mFeedbackIndicator, feedBackLP);

        setOnClickListener(onClickListener);
        // Null radii leave the background without per-corner rounding until a caller passes radii
        // or its own drawable.
        setTagBackground(defaultBgColor, null);
    }

    private View.OnClickListener onClickListener = new ThresholdClickListener() {
        @Override
        public void onThreadholdClick(View v) {
            // After feedback has been submitted, the dialog is not offered again and a centered
            // toast appears instead.
            if (isFeedback) {
                toast();
            } else {
                // The builder gets the current ad data and source string; both stay null until
                // setLogoData has been called with a non-null ad.
                new FeedBackDialog.Builder(getContext())
                        .setSourceAppend(mSourceAppend)
                        .setAdItemData(mAdItemData)
                        .setDismissListener(dismissListener)
                        .setShowListener(showListener)
                        .setFeedbackListener(feedbackListener)
                        .showFeedback();
            }
        }
    };

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // The state is updated before forwarding, so a caller's listener that calls
            // isFeedBackShow already sees true.
            isFeedbackShow = true;
            if (mOnShowListener != null) {
                mOnShowListener.onShow(dialog);
            }
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Cleared before forwarding, for the same reason as in showListener.
            isFeedbackShow = false;
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(dialog);
            }
        }
    };

    private void toast() {
        Toast toast = Toast.makeText(getContext(), DecryptionKt.decryptWithKey(new byte[]{}, 201), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private FeedBackDialog.FeedbackListener feedbackListener = new FeedBackDialog.FeedbackListener() {
        @Override
        public void onFeedback(String id) {
            isFeedback = true;
        }
    };

    public boolean isFeedBackShow() {
        return isFeedbackShow;
    }

    /**
     * Uses a cached bitmap when there is one, so the label is set at once. Otherwise it requests
     * the logo and updates the view from the loader callback; a failed load still produces the
     * text-only label. The callbacks read mAdItemData when they fire, so if setLogoData replaced
     * it in the meantime, the newer ad's text and tag are paired with the bitmap requested for the
     * earlier ad.
     */
    private void parserData() {
        if (mAdItemData == null) {
            return;
        }
        Bitmap b = MaterialHelper.from().getBitmap(mAdItemData.getAdLogo());
        if (b == null) {
            VivoImageloader.get().loadImage(mAdItemData.getAdLogo(), new SimpleImageLoadLoadListener() {
                @Override
                public void onFail(VivoAdError error) {
                    setTagData(null, mAdItemData.getAdText(), mAdItemData.getTag());
                }

                @Override
                public void onSuccess(String key, Bitmap b) {
                    setTagData(b, mAdItemData.getAdText(), mAdItemData.getTag());
                }
            });
        } else {
            setTagData(b, mAdItemData.getAdText(), mAdItemData.getTag());
        }
    }

    /**
     * Without a bitmap, adText is placed before the tag and any existing logo is hidden; with a
     * bitmap, the logo is shown and adText is not used. Example: no bitmap, adText "AB" and tag
     * "123456789" give "AB123456789" (11 characters), which becomes "AB12345678" plus the suffix.
     */
    public void setData(Bitmap b, String adText, String tag) {

        // A null tag becomes empty so the concatenation and the length check below cannot fail on
        // it.
        tag = tag == null ? "" : tag;

        if (b == null) {
            if (!TextUtils.isEmpty(adText)) {
                tag = adText + tag;
            }
            if (mLogImage != null) {
                mLogImage.setVisibility(GONE);
            }
        } else {
            if (mLogImage == null) {
                int wh = DensityUtils.dp2px(getContext(), 11f);
                mLogImage = new ImageView(getContext());
                mLogImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LayoutParams ll = new LayoutParams(wh, wh);
                ll.rightMargin = DensityUtils.dp2px(getContext(), 3);
                // Index 0 places the logo to the left of the label; it is created only once and
                // reused by later calls.
                addView(mLogImage, 0, ll);
            }
            mLogImage.setImageBitmap(b);
            mLogImage.setVisibility(VISIBLE);
        }
        // Labels of MAX_TAG_LENGTH characters or fewer are kept whole, with no suffix.
        tag = tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) + DecryptionKt.decryptWithKey(new byte[]{}, 131) : tag;
        mTagText.setText(tag);

        // The indicator follows the current ad's feedback list: it is visible only when that list
        // is non-null and non-empty, and hidden when no ad is set.
        if (mAdItemData != null && mAdItemData.getFeedbacks() != null && mAdItemData.getFeedbacks().size() > 0) {
            mFeedbackIndicator.setVisibility(VISIBLE);
        } else {
            mFeedbackIndicator.setVisibility(GONE);
        }
    }

    /**
     * A null ad is ignored entirely, which leaves the earlier data and listeners in place. The
     * fields are stored before parserData runs because parserData, setData and the click handler
     * all read them.
     */
    public void setLogoData(ADItemData mAdItemData, String mSourceAppend, DialogInterface.OnShowListener showListener, DialogInterface.OnDismissListener dismissListener) {
        if (mAdItemData == null) {
            return;
        }
        this.mOnShowListener = showListener;
        this.mOnDismissListener = dismissListener;
        this.mSourceAppend = mSourceAppend;
        this.mAdItemData = mAdItemData;
        parserData();
    }

    public void setTagBackground(int color, float[] radii) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(radii);
        setBackground(gradientDrawable);
    }

    /**
     * Public entry point that delegates straight to setData.
     */
    public void setTagData(Bitmap bitmap, String text, String tag) {
        setData(bitmap, text, tag);
    }

    public void setTagBackground(GradientDrawable backgroundGradientDrawable) {
        setBackground(backgroundGradientDrawable);
    }
}
