/*
 * Builds the portrait end screen shown after an ad video on a white root. A vertical column holds
 * a fixed-height header image above a VideoEndView that fills the remaining height. A rounded text
 * close button sits at top-right and an EndingElementView is pinned to the bottom. A feedback logo
 * is added at top-left only when setAdTag is called. As in the landscape screen, the data setters
 * forward to the card, and onTouchEvent saves lift coordinates that the setBgClick listener turns
 * into an Analysis.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import app.security.crypto.strings.decoder.StringDecoder2;

public class PoriraitFullEndView extends RelativeLayout implements IFullEndView, S3View {

    private final String encodedStringOne = StringDecoder2.decode(new byte[]{}, 144);

    private final String encodedStringTwo = StringDecoder2.decode(new byte[]{}, 132);

    private final String encodedStringThree = StringDecoder2.decode(new byte[]{}, 157);

    /**
     * Vertical column whose first child is the header image and whose second is the card, so the
     * card always starts directly below the header.
     */
    private LinearLayout mLlVideo;

    private VideoEndView mVideoEndView;

    private TextView mCloseView;

    private ImageView mIvBg;

    private EndingElementView endingElementView;

    private UnifiedFeedBackView feedBackView;

    /**
     * Header image height in dp; the card takes whatever height remains.
     */
    private static final int BG_HEIGHT = 203;

    private static final int TITLE_TEXT_SIZE = 20;

    private static final int DESC_TEXT_SIZE = 14;

    private static final int DOWNLOAD_TEXT_SIZE = 13;

    private static final int TITLE_TOP = 12;

    private static final int DESC_TOP = 4;

    private static final int SCORE_TOP = 27;

    private static final int STAR_WIDTH = 13;

    private static final int STAR_HEIGHT = 14;

    private static final int INSTALL_TOP = 15;

    private static final int INSTALL_WIDTH = 167;

    private static final int INSTALL_HEIGHT = 33;

    private static final int PADDING = 34;

    /**
     * Corner radius in dp, passed to DynamicUtil.getDynamicDrawable together with a colour string
     * to draw the close button's background.
     */
    private static final int CLOSE_RADIUS = 18;

    private static final int CLOSE_PADDING_HORIZONAL = 16;

    private static final int CLOSE_PADDING_VERTICAL = 7;

    private static final int CLOSE_MARGIN = 15;

    private static final int AD_TAG_MARGIN = 20;
    // AD标签padding
    private static final int AD_TAG_PADDING = 5;

    // 关闭按钮文字大小
    private static final int CLOSE_TEXT_SIZE = 18;

    private static final String CLOSE_BG_COLOR = null;

    private static final String AD_TAG_BG_COLOR = null;

    /**
     * Local and screen coordinates of the last ACTION_UP, written in onTouchEvent and read by the
     * setBgClick listener; they are 0 before any lift.
     */
    private int x, y, rawX, rawY;

    public PoriraitFullEndView(Context context) {
        this(context, null);
    }

    public PoriraitFullEndView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoriraitFullEndView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        mLlVideo = new LinearLayout(context);
        LayoutParams videoViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mLlVideo.setOrientation(LinearLayout.VERTICAL);
        mLlVideo.setLayoutParams(videoViewLayoutParams);
        // The white root shows through wherever the column's children leave space uncovered.
        setBackgroundColor(Color.WHITE);


        mIvBg = new ImageView(context);
        LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, BG_HEIGHT));
        mIvBg.setLayoutParams(ivLayoutParams);
        // CENTER_CROP fills the 203 dp band while keeping the bitmap's aspect ratio, cropping
        // whatever overflows.
        mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mVideoEndView = new VideoEndView(context);
        mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);

        // Unlike the landscape screen, the title offset here is converted from dp to pixels before
        // it reaches the card.
        mVideoEndView.setTitleTop(DensityUtils.dip2px(context, TITLE_TOP));

        mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);

        mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));

        mVideoEndView.setScoreTop(DensityUtils.dip2px(context, SCORE_TOP));

        mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);

        mVideoEndView.setStarSize(STAR_WIDTH, STAR_HEIGHT);

        mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));

        mVideoEndView.setInstallSize(DensityUtils.dip2px(context, INSTALL_WIDTH), DensityUtils.dip2px(context, INSTALL_HEIGHT));

        mVideoEndView.setPadding(DensityUtils.dip2px(context, PADDING), 0, DensityUtils.dip2px(context, PADDING), 0);


        // Height 0 with weight 1 gives the card all the height left after the header. For example,
        // with an 800 px column and a header that converts to 406 px, the card gets 394 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        mVideoEndView.setLayoutParams(layoutParams);

        mLlVideo.addView(mIvBg);
        mLlVideo.addView(mVideoEndView);


        mCloseView = new TextView(getContext());
        // COMPLEX_UNIT_DIP scales the close text with screen density only, not with the user's
        // font-size setting.
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CLOSE_TEXT_SIZE);
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setText(StringDecoder2.decode(new byte[]{}, 60));
        mCloseView.setPadding(DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL));
        mCloseView.setBackground(DynamicUtil.getDynamicDrawable(context, CLOSE_RADIUS, StringDecoder2.decode(new byte[]{}, 92)));

        // The button wraps its text and padding and is anchored top-right, 15 dp in from both
        // edges.
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.rightMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        closeParams.topMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        mCloseView.setLayoutParams(closeParams);

        endingElementView = new EndingElementView(context);
        LayoutParams elementViewLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = DensityUtils.dip2px(getContext(), 23);
        elementViewLayoutParams.leftMargin = margin;
        elementViewLayoutParams.rightMargin = margin;
        elementViewLayoutParams.bottomMargin = margin;
        elementViewLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        elementViewLayoutParams.addRule(CENTER_HORIZONTAL);


        // There is no tint layer here; the column is drawn first, so the close button and ending
        // element sit above it. A feedback logo added later through setAdTag is drawn above all of
        // them.
        addView(mLlVideo);
        addView(mCloseView);
        addView(endingElementView, elementViewLayoutParams);

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The lift is recorded before super.onTouchEvent dispatches the click, so the listener
        // reads this gesture's coordinates.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x = (int) event.getX();
            y = (int) event.getY();
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setTitle(String title) {
        mVideoEndView.setTitle(title);
    }

    @Override
    public void setDesc(String desc) {
        mVideoEndView.setDesc(desc);
    }

    @Override
    public void setBg(Bitmap bitmap) {
        // Unlike the landscape screen, there is no null or recycled check; the bitmap goes
        // straight to the header image.
        mIvBg.setImageBitmap(bitmap);
    }

    @Override
    public void setScoreState(boolean isShow) {
        mVideoEndView.setLlScoreState(isShow);
    }

    @Override
    public void setScore(float score) {
        mVideoEndView.setScore(score);
    }

    @Override
    public void setDownloadCount(String downloadCount) {
        mVideoEndView.setDownloadCount(downloadCount);
    }

    @Override
    public void setAppSize(long appSize) {
        mVideoEndView.setAppSize(appSize);
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        mVideoEndView.setIcon(bitmap);
    }

    @Override
    public void setIconGif(byte[] gifArray, File file) {
        mVideoEndView.setIconGif(gifArray, file);
    }

    @Override
    public void setBgClick(final OnADWidgetItemClickListener onViewClickListener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the Analysis is built even when the listener is null. If any step throws,
                // the empty instance created just above is what gets delivered.
                Analysis analysis = new Analysis();
                try {
                    analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                            .setArea(NativeManager.from().getArea(v)).setStoreParam(NativeManager.from().handlerJump(v));
                } catch (Throwable ignore) {
                }
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(v, analysis);
                }
            }
        });

        // The card icon shares the background's listener.
        if (mVideoEndView != null){
            mVideoEndView.setIconClick(onViewClickListener);
        }
    }

    @Override
    public void setVideoEndViewECommerce(ADItemData adItemData, String source) {
        // Passes true as the third argument, whereas the landscape screen passes false.
        mVideoEndView.setVideoEndViewECommerce(adItemData, source, true);
    }

    @Override
    public void setBtnClick(OnADWidgetItemClickListener onViewClickListener) {
        mVideoEndView.setBtnClick(onViewClickListener);
    }

    @Override
    public void setBtnText(ADItemData adItemData) {
        mVideoEndView.setBtnText(adItemData);
    }


    @Override
    public void setAppElement(ADItemData adItem, boolean isShowABtn, String source) {
        if (endingElementView != null) {
            endingElementView.setDataBg(adItem, isShowABtn, source);
        }
    }

    @Override
    public void setCloseClick(OnClickListener onClickListener) {
        // Only the text close button receives this listener.
        mCloseView.setOnClickListener(onClickListener);
    }

    @Override
    public void setAdTag(String source,String srcUrl,String pkgName) {
        // The three arguments are forwarded in the same order to showFeedbackLogo.
        showFeedbackLogo(source,srcUrl,pkgName);
    }

    /**
     * Each call builds a new feedback view and adds it at top-left with 20 dp margins.
     * feedBackView keeps only the newest one, so repeated calls stack extra logos on screen.
     */
    public void showFeedbackLogo(String source, String srcUrl,String pkgName) {
        feedBackView = new UnifiedFeedBackView.BuilderNewFeedBack(
                getContext(),source, srcUrl, pkgName)
                .getSimpleView();
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.leftMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        lp.topMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        addView(feedBackView, lp);
    }
}
