/*
 * Shows a banner-style native ad card built on BannerAdView. initViews reads the ad's style type:
 * types 9, 10 and 11 get a code-built FrameLayout holding the ad's own view and a small close
 * icon, while every other type inflates an XML layout with title, description, image area, info
 * row and source label. present calls configureLines, which sizes the card and reports the layout
 * kind; the inflated kind goes to renderAd, and the fallback kind binds its views and calls
 * showAd, which pulses the source label. Image and media callbacks fill the CircleProgressView
 * image area over a background and mask, and destroy recycles the stored background bitmap.
 */
package ad.sdk.core.view.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hysgzb.CircleProgressView;
import com.jh.bjhcr.vivo.R;

import app.security.crypto.StringDecoder;
import ad.base.common.security.crypto.TextDecoder;
import app.ads.sdk.common.DensityUtil2;
import app.cache.image.ImageLoader;
import app.util.Logger;
import app.ad.ui.view.NativeAdWrapper;
import ad.sdk.core.view.AdConfig;
import ad.sdk.core.view.AdViewBinding.NativeViewBinder;
import app.ads.banner.BannerAdView;

public class StringDecoder2 extends BannerAdView {

    /**
     * Root child added by whichever init method ran, either the inflated layout or a bare
     * FrameLayout; the view binder is built around it.
     */
    public ViewGroup cardView;

    public TextView labelView;

    public TextView bodyView;

    public ImageView closeButton;

    /**
     * Image area filled by onImageLoaded and onMediaViewLoaded; it is only assigned in
     * initInflatedView, so it stays null on the fallback path.
     */
    public CircleProgressView imageView;

    public LinearLayout flexInfoView;

    /**
     * Label that showAd animates; initInflatedView picks one of two ids for it by adType, and
     * initFallbackView never sets it.
     */
    public TextView adSourceView;

    /**
     * Card height in pixels, set by configureLines from a dp value chosen per style type.
     */
    public int layoutHeight;

    /**
     * Background bitmap held by this view, set from an RGB_565 copy in onImageLoaded or from the
     * async loader, and recycled in destroy.
     */
    public Bitmap backgroundImageBitmap = null;

    @Override
    public String getDescription() {
        return TextDecoder.decode(new byte[]{}, 252);
    }

    /**
     * Copied from adInfo in initViews; it selects the layout, line counts and height, so it must
     * be set before configureLines runs.
     */
    public int adType;

    public StringDecoder2(Context context, AdConfig adDto) {
        super(context, adDto);
        TextDecoder.decode(new byte[]{}, 173);
    }

    @Override
    public void showAd(NativeAdWrapper adDto, String style) {
        super.showAd(adDto,style);
        // Returns without animating when there is no source label, which is always the case after
        // initFallbackView.
        if (adSourceView == null) {
            return;
        }

        // Both animators share the 1.0, 0.8, 1.0 keyframes and repeat forever, so the label
        // shrinks to 80% and back once per 1000 ms cycle; the set is kept in the inherited
        // animator field.
        AnimatorSet animatorSet = new AnimatorSet();
        float[] values = new float[]{ 1.0F, 0.8F, 1.0F};
        ObjectAnimator loadingScaleX = ObjectAnimator.ofFloat(adSourceView, StringDecoder.decode(new byte[]{}, 48), values);
        ObjectAnimator loadingScaleY = ObjectAnimator.ofFloat(adSourceView, StringDecoder.decode(new byte[]{}, 132), values);
        loadingScaleX.setRepeatCount(ValueAnimator.INFINITE);
        loadingScaleY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(loadingScaleX).with(loadingScaleY);
        animator = animatorSet;
        animator.start();
    }


