/*
 * Renders a fixed-height banner ad whose layout is built by moreGameAction, which inflates the
 * panel, sizes the media area to 16:9 of the banner height and fills in the title, subtitle and
 * button text. addAdView and showBitmapAd then put content into mediaView, and attachBitmapView
 * adds the backdrop image, loading it asynchronously when no bitmap is at hand. bindAd starts a
 * looping animation on the call-to-action view. The fields assigned in moreGameAction must be set
 * before those methods run, and dismiss recycles the cached backdrop bitmap.
 */
package app.ad.ui.view.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import androidx.annotation.NonNull;

import com.hysgzb.CircleProgressView;
import com.jh.bjhcr.vivo.R;

import toast.DimenUtil;
import app.cache.image.ImageLoader;
import app.util.Logger;
import ads.platform.base.AdCallback;
import ads.platform.base.AdRequest;
import app.ad.ui.view.AdContent;
import app.ad.ui.view.NativeAdWrapper;
import app.ad.ui.view.NativeViewHelper;
import app.ads.banner.BannerAdView;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public class AdPlatform extends BannerAdView {

    /**
     * Sets both the banner height in setupLayout and the media width in moreGameAction, so
     * changing it resizes both.
     */
    public static int bannerHeightDp = 100;
    static {
        StringDecoder.decode(new byte[]{}, 32);
    }

    public Bitmap backgroundBitmap;
    public TextView ctaView;
    public CircleProgressView mediaView;
    public LinearLayout bottomBar;
    public RelativeLayout panelLayout;
    public ViewGroup rootView;

    /**
     * These static accessors are what the anonymous image-load listener uses to reach this
     * instance's state.
     */
    public static Bitmap getBackgroundBitmap(AdPlatform adPlatform) {
        return adPlatform.backgroundBitmap;
    }

    public static AdRequest getAdRequest(AdPlatform adPlatform) {
        return adPlatform.adRequest;
    }

    /**
     * Returns the same adRequest field as getAdRequest.
     */
    public static AdRequest getAdInfo(AdPlatform adPlatform) {
        return adPlatform.adRequest;
    }

    public static Bitmap setBackgroundBitmap(final AdPlatform adPlatform, final Bitmap bitmap) {
        adPlatform.backgroundBitmap = bitmap;
        return bitmap;
    }


    public AdPlatform(@NonNull Context context, NativeAdWrapper nativeAdWrapper) {
        super(context, nativeAdWrapper);
    }


    /**
     * ctaView is assigned only in moreGameAction, so that must already have run. The keyframes
     * alternate 0, 15, 0 and -15, and the set spreads them over 1000 ms. A repeat count of -1
     * makes the animation repeat indefinitely, and it is kept in the inherited animatorSet field.
     */
    @Override
    public void bindAd(AdCallback adCallback, String stringDecoder) {
        super.bindAd(adCallback, stringDecoder);
        AnimatorSet animatorSet1 = new AnimatorSet();
        ObjectAnimator rotation = ObjectAnimator.ofFloat(ctaView, DecryptionKt.decryptWithKey(new byte[]{}, 225), 0,
                15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        rotation.setRepeatCount(-1);
        animatorSet1.setDuration(1000);
        animatorSet1.play(rotation);
        animatorSet = animatorSet1;
        animatorSet.start();
    }

    /**
     * The backdrop goes in first, so the supplied view stacks above it in mediaView.
     */
    @Override
    public void addAdView(View view) {
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        attachBitmapView(mediaView, adWrapper.getImageBitmap());
        mediaView.addView(view, params);
        addSourceAndLogo(bottomBar);
    }

    @Override
    public boolean setupLayout() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(getContext(), bannerHeightDp)));
        return true;
    }

    @Override
    public String getDefaultTitle() {
        return StringDecoder.decode(new byte[]{}, 184);
    }

    @Override
    public void refreshImage(TextView textView) {
        adWrapper.setStateListener(new AdContent.AdStateListener() {
        });
    }

    /**
     * Both branches that show an image stack a full-size image view under a FIT_XY overlay
     * drawable. With no bitmap and no URL, only a background colour is set.
     */
    public final void attachBitmapView(FrameLayout layout, Bitmap bitmap) {
        if (bitmap != null) { // bitmap 不为空时直接显示，否则按图片地址加载
            ImageView imageView = createImageView(getContext(), bitmap);
            layout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView adButton = new ImageView(getContext());
            adButton.setScaleType(ImageView.ScaleType.FIT_XY);
            adButton.setImageResource(R.drawable.wuw);

            layout.addView(adButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView2 = createImageView(getContext(), null);
                layout.addView(imageView2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView adButton = new ImageView(getContext());
                adButton.setScaleType(ImageView.ScaleType.FIT_XY);
                adButton.setImageResource(R.drawable.wuw);
                layout.addView(adButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageLoader.Listener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmapImage) {
                        // The load completes later, so this returns early if the ad request is
                        // gone by then.
                        if (getAdInfo(AdPlatform.this) == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 99), DecryptionKt.decryptWithKey(new byte[]{}, 158));
                            return;
                        }

                        if (bitmapImage == null) {
                            Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 221));
                            layout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 8)));
                            return;
                        }

                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 133));
                        // The loaded bitmap becomes the cached backgroundBitmap, which dismiss
                        // later recycles.
                        setBackgroundBitmap(AdPlatform.this, bitmapImage);
                        imageView2.setImageBitmap(getBackgroundBitmap(AdPlatform.this));

                    }

                    @Override
                    public void onLoadFailed(String url, String errorMsg) {
                        if (getAdRequest(AdPlatform.this) == null) {
                            Logger.logDebug(DecryptionKt.decryptWithKey(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 136));
                        } else {
                            Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 198) + errorMsg);
                            layout.setBackgroundColor(Color.parseColor(DecryptionKt.decryptWithKey(new byte[]{}, 113)));
                        }
                    }
                });
            } else {
                layout.setBackgroundColor(Color.parseColor(DecryptionKt.decryptWithKey(new byte[]{}, 241)));
            }
        }
        // This runs on every path right away, before any asynchronous load finishes.
        Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 160), DecryptionKt.decryptWithKey(new byte[]{}, 240));
    }

    @Override
    public void showBitmapAd(Bitmap bitmapImage) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmapImage);
        imageView.setId(R.id.a7k);
        int width = bitmapImage.getWidth();
        int height = bitmapImage.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;

        // Only square images under 150 px keep their natural size. A 120x120 bitmap stays 120x120,
        // while 200x200 or 120x80 fills the parent.
        if (width == height && (width < 150 || height < 150)) {
            params.width = width;
            params.height = height;
        }
        // 缓存下 bitmap
        backgroundBitmap = bitmapImage.copy(Bitmap.Config.RGB_565, true);
        Bitmap bluredBitmap = backgroundBitmap;
        attachBitmapView(mediaView, bluredBitmap);
        // This is added after the backdrop so that the fitted image sits on top of it.
        mediaView.addView(imageView, params);
        addSourceAndLogo(bottomBar);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // The null and isRecycled checks avoid a second recycle, and nulling the field makes
        // getBackgroundBitmap return null afterwards.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public void moreGameAction() {
        // The root is pinned to the bottom with wrap-content height, and it assigns panelLayout,
        // ctaView, mediaView and bottomBar, which later calls rely on.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.zz_, null);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -2);
        ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
        addView(rootView, params);

        panelLayout = findViewById(R.id.g1f);
        ctaView = findViewById(R.id.ib3);
        TextView titleTextView = findViewById(R.id.title_text);
        TextView subtitleView = findViewById(R.id.r6r);
        mediaView = findViewById(R.id.ark);
        ImageView imageView = findViewById(R.id.jm);
        // bottomBar is created in code and pinned to the panel's bottom-right corner, and
        // addSourceAndLogo fills it later.
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setId(R.id.est);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panelLayout.addView(bottomBar, params2);
        // The binder maps each role to its view id, with bottomBar's id used as the pay-type view.
        NativeViewHelper.NativeViewBinder binder = new NativeViewHelper.NativeViewBinder(rootView);
        binder.setPrivilegeViewId(R.id.ib3);
        binder.setImageViewId(R.id.ark);
        binder.setDefaultPayTypeId(R.id.est);
        binder.setTitleId(R.id.title_text);
        binder.setSubtitleId(R.id.r6r);
        this.adViewBinder = binder;
        ViewGroup.LayoutParams params4 = mediaView.getLayoutParams();
        // The width is 16/9 of the banner height in pixels using integer division. For example,
        // 200 px gives 3200 / 9 = 355.
        params4.width = 16 * DimenUtil.dpToPx(getContext(), bannerHeightDp) / 9;
        mediaView.setLayoutParams(params4);
        // These four views are the registered click targets.
        clickViews.add(panelLayout);
        clickViews.add(mediaView);
        clickViews.add(ctaView);
        clickViews.add(titleTextView);

        String subTitle = !TextUtils.isEmpty(adWrapper.getSubtitle()) ? adWrapper.getSubtitle() : "";
        if (!TextUtils.isEmpty(subTitle)) {
            subtitleView.setText(subTitle);
        } else {
            // INVISIBLE keeps the subtitle's space, so the layout does not shift when the subtitle
            // is empty or null.
            subtitleView.setVisibility(View.INVISIBLE);
        }
        String buttonText = adWrapper.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            ctaView.setText(buttonText);
        } else {
            ctaView.setText(StringDecoder.decode(new byte[]{}, 117));
        }
        String title = !TextUtils.isEmpty(adWrapper.getTitle()) ? adWrapper.getTitle() : DecryptionKt.decryptWithKey(new byte[]{}, 120);
        titleTextView.setText(title);
        // An empty listener still makes the banner clickable, so taps outside the registered views
        // are consumed and do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The view with id jm closes the ad through dismiss.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // This runs last, once ctaView has its text.
        refreshImage(ctaView);
    }
}
