/*
 * Lays out a black end screen for an ad in dialog form. It holds a centered background image, an
 * ad tag at top left, a close label at top right, a VideoEndView in the center and an
 * EndingElementView at the bottom. Nearly all IFullEndView setters forward directly to one of
 * these children. Touch positions from the last finger lift on this layout are kept in fields and
 * handed, inside an Analysis, to the listener given to setBgClick. The whole layout is built once
 * in the constructor, so orientation is read only at that point.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import app.runtime.strings.text.decoder.StringDecoder;

public class DialogEndView extends RelativeLayout implements IFullEndView, S3View {

    private static final String CLOSE_BG_COLOR = null;
    private static final String AD_TAG_BG_COLOR = null;
    /**
     * These sizes are in dp and are converted to pixels with DensityUtils.dip2px when the views
     * are built.
     */
    private static final int CLOSE_PADDING_HORIZONAL = 16;
    private static final int CLOSE_PADDING_VERTICAL = 7;
    private static final int CLOSE_MARGIN = 15;
    private static final int CLOSE_TEXT_SIZE = 18;
    private static final int CLOSE_RADIUS = 18;
    private static final int AD_TAG_MARGIN = 20;
    private static final int AD_TAG_PADDING = 5;
    private static final int VIDEO_VIEW_MARGIN = 16;
    private static final int VIDEO_VIEW_WIDTH = 328;
    private String tagText;
    private String closeText;
    private String descText;
    private ImageView mIvBg;
    private TextView mCloseView;
    private ADTagView mAdTagView;
    private VideoEndView mVideoEndView;
    private EndingElementView endingElementView;
    /**
     * These hold the position of the last ACTION_UP on this layout: x and y are local, rawX and
     * rawY are on the screen. The background click listener reads them, and they are 0 before any
     * lift.
     */
    private int x;
    private int y;
    private int rawX;
    private int rawY;

    public DialogEndView(Context context) {
        this(context, null);
    }

    public DialogEndView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tagText = StringDecoder.decode(new byte[]{}, 229);
        closeText = StringDecoder.decode(new byte[]{}, 92);
        descText = StringDecoder.decode(new byte[]{}, 237);
        initView();
    }

    @Override
    public View getView() {
        return this;
    }

    private void initView() {
        setBackgroundColor(Color.BLACK);
        mCloseView = new TextView(getContext());
        mCloseView.setBackground(DynamicUtil.getDynamicDrawable(getContext(), CLOSE_RADIUS, StringDecoder.decode(new byte[]{}, 246)));
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CLOSE_TEXT_SIZE);
        mCloseView.setPadding(
                DensityUtils.dip2px(getContext(), CLOSE_PADDING_HORIZONAL),
                DensityUtils.dip2px(getContext(), CLOSE_PADDING_VERTICAL),
                DensityUtils.dip2px(getContext(), CLOSE_PADDING_HORIZONAL),
                DensityUtils.dip2px(getContext(), CLOSE_PADDING_VERTICAL));
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setText(StringDecoder.decode(new byte[]{}, 82));
        LayoutParams closeParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.rightMargin = DensityUtils.dip2px(getContext(), CLOSE_MARGIN);
        closeParams.topMargin = DensityUtils.dip2px(getContext(), CLOSE_MARGIN);
        // The close view carries its own params because it is later added with the one-argument
        // addView, which uses them.
        mCloseView.setLayoutParams(closeParams);
        mAdTagView = new ADTagView(getContext());
        // All eight radii are 0, so the tag background has square corners.
        mAdTagView.setTagBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 66)), new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        mAdTagView.setTextStyle(10, Color.WHITE);
        LayoutParams tagParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tagParams.addRule(ALIGN_PARENT_TOP);
        tagParams.addRule(ALIGN_PARENT_LEFT);
        tagParams.leftMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        tagParams.topMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        mVideoEndView = new VideoEndView(getContext());
        // Marks the inner end view as the dialog variant and hides its score row; setScoreState
        // can show the row again later.
        mVideoEndView.setIsDialog(true);
        mVideoEndView.setLlScoreState(false);
        mIvBg = new ImageView(getContext());
        LayoutParams imgParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        LayoutParams endingParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        endingParams.addRule(CENTER_IN_PARENT);
        // In portrait, the end view spans the width minus 16dp on each side, and the background
        // image wraps its content height. In landscape, the end view is fixed at 328dp wide, and
        // the image fills the whole layout.
        if (!isLandscape()) {
            endingParams.setMargins(DensityUtils.dip2px(getContext(), VIDEO_VIEW_MARGIN),
                    0, DensityUtils.dip2px(getContext(), VIDEO_VIEW_MARGIN), 0);
            imgParams.height = LayoutParams.WRAP_CONTENT;
        } else {
            endingParams.width = DensityUtils.dip2px(getContext(), VIDEO_VIEW_WIDTH);
        }
        imgParams.addRule(CENTER_IN_PARENT);
        mIvBg.setLayoutParams(imgParams);
        mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        endingElementView = new EndingElementView(getContext());
        LayoutParams elementParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // A 23dp margin on the left, right and bottom keeps the bottom ending element away from
        // the screen edges.
        int margin = DensityUtils.dip2px(getContext(), 23);
        elementParams.leftMargin = margin;
        elementParams.rightMargin = margin;
        elementParams.bottomMargin = margin;
        elementParams.addRule(ALIGN_PARENT_BOTTOM);
        elementParams.addRule(CENTER_HORIZONTAL);
        // Children are drawn in the order they are added, so the background image sits underneath
        // and the end view and ending element are drawn on top.
        addView(mIvBg);
        addView(mAdTagView, tagParams);
        addView(mCloseView);
        addView(mVideoEndView, endingParams);
        addView(endingElementView, elementParams);
    }

    /**
     * Reads the configuration current at call time. Since only initView calls it, a rotation after
     * construction does not change this instance's layout.
     */
    private boolean isLandscape() {
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are stored before calling super.onTouchEvent because the superclass triggers
        // the click from this ACTION_UP, and the click listener reads these fields. Lifts consumed
        // by a child never reach here and leave the fields unchanged.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            x = (int) event.getX();
            y = (int) event.getY();
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdTag(String logoUrl, String adTag, String label) {
        mAdTagView.setNewTagData(MaterialHelper.from().getBitmap(logoUrl), adTag, label, false);
    }

    @Override
    public void setAppElement(ADItemData data, boolean isDialog, String desc) {
        if (endingElementView != null) {
            endingElementView.setDataBg(data, isDialog, desc);
        }
    }

    @Override
    public void setAppSize(long size) {
        mVideoEndView.setAppSize(size);
    }

    @Override
    public void setBg(Bitmap bitmap) {
        mIvBg.setImageBitmap(bitmap);
    }

    @Override
    public void setBgClick(final OnADWidgetItemClickListener onViewClickListener) {
        // Replaces any earlier background listener. Setting a listener also makes the layout
        // clickable, so onTouchEvent receives the lift.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analysis analysis = Analysis.defaultInit(
                        rawX,
                        rawY,
                        x,
                        y,
                        false,
                        Constants.TriggerAction.CLICK).setNative(v);
                // With a null listener the handler is still installed, so background clicks are
                // consumed but never reported.
                if (null != onViewClickListener) {
                    onViewClickListener.onClick(v, analysis);
                }
            }
        });
        // The same listener also receives taps on the inner view's icon, so background and icon
        // clicks arrive through one callback.
        if (mVideoEndView != null) {
            mVideoEndView.setIconClick(onViewClickListener);
        }
    }

    @Override
    public void setBtnClick(OnADWidgetItemClickListener onADWidgetItemClickListener) {
        // Button clicks are handled by the inner end view, not by this layout's background
        // listener or its stored coordinates.
        mVideoEndView.setBtnClick(onADWidgetItemClickListener);
    }

    @Override
    public void setBtnText(ADItemData adItemData) {
        mVideoEndView.setBtnText(adItemData);
    }

    @Override
    public void setCloseClick(OnClickListener onClickListener) {
        // Only the close label is wired to the listener; nothing here hides or removes the layout.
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
    public void setScoreState(boolean state) {
        // Overrides the hidden score row state set during initView.
        mVideoEndView.setLlScoreState(state);
    }

    @Override
    public void setTitle(String title) {
        mVideoEndView.setTitle(title);
    }

    @Override
    public void setVideoEndViewECommerce(ADItemData data, String couponsAmount) {
        mVideoEndView.setVideoEndViewECommerce(data, couponsAmount);
    }
}
