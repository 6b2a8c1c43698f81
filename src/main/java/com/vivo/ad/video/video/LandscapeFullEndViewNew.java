/*
 * Builds the landscape end screen shown after an ad video and forwards ad data into it. initView
 * stacks its children in this order: a stretched background image, a 40% opaque tint, a
 * fixed-width card centred in the middle, a close image at top-right, an ad tag at top-left and an
 * EndingElementView pinned to the bottom. Most IFullEndView setters pass straight through to the
 * centre card (mVideoEndView), so that card owns the title, description, score, icon and button
 * state. onTouchEvent saves the coordinates of each finger lift. The root click listener installed
 * by setBgClick reads those coordinates to build the Analysis it passes to the caller.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class LandscapeFullEndViewNew extends RelativeLayout implements IFullEndView, S3View {

    private final String encodedStringOne = StringDecoder.decode(new byte[]{}, 43);

    private final String encodedStringTwo = StringDecoder2.decode(new byte[]{}, 91);

    private final String encodedStringThree = StringDecoder2.decode(new byte[]{}, 8);

    private EndingElementView endingElementView;

    private ImageView mIvBg;

    private static final String TITLE_TEXT_COLOR = null;

    private static final String DESC_TEXT_COLOR = null;

    private static final String DOWNLOAD_TEXT_COLOR = null;

    private static final String AD_TAG_BG_COLOR = null;


    /**
     * Local (x, y) and screen (rawX, rawY) coordinates of the most recent ACTION_UP, written by
     * onTouchEvent and read by the setBgClick listener; they stay 0 until the first lift.
     */
    private int x, y, rawX, rawY;

    private VideoEndViewPortrait mVideoEndView;
    private ImageView mCloseView;
    private ADTagView adTagView;
    /**
     * Sizes below are in dp; the ones wrapped in DensityUtils.dip2px reach the card as pixels,
     * while the text sizes, the star size and TITLE_TOP are handed to VideoEndViewPortrait
     * unconverted.
     */
    private static final int TITLE_TEXT_SIZE = 20;

    private static final int DESC_TEXT_SIZE = 14;

    private static final int DOWNLOAD_TEXT_SIZE = 13;

    private static final int TITLE_TOP = 18;

    private static final int DESC_TOP = 4;

    private static final int SCORE_TOP = 26;

    private static final int STAR_WIDTH = 13;

    private static final int STAR_HEIGHT = 14;

    private static final int INSTALL_TOP = 15;

    private static final int INSTALL_WIDTH = 167;

    private static final int INSTALL_HEIGHT = 33;

    /**
     * Width in dp of the centred card; because it is fixed rather than MATCH_PARENT, the tinted
     * background stays visible on both sides in landscape.
     */
    private static final int VIDEO_VIEW_WIDTH = 313;

    private static final int PADDING = 34;

    private static final int CLOSE_MARGIN = 21;

    private static final int AD_TAG_MARGIN = 24;
    private static final int AD_TAG_MARGIN_TOP = 29;

    public LandscapeFullEndViewNew(Context context) {
        this(context, null);
    }

    public LandscapeFullEndViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandscapeFullEndViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Creates and configures every child before adding them, so the setters and click methods can
     * rely on all view fields being non-null once construction finishes.
     */
    private void initView(Context context) {

        mIvBg = new ImageView(context);
        LayoutParams ivLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mIvBg.setLayoutParams(ivLayoutParams);
        // FIT_XY stretches the bitmap to the full screen without keeping its aspect ratio.
        mIvBg.setScaleType(ImageView.ScaleType.FIT_XY);

        mVideoEndView = new VideoEndViewPortrait(context);
        mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);
        mVideoEndView.setTitleTextColor(StringDecoder.decode(new byte[]{}, 109));

        mVideoEndView.setTitleTop(TITLE_TOP);

        mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);
        mVideoEndView.setDescTextColor(StringDecoder.decode(new byte[]{}, 20));

        mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));

        mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);
        mVideoEndView.setDownloadTextColor(StringDecoder.decode(new byte[]{}, 50));

        mVideoEndView.setAppSizeTextColor(StringDecoder2.decode(new byte[]{}, 67));

        // The download icon is optional: when AssetsTool returns null the card keeps whatever icon
        // it has by default.
        Drawable downloadIcon = AssetsTool.getDrawable(context, StringDecoder2.decode(new byte[]{}, 64));
        if (downloadIcon != null) {
            // The drawable's minimum width and intrinsic height are treated as dp and converted to
            // pixels to size its bounds.
            downloadIcon.setBounds(0, 0, DensityUtils.dip2px(context, downloadIcon.getMinimumWidth()),
                    DensityUtils.dip2px(context, downloadIcon.getIntrinsicHeight()));
            mVideoEndView.setDownloadIcon(downloadIcon);
        }
        mVideoEndView.setStarSize(STAR_WIDTH, STAR_HEIGHT);

        mVideoEndView.setScoreTop(DensityUtils.dip2px(context, SCORE_TOP));

        mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));

        mVideoEndView.setInstallSize(DensityUtils.dip2px(context, INSTALL_WIDTH), DensityUtils.dip2px(context, INSTALL_HEIGHT));

        // Only left and right padding are applied, so the card's content can use the full screen
        // height.
        mVideoEndView.setPadding(DensityUtils.dip2px(context, PADDING),0,DensityUtils.dip2px(context, PADDING),0);


        // Full height, fixed width, centred horizontally and vertically by CENTER_IN_PARENT.
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dip2px(context, VIDEO_VIEW_WIDTH), LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        mVideoEndView.setLayoutParams(layoutParams);

        mCloseView = new ImageView(getContext());
        Drawable drawable = AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 139));
        mCloseView.setBackground(drawable);

        // The close image is a 40 dp square anchored top-right, 21 dp in from both edges.
        int closeWidthHeight = DensityUtils.dip2px(context, 40);
        LayoutParams closeParams = new LayoutParams(closeWidthHeight,  closeWidthHeight);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.rightMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        closeParams.topMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        mCloseView.setLayoutParams(closeParams);

        adTagView = new ADTagView(getContext());
        int adTagPadding = DensityUtils.dip2px(context, 4);
        adTagView.setPadding(adTagPadding,0, adTagPadding, 0);
        // The same 4 dp pixel value serves as the tag's side padding and as all eight entries of
        // the float array passed with the tag colour.
        adTagView.setTagBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 236)), new float[]{adTagPadding,adTagPadding,adTagPadding,adTagPadding,adTagPadding,adTagPadding,adTagPadding,adTagPadding});
        adTagView.setTextStyle(12, Color.WHITE);
        LayoutParams adtagLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adtagLayoutParams.addRule(ALIGN_PARENT_TOP);
        adtagLayoutParams.addRule(ALIGN_PARENT_LEFT);
        adtagLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        adtagLayoutParams.topMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN_TOP);
        adTagView.setLayoutParams(adtagLayoutParams);
        // Semi-transparent overlay above the background image
        View bak = new View(context);
        bak.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // At alpha 0.4 the solid-colour view only dims the background image rather than hiding it.
        bak.setAlpha(0.4f);
        bak.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 37)));


        // Its layout params are passed to addView below instead of being set on the view; they pin
        // it to the bottom centre with 23 dp margins on the left, right and bottom.
        endingElementView = new EndingElementView(getContext());
        LayoutParams elementViewLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = DensityUtils.dip2px(getContext(), 23);
        elementViewLayoutParams.leftMargin = margin;
        elementViewLayoutParams.rightMargin = margin;
        elementViewLayoutParams.bottomMargin = margin;
        elementViewLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        elementViewLayoutParams.addRule(CENTER_HORIZONTAL);

        // Add order sets drawing order: background first, then the tint, then the card and
        // controls, with the ending element last and on top. Placing the tint after the card would
        // dim the card too.
        addView(mIvBg);
        addView(bak);
        addView(mVideoEndView);
        addView(mCloseView);
        addView(adTagView);
        addView(endingElementView, elementViewLayoutParams);
    }

    @Override
    public View getView() {
        // The layout itself is the view the caller attaches.
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is recorded, and it is stored before super.onTouchEvent runs. The click
        // that super fires on this same ACTION_UP therefore sees this gesture's coordinates.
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
        // A recycled bitmap cannot be drawn, so it is handled like null: the background turns
        // black. Any bitmap set by an earlier call is left in place.
        if (bitmap != null && !bitmap.isRecycled()) {
            mIvBg.setImageBitmap(bitmap);
        } else {
            mIvBg.setBackgroundColor(Color.BLACK);
        }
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
        // Makes the whole root clickable; taps the card or controls do not consume fall through to
        // here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps on the background do nothing and no Analysis is
                // built.
                if (onViewClickListener != null) {
                    Analysis analysis = new Analysis();
                    // If building the Analysis throws at any step, the empty Analysis created
                    // above is still delivered, so the click is never dropped.
                    try {
                        analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                                .setArea(NativeManager.from().getArea(v)).setStoreParam(NativeManager.from().handlerJump(v));
                    } catch (Throwable ignore) {
                    }
                    onViewClickListener.onClick(v, analysis);
                }
            }
        });

        // The card icon reports to the same listener as the background.
        if (mVideoEndView != null){
            mVideoEndView.setIconClick(onViewClickListener);
        }
    }

    @Override
    public void setVideoEndViewECommerce(ADItemData adItemData, String source) {
        // Passes false as the third argument, whereas the portrait end view passes true.
        mVideoEndView.setVideoEndViewECommerce(adItemData, source, false);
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
        // endingElementView is set in initView; the check only guards against that changing.
        if (endingElementView != null) {
            endingElementView.setDataBg(adItem, isShowABtn, source);
        }
    }

    @Override
    public void setCloseClick(OnClickListener onClickListener) {
        // Only the close image gets this listener; the root's listener comes from setBgClick.
        mCloseView.setOnClickListener(onClickListener);
    }

    @Override
    public void setAdTag(String adTag, String packageName, String source) {
        // adTag is used as the key for MaterialHelper's getBitmap; the resulting bitmap goes to
        // the tag view with the package name and source, and false as the last argument.
        adTagView.setNewTagData(MaterialHelper.from().getBitmap(adTag), packageName, source, false);
    }

}
