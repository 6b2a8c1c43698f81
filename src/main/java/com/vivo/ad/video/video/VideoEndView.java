/*
 * Builds the app card of a video ad's end card by appending an install button below the info rows
 * that HalfBannerInfoView lays out. The end card then restyles each part through setters that
 * reach into the parent's children by fixed index: the title, the description, and the score row
 * with its stars, download count and app size. Text sizes are taken in dp, while top margins and
 * the button size are taken in px. Button text, clicks and e-commerce marks are passed on to the
 * install view and to ADECommerceMarkUtils.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BtnAdInstallView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The app card of a video ad's end card: the app's icon, title, description, score, downloads and size
 * (HalfBannerInfoView) with an install button below, each styled by the end card that holds it.
 */
public class VideoEndView extends HalfBannerInfoView {
    /**
     * Position of the score row among the parent's children. The helpers below cast that child to
     * LinearLayout, so any change to the order in HalfBannerInfoView breaks every score-row setter
     * with a ClassCastException.
     */
    private static final int SCORE_ROW = 4;
    /**
     * Added after the parent's children, so it becomes the last child and leaves index SCORE_ROW
     * in place.
     */
    private final BtnAdInstallView mInstallView;

    public VideoEndView(Context context) {
        super(context);
        mInstallView = new BtnAdInstallView(context);
        // The default size is 200 by 41 dp with a 20 dp gap above; setInstallSize and
        // setInstallTop can override both later.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 200),
                DensityUtils.dip2px(context, 41));
        params.topMargin = DensityUtils.dip2px(context, 20);
        addView(mInstallView, params);
    }

    /** In a dialog the card has a white, rounded background of its own. */
    public void setIsDialog(boolean isDialog) {
        // A null background removes any earlier one, so toggling back from dialog mode clears the
        // white rounded card.
        setBackground(isDialog ? DynamicUtil.getDynamicDrawable(getContext(), 16f, "#FFFFFF") : null);
    }

    private LinearLayout scoreRow() {
        return (LinearLayout) getChildAt(SCORE_ROW);
    }

    /**
     * Inside the score row, child 0 is the rating bar, child 2 the download count and child 4 the
     * app size.
     */
    private TextView downloadView() {
        return (TextView) scoreRow().getChildAt(2);
    }

    private TextView appSizeView() {
        return (TextView) scoreRow().getChildAt(4);
    }

    /**
     * Requires the view's layout params to be MarginLayoutParams. Setting them back makes the new
     * margin take effect on the next layout.
     */
    private static void setTop(android.view.View view, int topPx) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = topPx;
        view.setLayoutParams(params);
    }

    public void setTitleTextSize(int sizeDp) {
        getTvTitle().setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setTitleTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
        // one without a leading #.
        getTvTitle().setTextColor(Color.parseColor(color));
    }

    public void setTitleTop(int topPx) {
        setTop(getTvTitle(), topPx);
    }

    public void setDescTextSize(int sizeDp) {
        getDescView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setDescTextColor(String color) {
        getDescView().setTextColor(Color.parseColor(color));
    }

    public void setDescTop(int topPx) {
        setTop(getDescView(), topPx);
    }

    /**
     * Both texts of the score row share one size, so they stay level with each other.
     */
    public void setDownloadCountTextSize(int sizeDp) {
        downloadView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        appSizeView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setDownloadTextColor(String color) {
        downloadView().setTextColor(Color.parseColor(color));
    }

    public void setAppSizeTextColor(String color) {
        appSizeView().setTextColor(Color.parseColor(color));
    }

    public void setDownloadIcon(Drawable icon) {
        // Bounds must be set before setCompoundDrawables, or the icon would draw with empty
        // bounds; here it keeps its intrinsic size. A null icon throws.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        downloadView().setCompoundDrawables(null, null, icon, null);
    }

    /** The size of a star, in dp. */
    public void setStarSize(int widthDp, int heightDp) {
        ((VivoRatingBar) scoreRow().getChildAt(0)).setRatingSize(widthDp, heightDp);
    }

    public void setScoreTop(int topPx) {
        setTop(scoreRow(), topPx);
    }

    public void setInstallTop(int topPx) {
        setTop(mInstallView, topPx);
    }

    public void setInstallSize(int widthPx, int heightPx) {
        // These are the LinearLayout params given at construction, so the 20 dp top margin is
        // kept.
        ViewGroup.LayoutParams params = mInstallView.getLayoutParams();
        params.width = widthPx;
        params.height = heightPx;
        mInstallView.setLayoutParams(params);
    }

    public void setBtnText(ADItemData adItemData) {
        mInstallView.setText(adItemData);
    }

    public void setBtnClick(OnADWidgetItemClickListener listener) {
        mInstallView.setOnAWClickListener(listener);
    }

    /** The ad's e-commerce marks on the title, the button and the card. */
    public void setVideoEndViewECommerce(ADItemData adItemData, String text) {
        // By default the card's own background is marked as well.
        setVideoEndViewECommerce(adItemData, text, true);
    }

    /** As above; markCard says whether the card's background takes the e-commerce colours. */
    public void setVideoEndViewECommerce(ADItemData adItemData, String text, boolean markCard) {
        // Passes the card itself, or null when markCard is false, as the view whose background the
        // marks may change.
        ADECommerceMarkUtils.setECommerceMark(getContext(), adItemData, getTvTitle(), text, mInstallView,
                markCard ? this : null);
    }
}
