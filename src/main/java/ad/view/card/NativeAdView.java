/*
 * Builds a native ad card inside a banner ad view and fills it with the ad's text and images.
 * buildLayout inflates the card, registers the title, description, button and container ids with a
 * view binder, and adds the card to this view. It also sets adContainer and adImageView, so it has
 * to run before attachView or setImage. setImage and setupImage stack bitmap, mask and loaded
 * views inside adContainer. When no bitmap is given, the image comes from a URL load whose
 * callback stores the result in cachedBitmap, and release recycles that bitmap.
 */
package ad.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.hysgzb.CircleProgressView;
import com.jh.bjhcr.vivo.R;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import ads.platform.base.AdRequest;
import app.ad.ui.view.AdConfig2;
import app.ad.ui.view.NativeAdWrapper;
import app.ads.banner.BannerAdView;
import app.cache.image.ImageLoader;
import app.util.Logger;

public class NativeAdView extends BannerAdView {
    private static final String TAG = NativeAdView.class.getSimpleName();
    /**
     * Inflated separately from the root card and never added to this view here; callers reach it
     * through getContentLayout.
     */
    private RelativeLayout contentLayout;
    private View.OnClickListener clickListener;
    private ImageView adImageView;
    /**
     * Owned by this view and recycled in release; set by setImage to the RGB_565 copy and replaced
     * when a URL load succeeds.
     */
    private Bitmap cachedBitmap;
    private View rootView;
    private ImageView logoView;
    /**
     * Container (id gmq) in which the native view, the image layers and the mask are stacked, each
     * later child drawn above the earlier ones.
     */
    private CircleProgressView adContainer;