    /**
     * Reads adWrapper and adInfo directly, so both must be non-null when initViews calls this.
     */
    public final void initInflatedView() {
        addView(cardView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.kom,null), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        this.labelView = findViewById(R.id.owo);
        this.bodyView = findViewById(R.id.ip4);
        this.closeButton = findViewById(R.id.cd2);
        this.flexInfoView = findViewById(R.id.est);
        this.imageView = findViewById(R.id.ark);

        View contentFrame = findViewById(R.id.s7d);

        // The binder records which child ids hold the image, the info row and the source label;
        // present passes its build result to applyBinding.
        NativeViewBinder builder = new NativeViewBinder(cardView);
        builder.setImageContainerId(R.id.ark);
        builder.setInfoContainerId(R.id.est);
        this.viewBinder = builder;
        // The source label text starts as a fixed default and is replaced by the ad's button text
        // whenever that is non-empty.
        String title = TextDecoder.decode(new byte[]{}, 75);
        if (!TextUtils.isEmpty(adWrapper.getButtonText())) {
            title = this.adWrapper.getButtonText();
        }

        if (!TextUtils.isEmpty(adWrapper.getTitle())) {
            labelView.setVisibility(VISIBLE);
            labelView.setText(adWrapper.getTitle());
        } else {
            labelView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(adWrapper.getDesc())) {
            bodyView.setVisibility(VISIBLE);
            bodyView.setText(adWrapper.getDesc());
        } else {
            bodyView.setVisibility(GONE);
        }

        // An empty title first hides labelView and then shows it again with fixed text, so
        // labelView always ends up VISIBLE.
        if (TextUtils.isEmpty(adWrapper.getTitle())) {
            labelView.setVisibility(VISIBLE);
            labelView.setText(TextDecoder.decode(new byte[]{}, 38));
        }

        ViewGroup.LayoutParams p = contentFrame.getLayoutParams();
        // Style 4 uses source label ei4 and stretches the content frame to full width; every other
        // inflated style uses ib3 and wraps content.
        if (adType == 4) {
            adSourceView = findViewById(R.id.ei4);
            builder.setSourceViewId(R.id.ei4);
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            adSourceView = findViewById(R.id.ib3);
            builder.setSourceViewId(R.id.ib3);
            p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        this.adSourceView.setVisibility(VISIBLE);
        this.adSourceView.setText(title);
        contentFrame.setLayoutParams(p);
        String sourceTypeName = adInfo.getPlatformName();
        // Only when the platform name equals one fixed value does the close button gain an
        // ALIGN_PARENT_RIGHT rule; the cast requires its parent to be a RelativeLayout.
        if (!TextUtils.isEmpty(sourceTypeName) && StringDecoder.decode(new byte[]{}, 102).equals(sourceTypeName)) {
            RelativeLayout.LayoutParams bannerImageParam = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            bannerImageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    /**
     * Binds only the image container id; no text views, image area or source label are created
     * here.
     */
    public final void initFallbackView() {
        addView(cardView = new FrameLayout(getContext()), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        NativeViewBinder builder = new NativeViewBinder(cardView);
        builder.setImageContainerId(R.id.ark);
        this.viewBinder = builder;
        // The 18 dp size is shared: the close icon is 18 dp square, and the ad container is offset
        // by half of it, 9 dp, so the icon at the top-left overlaps the container's corner.
        int closeViewSize = DensityUtil2.dpToPx(getContext(), 18f);
        if (adWrapper.getAdView() != null) {
            final View adView = adWrapper.getAdView();
            try {
                // A View can have only one parent, so the ad view is detached first, or addView
                // below would throw; failures are printed and building continues.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            FrameLayout fallbackImageContainer = new FrameLayout(getContext());
            // The container takes id ark so the binder's image container id refers to it.
            fallbackImageContainer.setId(R.id.ark);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.leftMargin = params.topMargin = closeViewSize / 2;
            fallbackImageContainer.addView(adView);
            cardView.addView(fallbackImageContainer, params);
        }
        // Added after the ad container so the close icon draws above it.
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(closeViewSize, closeViewSize);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        cardView.addView(closeButton, layoutParams);
    }

    /**
     * 初始化控件并绑定监听
     */
    @Override
    public void initViews() {
        // Styles 9, 10 and 11 use the code-built layout; all others inflate. configureLines relies
        // on this split because it only touches the text views for the inflated styles.
        this.adType = adInfo.getStyleType();
        if (this.adType == 9 || this.adType == 10 || this.adType == 11) {
            initFallbackView();
        } else {
            initInflatedView();
        }
        // Registers the whole card in the inherited clickViews list.
        clickViews.add(this);
        setupListeners();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Checks isRecycled and clears the field, so calling destroy twice does not recycle twice.
        if (this.backgroundImageBitmap != null && !this.backgroundImageBitmap.isRecycled()) {
            this.backgroundImageBitmap.recycle();
            this.backgroundImageBitmap = null;
        }
    }

    public final void setupListeners() {
        if (closeButton != null) {
            // Tapping the close icon calls destroy, which also releases the background bitmap.
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    destroy();
                }
            });
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 拦截点击，避免穿透到下层
            }
        });
        // refreshImage runs only when a source label exists, that is, on the inflated path.
        if (adSourceView != null) {
            refreshImage(adSourceView);
        }
    }

