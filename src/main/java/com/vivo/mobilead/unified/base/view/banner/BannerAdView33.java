/*
 * Builds a banner ad entirely in code and picks one of four layouts from the ad data. App,
 * quick-app and appointment ads get an icon layout: either with score and download count, or, when
 * the element check passes, with version, size, developer and privacy links. Other ads get an
 * image-backed layout with a blurred, rounded background when the material has image URLs, and a
 * text-only layout otherwise. render drives each pass: initView rebuilds the shared child views,
 * one layout method places them in a new rootView, then the close button and the optional
 * configured click and close hot areas are attached. Every click is forwarded to
 * mBannerClickListener, which may be null.
 */
package com.vivo.mobilead.unified.base.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.DeployHotView;
import com.vivo.ad.view.GifView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.BannerClickListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.BtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BtnDeployHotView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.Fastblur;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import app.security.crypto.strings.decoding.StringDecoder;
import app.security.crypto.strings.decoding.StringDecoder2;

/**
 * Banner view that recreates all of its children on each render call, so no view built by an
 * earlier render stays attached after the next one.
 */
public class BannerAdView33 extends BaseBannerAdView implements S8View {

    /**
     * Content container made fresh by whichever layout method render picks, and replaced on every
     * render.
     */
    private RelativeLayout rootView;
    /**
     * Icon view with a 15dp corner radius, filled asynchronously by loadGif and reported as a
     * background click when tapped.
     */
    private AdGifView ivAvatar;
    private TextView tvTitle;
    private ImageView ivStar;
    private TextView tvScore;
    private ImageView ivDownload;
    private TextView tvDownloadCount;
    private TextView tvDesc;
    private ImageView ivClose;
    /**
     * Holds ivClose and, when configured, the close hot area on top of it; rebuilt by
     * updateCloseBtn on every render.
     */
    private RelativeLayout mDeployCloseWrapper;
    /**
     * Holds the install button and, when configured, the click hot area over it; its generated id
     * is what the LEFT_OF rules in the layout methods refer to.
     */
    private RelativeLayout mClickDeployWrapper;
    /**
     * Kept in a field across renders so renderDeployClickView can detach the previous hot area
     * before adding a new one.
     */
    private BtnDeployHotView mClickHotAreaView;
    private DeployHotView mCloseHotAreaView;
    private BtnAdInstallView adInstallView;
    /**
     * Set first thing in render; the click listeners read it when a click happens, so they always
     * report the most recently rendered ad.
     */
    private ADItemData adItemData;
    private TextView tvVersion;
    private TextView tvAppSize;
    private TextView tvDeveloper;
    private PrivacyAndPermission privacyAndPermission;
    private String textHolderA = StringDecoder2.decode(new byte[]{}, 237);
    private String textHolderC = StringDecoder.decode(new byte[]{}, 212);
    private String textHolderE = StringDecoder.decode(new byte[]{}, 168);

    public BannerAdView33(Context context) {
        this(context, null);
    }