    public NativeAdView(@NonNull Context context, NativeAdWrapper adWrapper) {
        super(context, adWrapper);
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void attachView(View nativeAdView) {
        // Both -1 values mean MATCH_PARENT. The Glide load only starts for a non-empty URL, so a
        // missing URL leaves adImageView unchanged.
        adContainer.addView(nativeAdView, new FrameLayout.LayoutParams(-1, -1));
        if (!TextUtils.isEmpty(adWrapper.getImageUrl())) {
            Glide.with(nativeAdView.getContext())
                    .load(adWrapper.getImageUrl())
                    .into(adImageView);
        }
    }

    @Override
    public String getAdType() {
        // Returns the string that DecryptionKt.decryptWithKey yields for key 220.
        return DecryptionKt.decryptWithKey(new byte[]{}, 220);
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    @Override
    public void setImage(Bitmap image) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(image);
        // Only this top layer gets the id a7k; the layers that setupImage adds have no id set
        // here.
        imageView.setId(R.id.a7k);
        adImageView.setImageBitmap(image);
        int width = image.getWidth();
        int height = image.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        // 17 is Gravity.CENTER, so an image kept at its own size sits in the middle of the
        // container.
        layoutParams.gravity = 17;
        // The int sizes are compared as floats, and an image under 150 px on either side keeps its
        // native size instead of filling the container. For example 120x300 gets 120x300 params,
        // while 200x300 stays MATCH_PARENT.
        if (width < 150f || height < 150f) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        // The copy is mutable and RGB_565, which drops alpha. If Bitmap.copy returns null,
        // setupImage takes its URL branch instead.
        Bitmap convertedImage = image.copy(Bitmap.Config.RGB_565, true);
        this.cachedBitmap = convertedImage;
        // setupImage adds its layers first, so the imageView added on the next line is drawn on
        // top of them.
        this.setupImage(adContainer, convertedImage);
        adContainer.addView(imageView, layoutParams);
    }

    private void setupImage(
            CircleProgressView container, Bitmap image) {
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            // CENTER_CROP fills the whole container, cropping whichever side overflows.
            ImageView imageView = this.createImageView(getContext(), image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(
                    imageView,
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
            // Added after the image, so the mask drawable is drawn over it at the full container
            // size.
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.wuw);
            container.addView(
                    maskView,
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // No bitmap was given, so the image comes from the ad's URL; an empty URL falls
            // through to a plain background color.
            String imageUrl = this.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = this.createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                container.addView(imageView, layoutParams);
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.wuw);
                container.addView(
                        maskView,
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
                // The callback runs later, after setupImage has already logged and returned, so
                // the view may have changed state by then.
                this.loadImage(imageUrl, new ImageLoader.Listener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // Without ad info the loaded bitmap is discarded and no view is touched.
                        if (NativeAdView.getAdInfo(NativeAdView.this)
                                == null) {
                            Logger.logDebug(DecryptionKt.decryptWithKey(new byte[]{}, 191), DecryptionKt.decryptWithKey(new byte[]{}, 96));
                            return;
                        }
                        // A successful load with a null bitmap is treated like a failure and only
                        // colors the container background.
                        if (bitmap == null) {
                            Logger.logInfo(NativeAdView.getTag(), DecryptionKt.decryptWithKey(new byte[]{}, 249));
                            container.setBackgroundColor(
                                    Color.parseColor(StringDecoder.decode(new byte[]{}, 231)));
                            return;
                        }
                        Logger.logInfo(NativeAdView.getTag(), DecryptionKt.decryptWithKey(new byte[]{}, 108));
                        // Storing the bitmap in cachedBitmap lets release recycle it. The
                        // imageView placed above is then filled through the accessor.
                        assignBitmap(NativeAdView.this, bitmap);
                        imageView.setImageBitmap(getCachedBitmap(NativeAdView.this));
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        // Reads the same adInfo field as getAdInfo, so both callbacks skip their
                        // work under the same condition.
                        if (NativeAdView.getAdRequest(NativeAdView.this)
                                == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 17));
                            return;
                        }
                        Logger.logInfo(NativeAdView.getTag(), DecryptionKt.decryptWithKey(new byte[]{}, 214) + error);
                        container.setBackgroundColor(
                                Color.parseColor(StringDecoder.decode(new byte[]{}, 255)));
                    }
                });
            } else {
                // With neither a bitmap nor a URL, the container only gets a background color.
                container.setBackgroundColor(
                        Color.parseColor(StringDecoder.decode(new byte[]{}, 89)));
            }
        }
        Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, 179));
    }

    // Accessors used by the image load callback.
    public static Bitmap assignBitmap(NativeAdView view, Bitmap bitmap) {
        view.cachedBitmap = bitmap;
        return bitmap;
    }

    /**
     * Returns the same adInfo field as getAdInfo.
     */
    public static AdRequest getAdRequest(NativeAdView view) {
        return view.adInfo;
    }

    public static AdRequest getAdInfo(NativeAdView view) {
        return view.adInfo;
    }

    public static Bitmap getCachedBitmap(NativeAdView view) {
        return view.cachedBitmap;
    }

    @Override
    public void release() {
        // adInfo is dereferenced for the request id, so release requires adInfo to be non-null.
        Logger.logDebug(
                TAG,
                DecryptionKt.decryptWithKey(new byte[]{}, 208)
                        + this.adInfo.getRequestId());
        super.release();
        // Setting the field to null after recycle means a second release call skips the recycle.
        if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
            this.cachedBitmap.recycle();
            this.cachedBitmap = null;
        }
    }

    @Override
    public void buildLayout() {
        // Inflated with a null parent, so the root's XML layout params are not applied; the params
        // built below are used when it is added.
        this.rootView =
                View.inflate(this.getContext(), R.layout.uth, null);
        AdConfig2.NativeViewBinder viewBinder =
                new AdConfig2.NativeViewBinder(this.rootView);
        viewBinder.bindContainer(R.id.gmq);
        this.adViewBinder = viewBinder;
        this.adContainer =
                this.rootView.findViewById(R.id.gmq);
        this.logoView =
                this.rootView.findViewById(R.id.p1w);
        this.contentLayout =
                (RelativeLayout)
                        View.inflate(this.getContext(), R.layout.hzm, null);
        // Views are looked up in contentLayout, while the binder created on rootView receives
        // their ids.
        TextView title = this.contentLayout.findViewById(R.id.tv_tittle);
        this.adImageView = this.contentLayout.findViewById(R.id.czf);
        this.adViewBinder.bindTitle(R.id.tv_tittle);
        TextView desc = this.contentLayout.findViewById(R.id.tv_desc);
        this.adViewBinder.bindDesc(R.id.tv_desc);
        TextView button = this.contentLayout.findViewById(R.id.tv_btn);
        this.adViewBinder.bindButton(R.id.tv_btn);
        this.adViewBinder.bindContainer(R.id.gmq);
        title.setText(this.adWrapper.getTitle());
        desc.setText(this.adWrapper.getDescription());
        button.setText(this.adWrapper.getButtonText());
        // clickViews is inherited; title, description and button are registered as clickable areas
        // of the ad.
        this.clickViews.add(title);
        this.clickViews.add(desc);
        this.clickViews.add(button);
        // The logo keeps its layout default when the wrapper has no image.
        if (this.adWrapper.getImage() != null) {
            this.logoView.setImageBitmap(
                    this.adWrapper.getImage());
        }
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(this.rootView, layoutParams);
    }

    @Override
    public boolean shouldShowCloseButton() {
        // Every card of this type shows the close button.
        return true;
    }
}