    // 有位图时直接铺底图和遮罩，否则按图片地址异步加载
    public final void setupBackground(final CircleProgressView frameLayout, Bitmap originBitmap) {
        // With a bitmap, a center-cropped background and a full-size mask are stacked at once; the
        // caller adds the foreground after this returns so it lies on top.
        if (originBitmap != null) {
            Logger.logWarn(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 39));
            originBitmap.getWidth();
            originBitmap.getHeight();
            ImageView backgroundView = createImageView(getContext(), originBitmap);
            backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameLayout.addView(backgroundView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.wuw);
            frameLayout.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, an empty background view and the mask are added now, and loadImage
            // fills the background view later.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                Logger.logWarn(StringDecoder.decode(new byte[]{}, 42), TextDecoder.decode(new byte[]{}, 131));
                final ImageView backgroundView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                frameLayout.addView(backgroundView, params);
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.wuw);
                frameLayout.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageLoader.Listener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // Each callback does nothing when adInfo has become null by the time it
                        // fires.
                        if (adInfo == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 214));
                            return;
                        }
                        // A null bitmap leaves the background view empty and paints the frame with
                        // a fixed color instead.
                        if (bitmap == null) {
                            Logger.logInfo(TextDecoder.decode(new byte[]{}, 91), TextDecoder.decode(new byte[]{}, 74));
                            frameLayout.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 27)));
                            return;
                        }
                        Logger.logInfo(TextDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 134));
                        // Stored in the field so destroy can recycle it.
                        StringDecoder2.this.backgroundImageBitmap = bitmap;
                        backgroundView.setImageBitmap(StringDecoder2.this.backgroundImageBitmap);
                    }

                    @Override
                    public void onFailure(String url, String error) {
                        if (adInfo == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 13));
                            return;
                        }
                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 37), TextDecoder.decode(new byte[]{}, 238) + error);
                        // A failed load falls back to a solid background color, as the null-bitmap
                        // case does.
                        frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 85)));
                    }
                });
            } else {
                // With no image URL there is no background view or mask, only a solid color.
                Logger.logWarn(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 11));
                frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 44)));
            }
        }
        Logger.logInfo(TextDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 14));
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // The original bitmap is shown in front, center-cropped, while a copy serves as the
        // background.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.a7k);
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        // Float division gives the ratio, for example 1200 / 600 = 2.0; a zero-height bitmap would
        // give infinity.
        this.imageView.setAspectRatio(width / height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // The copy is mutable and uses RGB_565, two bytes per pixel, and becomes the bitmap that
        // destroy recycles.
        this.backgroundImageBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(this.imageView, this.backgroundImageBitmap);
        // Added after setupBackground so it sits above the background and mask.
        this.imageView.addView(imageView, layoutParams);
        int childCount = this.imageView.getChildCount();
        Logger.logWarn(StringDecoder.decode(new byte[]{}, 224), TextDecoder.decode(new byte[]{}, 44) + childCount);
        addSourceAndLogo(this.flexInfoView);
    }

    @Override
    public void present(final NativeAdWrapper adDto) {
        // A card that already has a parent is not rendered again; only an event is reported.
        if (this.getParent() != null) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 160) + this);
            adInfo.reportEvent(TextDecoder.decode(new byte[]{}, 44), TextDecoder.decode(new byte[]{}, 4), "", "");
        } else if (!this.configureLines()) {
            contentReady = true;

            NativeViewBinder builder = this.viewBinder;
            if (builder != null) {
                applyBinding(builder.build());
            }
            this.showAd(adDto, getDescription());
        } else {
            renderAd(adDto);
        }
    }

    @Override
    public void onMediaViewLoaded(View layout) {
        // Media views get a fixed 1.6 ratio instead of one taken from a bitmap.
        this.imageView.setAspectRatio(1.6f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil2.dpToPx(getContext(), 4.0F);
        layoutParams.gravity = Gravity.CENTER;
        // adWrapper's bitmap may be null, in which case setupBackground loads the image URL
        // asynchronously.
        setupBackground(imageView, this.adWrapper.getBitmap());
        this.imageView.addView(layout, layoutParams);
        Logger.logWarn(TextDecoder.decode(new byte[]{}, 191), TextDecoder.decode(new byte[]{}, 41));
        addSourceAndLogo(this.flexInfoView);
    }

    @Override
    public boolean configureLines() {
        // Heights in dp per style: 1 → 80, 2 → 100, 3 → 120, 4 → 150, 9 → 50, 10 → 80, 11 → 100,
        // and any other value → 50.
        int oldHeight = 100;
        boolean useInflatedLayout = false;
        // Only the inflated styles touch bodyView and labelView, which are null after
        // initFallbackView; for example, style 3 sets three body lines and 120 dp.
        switch(adType) {
            case 1:
                bodyView.setLines(2);
                oldHeight = 80;
                useInflatedLayout = true;
                break;
            case 2:
                bodyView.setLines(2);
                useInflatedLayout = true;
                break;
            case 3:
                bodyView.setLines(3);
                oldHeight = 120;
                useInflatedLayout = true;
                break;
            case 4:
                bodyView.setLines(3);
                oldHeight = 150;
                useInflatedLayout = true;
                break;
            case 10:
                oldHeight = 80;
                break;
            case 9:
                oldHeight = 50;
                break;
            case 11:
                break;
            default:
                labelView.setLines(1);
                bodyView.setLines(1);
                oldHeight = 50;
                useInflatedLayout = true;
                break;
        }

        this.layoutHeight = DensityUtil2.dpToPx(getContext(), oldHeight);
        // Replaces the card's layout params with full width and the computed pixel height.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight));
        return useInflatedLayout;
    }
}
