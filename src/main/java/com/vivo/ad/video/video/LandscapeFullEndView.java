/*
 * Builds, in code, a landscape end screen for a video ad. It has a full-size cropped background
 * image, a fixed-width panel on the right holding the app info view and an ending element strip,
 * and a close button in the top-right corner. Most IFullEndView setters pass their data straight
 * to the inner VideoEndView, which exists before any setter runs because every constructor ends in
 * initView. Coordinates recorded on touch-up in onTouchEvent are read later by the background
 * click listener, which packs them into an Analysis for the callback. A feedback logo is added on
 * the left only when setAdTag or showFeedbackLogo is called.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView2;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import app.app.app.crypto.crypto.StringDecoder;
import app.app.app.crypto.crypto.StringDecoder2;

public class LandscapeFullEndView extends RelativeLayout implements IFullEndView, S3View {
    private UnifiedFeedBackView feedBackView;
    private ImageView mIvBg;
    private RelativeLayout mRlVideoEndView;
    private VideoEndView mVideoEndView;
    private TextView mCloseView;
    private EndingElementView2 endingElementView;

    private String decodedTextPrimary = StringDecoder.decode(new byte[]{}, 151);
    private String decodedTextSecondary = StringDecoder2.decode(new byte[]{}, 109);
    private String decodedTextTertiary = StringDecoder2.decode(new byte[]{}, 255);

    // 标题字体大小
    private static final int TITLE_TEXT_SIZE = 20;
    //描述字体大小
    private static final int DESC_TEXT_SIZE = 14;
    //下载字体大小
    private static final int DOWNLOAD_TEXT_SIZE = 13;

    private static final String TITLE_TEXT_COLOR = null;
    private static final String DESC_TEXT_COLOR = null;
    private static final String DOWNLOAD_TEXT_COLOR = null;

    //视频View宽度
    private static final int VIDEO_VIEW_WIDTH = 313;
    private static final int TITLE_TOP = 12;
    private static final int DESC_TOP = 4;

    private static final int  SCORE_TOP = 27;
    private static final int INSTALL_TOP = 15;
    //安装按钮的宽度和高度
    private static final int INSTALL_HEIGHT = 33;
    private static final int INSTALL_WIDTH = 167;
    private static final String CLOSE_BG_COLOR = null;

    private static final int CLOSE_RADIUS = 18;
    private static final int CLOSE_TEXT_SIZE = 18;
    private static final int CLOSE_PADDING_HORIZONAL = 16;
    private static final int CLOSE_PADDING_VERTICAL = 7;
    private static final int CLOSE_MARGIN = 15;

    private static final int PADDING = 34;
    //评星的宽度和高度
    private static final int STAR_WIDTH = 13;
    private static final int STAR_HEIGHT = 14;
    /**
     * Local (x, y) and screen (rawX, rawY) coordinates of the most recent ACTION_UP on this view,
     * written by onTouchEvent and read by the click listener set in setBgClick.
     */
    private int x;
    private int y;
    private int rawX;
    private int rawY;

    public LandscapeFullEndView(Context context) {
        this(context, null);
    }

    public LandscapeFullEndView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandscapeFullEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // 创建视图以及一些基本设置
        mIvBg = new ImageView(context);
        // The background fills the whole layout, and CENTER_CROP keeps the bitmap's aspect ratio
        // while covering every pixel, cropping whatever overflows.
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mIvBg.setLayoutParams(lp);
        mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mRlVideoEndView = new RelativeLayout(context);
        mVideoEndView = new VideoEndView(context);
        // The panel background comes from a decoded string parsed by Color.parseColor, which
        // throws if the text is not a colour format it accepts.
        mVideoEndView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 194)));
        mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);
        mVideoEndView.setTitleTextColor(StringDecoder.decode(new byte[]{}, 163));
        mVideoEndView.setTitleTop(DensityUtils.dip2px(context, TITLE_TOP));
        mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);
        mVideoEndView.setDescTextColor(StringDecoder.decode(new byte[]{}, 150));
        mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));
        mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);
        mVideoEndView.setDownloadTextColor(StringDecoder2.decode(new byte[]{}, 86));
        mVideoEndView.setAppSizeTextColor(StringDecoder.decode(new byte[]{}, 8));
        // The download icon is set only if the asset loads; when getDrawable returns null the icon
        // setter is skipped. Explicit bounds give the drawable the size it will be drawn at.
        Drawable dw = AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 200));
        if(dw != null) {
            int iconW = DensityUtils.dip2px(context, dw.getMinimumWidth());
            int iconH = DensityUtils.dip2px(context, dw.getIntrinsicHeight());
            dw.setBounds(0, 0, iconW, iconH);

            mVideoEndView.setDownloadIcon(dw);
        }
        // Star width and height go in as raw numbers, unlike the neighbouring dimensions, which
        // are converted with dip2px here.
        mVideoEndView.setStarSize(STAR_WIDTH, STAR_HEIGHT);
        mVideoEndView.setScoreTop(DensityUtils.dip2px(context,SCORE_TOP));
        mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));
        mVideoEndView.setInstallSize(DensityUtils.dip2px(context, INSTALL_WIDTH)
                , DensityUtils.dip2px(context, INSTALL_HEIGHT));
        // With 34dp of padding on each side of a 313dp panel, the info content gets 313 - 68 =
        // 245dp of width.
        mVideoEndView.setPadding(DensityUtils.dip2px(context, PADDING), 0,
                DensityUtils.dip2px(context, PADDING), 0);
        // The same width is used for the inner VideoEndView and for the outer container, so the
        // panel and its content line up exactly.
        int vw = DensityUtils.dip2px(context, VIDEO_VIEW_WIDTH);
        LayoutParams rlp = new LayoutParams(vw, LayoutParams.MATCH_PARENT);
        mRlVideoEndView.addView(mVideoEndView, rlp);
        mCloseView = new TextView(getContext());
        mCloseView.setBackground(DynamicUtil.getDynamicDrawable(context, CLOSE_RADIUS, StringDecoder2.decode(new byte[]{}, 183)));
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CLOSE_TEXT_SIZE);
        //设置关闭按钮的padding值
        mCloseView.setPadding(DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL)
                , DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL)
                , DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL));
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setText(StringDecoder2.decode(new byte[]{}, 227));

        // The close button wraps its text and sits 15dp in from the top-right corner. The panel is
        // also right-aligned, so the button overlaps it.
        LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        llp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        llp.rightMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        llp.topMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        mCloseView.setLayoutParams(llp);


        endingElementView = new EndingElementView2(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dip2px(context, 37.33f);
        layoutParams.rightMargin = DensityUtils.dip2px(context, 37.33f);
        layoutParams.bottomMargin = DensityUtils.dip2px(context, 23f);
        // The ending strip is centred at the bottom of the panel, 23dp above its edge, with
        // 37.33dp side margins. In a 313dp panel this leaves it at most about 238dp wide. Because
        // it is added after VideoEndView in the same RelativeLayout, it draws on top of it.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRlVideoEndView.addView(endingElementView,layoutParams);

        // The order of addView sets drawing order: background first, then the right-hand panel,
        // then the close button on top.
        addView(mIvBg);
        LayoutParams vlp = new LayoutParams(vw, LayoutParams.MATCH_PARENT);
        vlp.addRule(ALIGN_PARENT_RIGHT);
        addView(mRlVideoEndView, vlp);
        addView(mCloseView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release point is kept. The casts truncate, so a touch at 120.7 is stored as
        // 120. Calling super afterwards keeps normal click handling, which fires the listener from
        // setBgClick with the values just stored.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            x = (int) event.getX();
            y = (int) event.getY();
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdTag(String appName, String tag, String label) {
        // The three tag arguments are passed in order to showFeedbackLogo's parameters.
        showFeedbackLogo(appName, tag, label);
    }

    @Override
    public void setAppElement(ADItemData data, boolean isShop, String shopButtonText) {
        if(endingElementView != null){
            endingElementView.setDataBg(data,isShop,shopButtonText);
        }
    }

    @Override
    public void setAppSize(long appSize) {
        mVideoEndView.setAppSize(appSize);
    }

    @Override
    public void setBg(Bitmap bitmap) {
        mIvBg.setImageBitmap(bitmap);
    }

    @Override
    public void setBgClick(final OnADWidgetItemClickListener onViewClickListener) {
        // The listener is on the whole layout, so it fires for taps that no child view consumes.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If building the detailed Analysis throws, the listener still gets this plain
                // default instance rather than nothing.
                Analysis analysis = new Analysis();
                try {
                    // The tap coordinates come from the last ACTION_UP seen in onTouchEvent, and
                    // the area and store parameters are computed by NativeManager for the clicked
                    // view.
                    analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                            .setArea(NativeManager.from().getArea(v)).setStoreParam(NativeManager.from().handlerJump(v));
                } catch (Throwable throwable) {
                }
                if(onViewClickListener != null) {
                    onViewClickListener.onClick(v, analysis);
                }
            }
        });
        // The same listener is also attached to the app icon inside the info panel.
        if(mVideoEndView != null) {
            mVideoEndView.setIconClick(onViewClickListener);
        }
    }

    @Override
    public void setBtnClick(OnADWidgetItemClickListener onViewClickListemer) {
        mVideoEndView.setBtnClick(onViewClickListemer);
    }

    @Override
    public void setBtnText(ADItemData itemData) {
        mVideoEndView.setBtnText(itemData);
    }

    @Override
    public void setCloseClick(OnClickListener onClickListener) {
        mCloseView.setOnClickListener(onClickListener);
    }

    @Override
    public void setDesc(String desc) {
        mVideoEndView.setDesc(desc);
    }

    @Override
    public void setDownloadCount(String downloadCount) {
        mVideoEndView.setDownloadCount(downloadCount);
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        mVideoEndView.setIcon(bitmap);
    }

    @Override
    public void setIconGif(byte[] bytes, File file) {
        mVideoEndView.setIconGif(bytes, file);
    }

    @Override
    public void setScore(float score) {
        mVideoEndView.setScore(score);
    }

    @Override
    public void setScoreState(boolean isShow) {
        // The interface's score visibility flag maps to setLlScoreState on the info view.
        mVideoEndView.setLlScoreState(isShow);
    }

    @Override
    public void setTitle(String title) {
        mVideoEndView.setTitle(title);
    }

    @Override
    public void setVideoEndViewECommerce(ADItemData mADItemData, String action) {
        // The interface carries no third value, so false is always passed as the last argument.
        mVideoEndView.setVideoEndViewECommerce(mADItemData, action, false);
    }

    public void showFeedbackLogo(String deepLink, String dislike_alternative_url, String feedback_url) {
        // The builder gets this view's context and the three strings exactly as received.
        UnifiedFeedBackView.BuilderNewFeedBack builder = new UnifiedFeedBackView.BuilderNewFeedBack(getContext(), deepLink, dislike_alternative_url, feedback_url);

        // 显示模板
        feedBackView = builder.getSimpleView();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 靠左对齐
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        // The chained assignment gives the logo a 20dp top margin and the same left margin,
        // placing it in the top-left corner opposite the close button.
        layoutParams.topMargin = layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 20.0f);
        // Each call builds and adds a new feedback view. It is added after the other children, so
        // it draws above the background and panel.
        addView(feedBackView, layoutParams);
    }

    @Override
    public View getView() {
        // Returns the layout itself, so callers attach this view directly to their hierarchy.
        return this;
    }
}
