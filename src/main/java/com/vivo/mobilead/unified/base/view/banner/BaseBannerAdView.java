package com.vivo.mobilead.unified.base.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.BannerClickListener;
import com.vivo.mobilead.util.ViewUtils;

/**
 * A banner ad's view: a style renders the ad into it; it keeps the last touch's place for the click report and
 * hands its clicks to its BannerClickListener.
 */
public abstract class BaseBannerAdView extends RelativeLayout {

    protected int rawX;
    protected int rawY;
    protected int x;
    protected int y;
    protected BannerClickListener mBannerClickListener;
    protected String mSourceAppend;
    protected UnifiedFeedBackView feedBackView;

    public BaseBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The width of the style in pixels. */
    public abstract int getDefaultWidth();

    /** The height of the style in pixels. */
    public abstract int getDefaultHeight();

    /** Builds the ad's views. */
    public abstract void render(ADItemData adItemData, int filterViewType);

    public void setBannerClickListener(BannerClickListener listener) {
        mBannerClickListener = listener;
    }

    public void setSourceAppend(String sourceAppend) {
        mSourceAppend = sourceAppend;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    /** Puts the ad's feedback mark at the top right of the parent. */
    protected void setFeedBackView(ViewGroup parent, ADItemData adItemData) {
        UnifiedFeedBackView.BuilderNewFeedBack builder = new UnifiedFeedBackView.BuilderNewFeedBack(getContext(),
                adItemData, mSourceAppend);
        if (feedBackView == null) {
            feedBackView = builder.getView();
            feedBackView.setId(ViewUtils.generateViewId());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            parent.addView(feedBackView, params);
        } else {
            feedBackView.showFeedback(builder);
        }
    }

    /** The ad's text line: its summary, else its title. */
    protected String getSummary(ADItemData adItemData) {
        if (adItemData == null || adItemData.getAdMaterial() == null) {
            return "";
        }
        String summary = adItemData.getAdMaterial().getSummary();
        return summary == null || summary.isEmpty() ? adItemData.getAdMaterial().getTitle() : summary;
    }
}
