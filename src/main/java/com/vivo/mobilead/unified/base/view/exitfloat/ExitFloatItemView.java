/*
 * Builds one vertical ad item in code: an icon, a one-line title and an install button, sized by
 * the device orientation at construction. Clicks on the whole item, the icon or the button all go
 * to one listener set through setOnADWidgetItemClickListener, each tagged with this item's
 * position. onTouchEvent keeps the coordinates of the last ACTION_UP, and the item-level click
 * reads them to build its Analysis. render fills the three views from ADItemData, loading some
 * icons asynchronously and applying them through post.
 */
package com.vivo.mobilead.unified.base.view.exitfloat;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.BtnADButton;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import strings.strings.strings.codec.codec.StringDecoder;
import strings.strings.strings.codec.codec.StringDecoder2;

/**
 * Lays out its children top to bottom, centered horizontally, and registers the three click paths
 * while it is being built.
 */
public class ExitFloatItemView extends LinearLayout implements S8View {

    private AdGifView mIvIcon;
    private TextView mTvTitle;
    private BtnADButton mBtnInstall;
    private OnADWidgetItemClickListener mItemClickListener;
    /**
     * Read once in initView, so rotating the device after construction does not change icon size
     * or button margin.
     */
    private boolean isPortrait;

    /**
     * View-relative (mX, mY) and screen (mRawX, mRawY) coordinates of the last ACTION_UP, read
     * when the item-level click builds its Analysis.
     */
    private float mX;
    private float mY;
    private float mRawX;
    private float mRawY;

    /**
     * Only the (Context, int) constructor sets this; the other constructors leave it at 0.
     */
    private int mPosition;

    private String placeholderText = StringDecoder2.decode(new byte[]{}, 82);
    private String placeholderLabel = StringDecoder2.decode(new byte[]{}, 224);
    private String placeholderTag = StringDecoder2.decode(new byte[]{}, 109);

    public ExitFloatItemView(Context context, int position) {
        this(context, null);
        // Assigned after initView has run, which is fine because every listener reads mPosition at
        // click time, not at registration.
        this.mPosition = position;
    }

    public ExitFloatItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExitFloatItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initView(context);
    }

    private void initView(Context context) {
        isPortrait = DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;

        final Context mContext = context;
        // The click comes after ACTION_UP is handled in onTouchEvent, so the stored coordinates
        // belong to this tap.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    Analysis analysis = new Analysis();
                    try {
                        analysis = Analysis.defaultInit(
                                (int) mRawX, (int) mRawY, (int) mX, (int) mY, false, Constants.TriggerAction.CLICK)
                                .setPosition(mPosition)
                                .setStoreParam(NativeManager.from().handlerJump(v))
                                .setArea(NativeManager.from().getArea(v));
                    } catch (Throwable t) {
                    }
                    mItemClickListener.onClick(v, analysis);
                }
            }
        });
        mIvIcon = new AdGifView(mContext, DensityUtils.dip2px(mContext, 13));
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        int iconLength;
        // 58.3dp square icon in portrait, 48.6dp in landscape.
        if (isPortrait) {
            iconLength = DensityUtils.dip2px(mContext, 58.3f);
        } else {
            iconLength = DensityUtils.dip2px(mContext, 48.6f);
        }
        LayoutParams lpIcon = new LayoutParams(iconLength, iconLength);
        // Icon clicks arrive with their own Analysis; only the position is added before
        // forwarding.
        mIvIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (mItemClickListener != null) {
                    analysis.setPosition(mPosition);
                    mItemClickListener.onClick(view, analysis);
                }
            }
        });

        mTvTitle = new TextView(mContext);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // A cap of 5 ems with one line and an end ellipsis keeps long titles within the item
        // width.
        mTvTitle.setMaxEms(5);
        mTvTitle.setMaxLines(1);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 14)));
        LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTitle.topMargin = DensityUtils.dip2px(mContext, 6);

        mBtnInstall = new BtnADButton(mContext);
        mBtnInstall.setBackground(DynamicUtil.getDynamicDrawable(mContext, 12, StringDecoder2.decode(new byte[]{}, 202)));
        mBtnInstall.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mBtnInstall.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 170)));
        mBtnInstall.setGravity(Gravity.CENTER);
        mBtnInstall.setIncludeFontPadding(false);
        LayoutParams lpInstall = new LayoutParams(DensityUtils.dip2px(mContext, 67), DensityUtils.dip2px(mContext, 24));
        lpInstall.topMargin = DensityUtils.dip2px(mContext, 6);
        // Install button sits 8dp below the title in portrait and 6dp in landscape.
        if (isPortrait) {
            lpInstall.topMargin = DensityUtils.dip2px(mContext, 8);
        } else {
            lpInstall.topMargin = DensityUtils.dip2px(mContext, 6);
        }
        mBtnInstall.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                // A button click with a null Analysis is dropped rather than forwarded.
                if (mItemClickListener != null && analysis != null) {
                    analysis.setPosition(mPosition);
                    mItemClickListener.onClick(view, analysis);
                }
            }
        });

        addView(mIvIcon, lpIcon);
        addView(mTvTitle, lpTitle);
        addView(mBtnInstall, lpInstall);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only ACTION_UP is recorded; every event still goes to super so normal click handling
        // runs.
        if (action == MotionEvent.ACTION_UP) {
            mX = event.getX();
            mY = event.getY();
            mRawX = event.getRawX();
            mRawY = event.getRawY();
        }
        // Returning the super result lets LinearLayout's clickable handling decide whether the
        // event is consumed.
        return super.onTouchEvent(event);
    }

    public void render(ADItemData data) {
        // With null data the views keep whatever they showed before.
        if (data == null) {
            return;
        }
        String iconUrl = AdItemDataUtil.getIconUrl(data);
        String title = AdItemDataUtil.getIconName(data);
        String install = AdItemDataUtil.getInstallText(getContext(), data);

        // Icons with this suffix are loaded asynchronously and decoded by the gif view
        boolean isGif = !TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder2.decode(new byte[]{}, 251));
        // For other icons the bitmap comes synchronously from MaterialHelper's cache; on a miss, a
        // bundled asset is shown instead.
        if (!isGif) {
            Bitmap bitmap = MaterialHelper.from().getBitmap(iconUrl);
            if (bitmap == null) {
                mIvIcon.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 2)));
            } else {
                mIvIcon.setImageBitmap(bitmap);
            }
        } else {
            // Loader callbacks may come off the UI thread, so both results are posted to this view
            // before they touch mIvIcon.
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onFail(VivoAdError error) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // A failed load falls back to a bundled asset, as a cache miss does on
                            // the non-gif path.
                            mIvIcon.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder2.decode(new byte[]{}, 43)));
                        }
                    });
                }

                @Override
                public void onSuccess(final String url, final byte[] gifData, final File gifFile) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // Hands the downloaded bytes and file to AdGifView to decode and
                            // display.
                            mIvIcon.decode(gifData, gifFile);
                        }
                    });
                }
            });
        }
        // Title and install text are set at once, so they can appear before an async icon finishes
        // loading.
        mTvTitle.setText(title);
        mBtnInstall.setText(install);
    }

    public void setOnADWidgetItemClickListener(OnADWidgetItemClickListener itemClickListener) {
        // Each call replaces the previous listener; with null, every click path stops forwarding.
        mItemClickListener = itemClickListener;
    }
}