    public BannerAdView33(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView33(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Width is the smaller of 360dp and the shorter screen side, minus 15dp on each side. Example
     * at density 3 on a 1080x2340 screen: min(1080, 1080) = 1080, minus 2 * 45 = 990px.
     */
    @Override
    public int getDefaultWidth() {
        return Math.min(DensityUtils.dip2px(getContext(), 360), Math.min(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight())) - 2 * DensityUtils.dip2px(getContext(), 15);
    }

    /**
     * Fixed 90dp height; the 60dp icon plus its 14dp top and bottom margins adds up to 88dp, so it
     * fits inside this.
     */
    @Override
    public int getDefaultHeight() {
        return DensityUtils.dip2px(getContext(), 90);
    }

    /**
     * Order matters: initView must run first because every layout and deploy method below uses the
     * views it creates, and updateCloseBtn must run before renderDeployCloseView, which reads
     * ivClose and mDeployCloseWrapper.
     */
    @Override
    public void render(ADItemData adItemData, int filterViewType) {
        this.adItemData = adItemData;
        initView(getContext());
        // Starts true and flips only when the material exists and has at least one image URL, so a
        // null material or an empty URL list leads to the text-only layout.
        boolean isFormBannerImage = true;
        if (adItemData.isAppAd() || adItemData.isRpkAd() || adItemData.isAppointmentAd()) {
            // Both app branches share the same icon and button placement; only the text rows
            // differ between them.
            if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                renderAppViewHasFive(adItemData);
            } else {
                renderAppView(adItemData);
            }
        } else {
            AdMaterial adMaterial = adItemData.getAdMaterial();
            if (adMaterial != null) {
                if (adMaterial.getImageUrls() != null && adMaterial.getImageUrls().size() > 0) {
                    isFormBannerImage = false;
                }
            }
            if (isFormBannerImage) {
                renderWebView(adItemData);
            } else {
                renderAppViewSelf(adItemData);
            }
        }
        // The close wrapper is added after rootView, so it is drawn above the ad content in the
        // top-left corner.
        updateCloseBtn();
        renderDeployClickView(adItemData);
        renderDeployCloseView(adItemData);
        // Reset before setFeedBackView runs so the feedback view from an earlier render is not
        // kept in the field after removeAllViews has detached it.
        feedBackView = null;
        setFeedBackView(this, adItemData);
    }


    /**
     * Returns the count with a suffix appended when the app info has a non-empty count; a null app
     * info or an empty count returns the other constant text instead.
     */
    private String getDownloadCount(NormalAppInfo normalAdInfo) {
        if (normalAdInfo != null && !TextUtils.isEmpty(normalAdInfo.getDownloadCount())) {
            return normalAdInfo.getDownloadCount() + StringDecoder2.decode(new byte[]{}, 103);
        }
        return StringDecoder2.decode(new byte[]{}, 150);
    }

    /**
     * Shared by the install button and the click hot area. The listener field is read once into a
     * local so the null check and the call use the same value.
     */
    private final OnADWidgetItemClickListener mOnADWidgetClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            final BannerClickListener listener = mBannerClickListener;
            if (listener != null) {
                listener.onBtnClick(adItemData, analysis);
            }
        }
    };

    /**
     * Shared by ivClose and the close hot area; renderDeployCloseView removes it from ivClose when
     * the hot area takes over, so only one of the two reports a close.
     */
    private final View.OnClickListener mOnCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final BannerClickListener listener = mBannerClickListener;
            if (listener != null) {
                listener.onCloseClick();
            }
        }
    };

    /**
     * Clears every child and builds the shared views again, so styles changed by one layout
     * (renderAppViewSelf turns the text white) do not carry over into the next render.
     */
    private void initView(Context context) {
        removeAllViews();

        // A tap on any part of the banner not handled by a child is reported as a background
        // click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBannerClickListener != null) {
                    Analysis analysis = new Analysis();
                    // If building the detailed Analysis from the touch coordinates or the jump
                    // data throws, the plain Analysis created above is sent instead, so the click
                    // is still reported.
                    try {
                        analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(v)).setArea(NativeManager.from().getArea(v));
                    } catch (Throwable e) {
                    }
                    mBannerClickListener.onBgClick(adItemData, analysis);
                }
            }
        });

        setBackground(DynamicUtil.getDynamicDrawable(getContext(), 16, StringDecoder2.decode(new byte[]{}, 70)));

        // 60dp square icon with a 15dp left margin. It gets a generated id because the center text
        // column is placed RIGHT_OF it.
        ivAvatar = new AdGifView(context, DensityUtils.dip2px(context, 15));
        int width = DensityUtils.dip2px(context, 60);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, width);
        int height = DensityUtils.dip2px(context, 14);
        params2.leftMargin = DensityUtils.dip2px(context, 15);
        params2.topMargin = height;
        params2.bottomMargin = height;
        ivAvatar.setLayoutParams(params2);
        ivAvatar.setId(ViewUtils.generateViewId());
        ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
        // Icon taps use the Analysis supplied by the icon widget rather than the one built in the
        // banner's own click handler.
        ivAvatar.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                BannerClickListener listener = mBannerClickListener;
                if (listener != null) {
                    listener.onBgClick(adItemData, analysis);
                }
            }
        });

        // One bold line ellipsized at the end, so a long title cannot push the info rows down.
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);

        ivStar = new ImageView(context);
        // 8x9dp star with 3dp of space before the score text that follows it in the info row.
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 9));
        params4.rightMargin = DensityUtils.dip2px(context, 3);
        ivStar.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder2.decode(new byte[]{}, 175)));
        ivStar.setScaleType(ImageView.ScaleType.FIT_XY);
        ivStar.setLayoutParams(params4);

        tvScore = new TextView(context);
        tvScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tvScore.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 178)));
        tvScore.setSingleLine();
        // Font padding is off on the small info texts so their height matches the small icons
        // beside them in the row.
        tvScore.setIncludeFontPadding(false);

        tvDownloadCount = new TextView(context);
        tvDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tvDownloadCount.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 54)));
        tvDownloadCount.setSingleLine();
        tvDownloadCount.setAlpha(0.7f);
        tvDownloadCount.setIncludeFontPadding(false);

        ivDownload = new ImageView(context);
        ivDownload.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder2.decode(new byte[]{}, 211)));
        // Download icon about 7.4dp square, placed 4.3dp after the download count.
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 7.42f), DensityUtils.dip2px(context, 7.4f));
        params5.leftMargin = DensityUtils.dip2px(context, 4.3f);
        ivDownload.setScaleType(ImageView.ScaleType.FIT_XY);
        ivDownload.setLayoutParams(params5);

        tvDesc = new TextView(context);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvDesc.setTextColor(Color.BLACK);
        tvDesc.setAlpha(0.5f);
        tvDesc.setSingleLine();
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);

        tvVersion = new TextView(context);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvVersion.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 70)));
        tvVersion.setSingleLine();
        tvVersion.setAlpha(0.5f);

        tvAppSize = new TextView(context);
        tvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvAppSize.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 41)));
        tvAppSize.setSingleLine();
        tvAppSize.setAlpha(0.5f);

        tvDeveloper = new TextView(context);
        // Developer name is the smallest text and the only one ellipsized in its row, so long
        // names are cut instead of pushing out the privacy links.
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 9)));
        tvDeveloper.setSingleLine();
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);

        // The wrapper spans the full height and is aligned 15dp from the right edge and centered
        // vertically; the button inside is centered vertically within it.
        mClickDeployWrapper = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adInstallView = new BtnAdInstallView(context);
        RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        adInstallView.setLayoutParams(btnLayoutParams);
        mClickDeployWrapper.setId(ViewUtils.generateViewId());
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayoutParams.rightMargin = DensityUtils.dip2px(context, 15);
        mClickDeployWrapper.setLayoutParams(relativeLayoutParams);
        mClickDeployWrapper.addView(adInstallView);
        // Default click route for the install button; renderDeployClickView clears it when a
        // complete click hot area replaces it.
        adInstallView.setOnAWClickListener(mOnADWidgetClickListener);
    }

    /**
     * Draws an antialiased rounded rectangle on a transparent bitmap of the same size, then draws
     * the source with SRC_IN so only the pixels inside the rounded shape keep the source colors.
     * The copy uses ARGB_4444, which stores fewer bits per color than the source may have.
     */
    private Bitmap bitmapRound(Bitmap bitmap, float radius) {
        Bitmap bitmapCopy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvasRound = new Canvas(bitmapCopy);
        Paint paintRound = new Paint();
        paintRound.setAntiAlias(true);
        Rect rectRound = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectFRound = new RectF(rectRound);
        canvasRound.drawARGB(0, 0, 0, 0);
        canvasRound.drawRoundRect(rectFRound, radius, radius, paintRound);
        paintRound.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvasRound.drawBitmap(bitmap, rectRound, rectFRound, paintRound);
        return bitmapCopy;
    }

    /**
     * The loader reports either a still bitmap or GIF bytes and file. Both callbacks post onto the
     * view's thread before touching gifView, because views may only be changed there.
     */
    private void loadGif(final GifView gifView, String url) {
        VivoImageloader.get().loadImage(url, new SimpleImageLoadLoadListener() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (gifView != null) {
                            gifView.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String url, byte[] gifBytes, File gifFile) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (gifView != null) {
                            // The overlay color is set before decode so the first decoded frame is
                            // already drawn with it.
                            gifView.setGifRoundWithOverlayColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 245)));
                            gifView.decode(gifBytes, gifFile);
                        }
                    }
                });
            }
        });
    }

    /**
     * Icon layout for app ads without the element check: the text column sits between the icon and
     * the install button with 10dp and 11dp gaps, stacking the title, the info row (star, score,
     * divider, download count, download icon) and the description.
     */
    private void renderAppView(ADItemData adData) {
        Context context = getContext();
        rootView = new RelativeLayout(context);
        addView(rootView, getDefaultWidth(), getDefaultHeight());
        LinearLayout centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = DensityUtils.dip2px(context, 10);
        layoutParams2.rightMargin = DensityUtils.dip2px(context, 11);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.addRule(RelativeLayout.RIGHT_OF, ivAvatar.getId());
        layoutParams2.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());
        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.addView(ivStar);
        infoLayout.addView(tvScore);
        View vLine = new View(context);
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        lineLayoutParams.leftMargin = DensityUtils.dip2px(context, 7);
        lineLayoutParams.rightMargin = DensityUtils.dip2px(context, 7);
        lineLayoutParams.topMargin = DensityUtils.dip2px(context, 0.33f);
        vLine.setLayoutParams(lineLayoutParams);
        vLine.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 133)));
        vLine.setAlpha(0.7f);
        infoLayout.addView(vLine);
        infoLayout.addView(tvDownloadCount);
        infoLayout.addView(ivDownload);
        centerLayout.addView(tvTitle);
        // The same 4dp gap separates the title from the info row and the info row from the
        // description.
        int topMargin = DensityUtils.dip2px(context, 4);
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.topMargin = topMargin;
        centerLayout.addView(infoLayout, infoLayoutParams);
        LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descLayoutParams.topMargin = topMargin;
        centerLayout.addView(tvDesc, descLayoutParams);
        rootView.addView(ivAvatar);
        rootView.addView(centerLayout, layoutParams2);
        rootView.addView(mClickDeployWrapper);
        // The icon loads asynchronously, so the layout appears first and the image arrives later.
        loadGif(ivAvatar, AdDataUtil.getIconUrl(adData));
        AdMaterial adMaterial = adData.getAdMaterial();
        // The title comes from the material title; when the material is null the title stays
        // empty.
        if (adMaterial != null) {
            ADECommerceMarkUtils.setECommerceTextView(getContext(), adData, tvTitle, adMaterial.getTitle());
        }
        NormalAppInfo normalAdInfo = adData.getNormalAppInfo();
        if (normalAdInfo != null) {
            // Appointment ads, and ads without app info, hide the whole score and download row;
            // GONE also removes its 4dp top margin.
            if (adData.isAppointmentAd()) {
                infoLayout.setVisibility(View.GONE);
            } else {
                // Concatenating with an empty string turns the score into text.
                tvScore.setText(normalAdInfo.getScore() + "");
                tvDownloadCount.setText(getDownloadCount(normalAdInfo));
            }
        } else {
            infoLayout.setVisibility(View.GONE);
        }
        tvDesc.setText(getSummary(adData));
        // Each layout runs the same three steps on the install button: clear, middle style, then
        // text from the ad data.
        adInstallView.clear();
        adInstallView.setBtnMiddle();
        adInstallView.setText(adData);
    }

    /**
     * Icon layout with app details: the first row shows the version, a divider and the size, and
     * the second row shows the developer, a divider and the privacy and permission links. The
     * title comes from the app name rather than the material title.
     */
    private void renderAppViewHasFive(ADItemData adData) {
        Context context = getContext();
        rootView = new RelativeLayout(context);
        addView(rootView, getDefaultWidth(), getDefaultHeight());
        LinearLayout centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = DensityUtils.dip2px(context, 10);
        layoutParams2.rightMargin = DensityUtils.dip2px(context, 11);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.addRule(RelativeLayout.RIGHT_OF, ivAvatar.getId());
        layoutParams2.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());
        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.addView(tvVersion);
        View vLine = new View(context);
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 10));
        lineLayoutParams.leftMargin = DensityUtils.dip2px(context, 7);
        lineLayoutParams.rightMargin = DensityUtils.dip2px(context, 7);
        vLine.setLayoutParams(lineLayoutParams);
        vLine.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 242)));
        infoLayout.addView(vLine);
        infoLayout.addView(tvAppSize);
        LinearLayout developerLayout = new LinearLayout(context);
        developerLayout.setOrientation(LinearLayout.HORIZONTAL);
        developerLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams developerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The developer text is the only weighted child in its row; the divider and the privacy
        // view have weight 0.
        developerLayoutParams.weight = 1;
        developerLayout.addView(tvDeveloper, developerLayoutParams);
        View suffixWord = new View(context);
        int suffixWordWh = DensityUtils.dip2px(context, 4);
        LinearLayout.LayoutParams suffixWordLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        suffixWordLayoutParams.leftMargin = suffixWordWh;
        suffixWordLayoutParams.rightMargin = suffixWordWh;
        suffixWordLayoutParams.weight = 0;
        suffixWord.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 184)));
        developerLayout.addView(suffixWord, suffixWordLayoutParams);
        LinearLayout.LayoutParams appSizeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        appSizeLayoutParams.weight = 0;
        // A new privacy view is made on each render and gets its data at the end of the method,
        // even when the app info is null.
        privacyAndPermission = new PrivacyAndPermission(getContext());
        privacyAndPermission.updatePrivacy(Color.parseColor(StringDecoder.decode(new byte[]{}, 255)), 9);
        privacyAndPermission.setId(ViewUtils.generateViewId());
        developerLayout.addView(privacyAndPermission, appSizeLayoutParams);
        centerLayout.addView(tvTitle);
        int topMargin = DensityUtils.dip2px(context, 4);
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.topMargin = topMargin;
        centerLayout.addView(infoLayout, infoLayoutParams);
        LinearLayout.LayoutParams developerInfoLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        developerInfoLayoutParams.topMargin = topMargin;
        centerLayout.addView(developerLayout, developerInfoLayoutParams);
        rootView.addView(ivAvatar);
        rootView.addView(centerLayout, layoutParams2);
        rootView.addView(mClickDeployWrapper);
        loadGif(ivAvatar, AdDataUtil.getIconUrl(adData));
        NormalAppInfo normalAdInfo = adData.getNormalAppInfo();
        if (normalAdInfo != null) {
            ADECommerceMarkUtils.setECommerceTextView(getContext(), adData, tvTitle, normalAdInfo.getName());
            if (adData.isAppointmentAd()) {
                infoLayout.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(normalAdInfo.getVersionName())) {
                    String version = StringDecoder2.decode(new byte[]{}, 186) + normalAdInfo.getVersionName();
                    // The 8-character limit includes the prefix, so longer version names are cut
                    // without an ellipsis.
                    if (version.length() > 8) {
                        version = version.substring(0, 8);
                    }
                    tvVersion.setText(version);
                }
                // Integer division by 1024, cast to int. Any size below 1024 gives 0, which is
                // then shown as 1. Example: 500 becomes 0, then 1; 5,000,000 becomes 4882.
                int appSize = (int) (normalAdInfo.getSize() / 1024);
                if (appSize <= 0) {
                    appSize = 1;
                }
                tvAppSize.setText(appSize + StringDecoder.decode(new byte[]{}, 207));
                tvDeveloper.setText(normalAdInfo.getDeveloper());
            }
        } else {
            infoLayout.setVisibility(View.GONE);
        }
        privacyAndPermission.setAdItemData(adData, mSourceAppend);
        adInstallView.clear();
        adInstallView.setBtnMiddle();
        adInstallView.setText(adData);
    }

    /**
     * Image layout for non-app ads with image URLs: a frame at the default size holds a 52dp-tall
     * rootView centered vertically, with white shadowed title and description on the left and the
     * install button on the right.
     */
    private void renderAppViewSelf(ADItemData ad) {
        Context context = getContext();
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(getDefaultWidth(), getDefaultHeight());
        frameLayout.setBackground(DynamicUtil.getDynamicDrawable(context, 16, StringDecoder2.decode(new byte[]{}, 190)));
        addView(frameLayout, fl);
        rootView = new RelativeLayout(context);
        LinearLayout centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        // These calls override the black title and the dimmed description set in initView; that is
        // only safe because initView recreates the views on every render.
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setShadowLayer(4, 0, 4, Color.parseColor(StringDecoder.decode(new byte[]{}, 185)));
        tvDesc.setTextColor(Color.WHITE);
        tvDesc.setTypeface(Typeface.DEFAULT_BOLD);
        tvDesc.setShadowLayer(4, 0, 4, Color.parseColor(StringDecoder.decode(new byte[]{}, 222)));
        // The description alpha goes back to 1 from the 0.5 set in initView, so white text stays
        // fully opaque over the image.
        tvDesc.setAlpha(1f);
        centerLayout.addView(tvTitle);
        centerLayout.addView(tvDesc);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = DensityUtils.dip2px(context, 24);
        int value = DensityUtils.dip2px(context, 27);
        layoutParams2.topMargin = value;
        layoutParams2.bottomMargin = value;
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // LEFT_OF keeps the text from running under the install button; the wrapper is added right
        // after with new params that replace the ones from initView.
        layoutParams2.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());
        rootView.addView(centerLayout, layoutParams2);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams3.rightMargin = DensityUtils.dip2px(context, 15);
        rootView.addView(mClickDeployWrapper, layoutParams3);
        adInstallView.clear();
        adInstallView.setBtnMiddle();
        adInstallView.setText(ad);
        AdMaterial adMaterial = ad.getAdMaterial();
        if (adMaterial != null) {
            ADECommerceMarkUtils.setECommerceTextView(getContext(), ad, tvTitle, adMaterial.getTitle());
            final List<String> imageUrls = adMaterial.getImageUrls();
            if (imageUrls != null && !imageUrls.isEmpty()) {
                // Only the first URL is used, and only if MaterialHelper already returns a bitmap
                // for it; otherwise no image background is set at all.
                String url = imageUrls.get(0);
                Bitmap bitmap = MaterialHelper.from().getBitmap(url);
                if (bitmap != null) {
                    // The unblurred image becomes the content strip's background, while a blurred,
                    // center-cropped copy at the default size becomes the whole banner's
                    // background.
                    rootView.setBackground(new BitmapDrawable(bitmap));
                    Bitmap blurBitmap = Fastblur.centerCrop(bitmap, getDefaultWidth(), getDefaultHeight());
                    // Both callbacks post to the view's thread before calling setBackground.
                    // onError rounds the unblurred crop instead, so a failed blur still gives a
                    // rounded background.
                    Fastblur.fastBlur(blurBitmap, 1.0f, 50, new Fastblur.FastBlurListener() {
                        @Override
                        public void onReady(final Bitmap bitmap) {
                            post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // A 16dp corner radius gives the blurred background rounded
                                    // corners.
                                    Bitmap round = bitmapRound(bitmap, DensityUtils.dip2px(context, 16));
                                    setBackground(new BitmapDrawable(round));
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    Bitmap round = bitmapRound(blurBitmap, DensityUtils.dip2px(context, 16));
                                    setBackground(new BitmapDrawable(round));
                                }
                            });
                        }
                    });
                }
            }
        }
        tvDesc.setText(getSummary(ad));
        // rootView is 52dp tall and full width, centered vertically inside the frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getDefaultWidth(), DensityUtils.dip2px(context, 52));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        frameLayout.addView(rootView, layoutParams);
    }

    /**
     * Text-only layout: the title and description are stacked on the left with a 24dp margin, the
     * install button is on the right, and there is no icon or background image.
     */
    private void renderWebView(ADItemData ad) {
        Context context = getContext();
        rootView = new RelativeLayout(context);
        addView(rootView, getDefaultWidth(), getDefaultHeight());
        LinearLayout centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        centerLayout.addView(tvTitle);
        centerLayout.addView(tvDesc);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = DensityUtils.dip2px(context, 24);
        int value = DensityUtils.dip2px(context, 27);
        layoutParams2.topMargin = value;
        layoutParams2.bottomMargin = value;
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams2.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());
        rootView.addView(centerLayout, layoutParams2);

        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams3.rightMargin = DensityUtils.dip2px(context, 15);
        rootView.addView(mClickDeployWrapper, layoutParams3);

        AdMaterial adMaterial = ad.getAdMaterial();
        if (adMaterial != null) {
            ADECommerceMarkUtils.setECommerceTextView(getContext(), ad, tvTitle, adMaterial.getTitle());
        }
        // getSummary supplies the description for every layout.
        tvDesc.setText(getSummary(ad));
        adInstallView.clear();
        adInstallView.setBtnMiddle();
        adInstallView.setText(ad);
    }

    /**
     * A new wrapper and a 16dp close icon are made on every render. The icon's FrameLayout params
     * are not RelativeLayout params, so the wrapper converts them when the icon is added; this is
     * why the instanceof check in renderDeployCloseView can pass.
     */
    private void updateCloseBtn() {
        mDeployCloseWrapper = new RelativeLayout(getContext());
        ivClose = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dip2px(getContext(), 16), DensityUtils.dip2px(getContext(), 16));
        ivClose.setLayoutParams(layoutParams);
        ivClose.setImageDrawable(AssetsTool.getDrawable(getContext(), StringDecoder.decode(new byte[]{}, 141)));
        ivClose.setOnClickListener(mOnCloseClickListener);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The wrapper sits 8dp from the left and 2.33dp from the top of the banner.
        flp.leftMargin = DensityUtils.dip2px(getContext(), 8);
        flp.topMargin = DensityUtils.dip2px(getContext(), 2.33f);
        mDeployCloseWrapper.addView(ivClose);
        addView(mDeployCloseWrapper, flp);
    }

    /**
     * Does nothing without a close button config. Otherwise the icon is centered and sized from
     * the config, with 16 passed as the default. When the hot area is complete it is layered over
     * the icon and takes over the close click.
     */
    private void renderDeployCloseView(ADItemData adItemData) {
        DeployClickBtnInfo.DeployBtnInfo deployCloseBtnInfo = adItemData.getDeployCloseBtnInfo();
        if (deployCloseBtnInfo != null) {
            mCloseHotAreaView = new DeployHotView(getContext());
            ViewGroup.LayoutParams params = ivClose.getLayoutParams();
            ivClose.setScaleType(ImageView.ScaleType.FIT_XY);
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) params;
                params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                params2.width = deployCloseBtnInfo.getWidth(getContext(), 16);
                params2.height = deployCloseBtnInfo.getHeight(getContext(), 16);
                ivClose.setLayoutParams(params2);
            }
            if (deployCloseBtnInfo.isHotAreaComplete()) {
                // The icon's own listener is removed first so one tap cannot report two closes.
                ivClose.setOnClickListener(null);
                mCloseHotAreaView.setDataToView(deployCloseBtnInfo);
                mCloseHotAreaView.setOnClickListener(mOnCloseClickListener);
                mDeployCloseWrapper.addView(mCloseHotAreaView);
            }
        }
    }

    /**
     * Does nothing without a click button config. Otherwise the install button renders the config,
     * and a complete hot area is added over it in the same wrapper, taking over the install click.
     */
    private void renderDeployClickView(ADItemData adItemData) {
        DeployClickBtnInfo.DeployBtnInfo deployClickBtnInfo = adItemData.getDeployClickBtn();
        if (deployClickBtnInfo != null) {
            if (mClickHotAreaView != null) {
                // removeView does nothing when the view is not a child; since initView builds a
                // new wrapper on each render, the old hot area is not usually a child here.
                mClickDeployWrapper.removeView(mClickHotAreaView);
            }
            adInstallView.renderDeployClickView(adItemData, 1);
            if (deployClickBtnInfo.isHotAreaComplete()) {
                mClickHotAreaView = new BtnDeployHotView(getContext());
                // The button's listener is cleared so only the hot area reports the click, through
                // mOnADWidgetClickListener.
                adInstallView.setOnAWClickListener(null);
                mClickHotAreaView.setOnADWidgetClickListener(mOnADWidgetClickListener);
                mClickHotAreaView.setDataToView(deployClickBtnInfo);
                mClickDeployWrapper.addView(mClickHotAreaView);
            }
        }
    }

}
