/*
 * Banner overlay view that gets its ad content in one of three ways: a ready-made view from the
 * wrapper, a bitmap the wrapper already holds, or an image URL fetched through the shared
 * ImageLoader. Each way sets contentReady before the content is shown. renderAd does nothing until
 * that flag is set, so it must come after a load that produced content. onRenderSuccess records
 * show and exposure on adInfo, reports the show, and passes success to the given callback or to
 * AdManager. Helpers build the image view and the title-and-logo strip.
 */
package app.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.bjhcr.vivo.R;

import java.util.List;

import app.ads.sdk.common.DensityUtil2;
import app.cache.image.ImageLoader;
import app.util.Logger;
import ads.platform.base.AdCallback;
import app.ads.platform.common.AdInfo;
import app.ads.platform.common.AdManager;
import app.ad.ui.view.AdContent;
import app.ads.platform.view.AdViewHolder;
import app.ad.ui.view.NativeAdWrapper;
import app.core.text.codec.strings.StringDecoder;
import app.core.text.codec.strings.StringDecoder2;

public abstract class BannerAdView extends AbstractOverlayView  {
    /**
     * Turns the interval from seconds into milliseconds. Any negative value falls back to 1000 ms,
     * so -1 gives 1000, 5 gives 5000 and 0 gives 0.
     */
    public int getIntervalMs(AdInfo info) {
        final int i = info.getIntervalSeconds(StringDecoder.decode(new byte[]{}, 119));
        if (i < 0) {
            return 1000;
        }
        return i * 1000;
    }
    public BannerAdView(@NonNull Context context, NativeAdWrapper ad) {
        this(context, null, ad);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdWrapper ad) {
        this(context, attrs, 0, ad);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdWrapper ad) {
        super(context, attrs, defStyleAttr, ad);
        // Loads automatically only when the superclass constructor has left adInfo set and
        // shouldAutoShow() agrees. The null callback means a later success goes through AdManager.
        if (adInfo != null && shouldAutoShow()) {
            loadAd(null);
        }
    }


    @Override
    public void loadAd(final AdCallback callback) {
        // A ready view from the wrapper takes precedence over a held bitmap, and a held bitmap
        // takes precedence over fetching a URL.
        final View contentView = adWrapper.getView();
        if (contentView != null) {
            // A View can have only one parent, so it is detached from its old container before
            // showContentView adds it. Adding a view that still has a parent throws
            // IllegalStateException. This branch returns without calling onRenderSuccess.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            contentReady = true;
            showContentView(contentView);
            return;
        }

        final String bannerUrl = getImageUrl();
        // The held bitmap is rendered at once and contentReady is set, but onRenderSuccess is not
        // called on this path.
        if (adWrapper.getBitmapUrl() != null) {
            contentReady = true;
            renderBitmap(adWrapper.getBitmapUrl());
        } else if (TextUtils.isEmpty(bannerUrl)) {
            // With no usable URL, the failure goes to adInfo.reportError, or to the static
            // AdInfo.report with NativeViewBinder when the status is -1. The same status split
            // appears in onLoadFailed and onRenderSuccess.
            if (adInfo.getStatus() != -1) {
                adInfo.reportError(StringDecoder2.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 219), "", "");
            } else {
                AdInfo.report(adInfo.getKey(StringDecoder.decode(new byte[]{}, 5)), AdInfo.ViewCallback.NativeViewBinder, adInfo.getDefaultValue());
            }
        } else {
            loadImage(bannerUrl, new ImageLoader.Listener() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    // The image arrives asynchronously, so adInfo is checked again here. If it is
                    // null, the result is only logged and nothing is rendered.
                    if (adInfo == null) {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 59));
                        return;
                    }
                    if (bitmap == null) {
                        adInfo.reportError(StringDecoder2.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 227), "", "");
                        return;
                    }
                    // A recycled bitmap can no longer be drawn, so it is reported as an error just
                    // like a null one.
                    if (bitmap.isRecycled()) {
                        adInfo.reportError(StringDecoder.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 92), "", "");
                        return;
                    }
                    // The bitmap is stored on the wrapper before rendering so that
                    // addSourceAndLogo can later read it through getBitmap.
                    adWrapper.setBitmap(bitmap);
                    contentReady = true;
                    renderBitmap(bitmap);

                    // Repeats the steps of renderAd directly, because the content only becomes
                    // ready inside this asynchronous callback.
                    if (adViewBinder != null) {
                        attachView(adViewBinder.getViewHolder());
                    }
                    onRenderSuccess(callback, getExtraInfo());
                }

                @Override
                public void onLoadFailed(String url, String message) {
                    if (adInfo == null) {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 62));
                        return;
                    }
                    if (adInfo.getStatus() != -1) {
                        adInfo.reportError(StringDecoder.decode(new byte[]{}, 111), message, "", "");
                    } else {
                        AdInfo.report(adInfo.getKey(StringDecoder2.decode(new byte[]{}, 19)), AdInfo.ViewCallback.NativeViewBinder, adInfo.getDefaultValue());
                    }
                }
            });
        }
    }

    @Override
    public void renderAd(AdCallback callback) {
        // A render requested before loadAd has set contentReady is dropped silently, and the
        // callback is not notified.
        if (!contentReady) {
            return;
        }

        if (adViewBinder != null) {
            attachView(adViewBinder.getViewHolder());
        }
        onRenderSuccess(callback, getExtraInfo());
    }

    @Override
    public void onRenderSuccess(AdCallback callback, String extra) {
        final AdInfo info = adInfo;
        if (info != null) {
            info.recordShow();
            adInfo.recordExposure();
            // A status of -1 sends the show through the static AdInfo.report with NativeViewShow
            // instead of the instance's reportShow.
            if (adInfo.getStatus() != -1) {
                // only report when neither looked-up key matches its expected value
                if (!StringDecoder.decode(new byte[]{}, 12).equalsIgnoreCase(adInfo.getKey(StringDecoder2.decode(new byte[]{}, 77)))
                        && !StringDecoder.decode(new byte[]{}, 114).equalsIgnoreCase(adInfo.getKey(StringDecoder.decode(new byte[]{}, 99)))) {
                    adInfo.reportShow();
                }
            } else {
                AdInfo.report(adInfo.getKey(StringDecoder2.decode(new byte[]{}, 154)), AdInfo.ViewCallback.NativeViewShow, adInfo.getDefaultValue());
            }
        }
        // Exceptions thrown by the callback or the dispatcher are caught and logged, so they do
        // not propagate out of the render path.
        try {
            if (callback != null) {
                callback.onRenderSuccess(this, extra);
            } else {
                // When there is no callback, as after the constructor's automatic load, success is
                // sent to the AdManager singleton.
                AdManager.getInstance().dispatchRenderSuccess(this, extra);
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 96), e);
        }
    }



    @Override
    public void attachView(AdViewHolder view) {
        // The two steps are wrapped separately. If setting the layout params fails, for example
        // with a ClassCastException when the params are not FrameLayout.LayoutParams, the failure
        // is logged and adding to the parent still runs.
        try {
            adWrapper.setLayoutParams(view, clickViews, (FrameLayout.LayoutParams) view.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 107), e);
        }
        try {
            adWrapper.addToParent((ViewGroup) view.getView(), clickViews, view.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 195), e);
        }
    }

    public void loadImage(String imageUrl, ImageLoader.Listener listener) {
        ImageLoader.getSharedInstance().loadBitmap(getContext(), imageUrl, listener);
    }

    /**
     * Returns the first non-empty URL in list order. If the list is null, empty or all blank, it
     * returns getDefaultImageUrl. It returns null only when there is no wrapper. loadAd treats an
     * empty result the same as no URL.
     */
    public String getImageUrl() {
        if (adWrapper != null) {
            List<String> urls = adWrapper.getImageUrls();
            if (urls != null && urls.size() > 0) {
                for (String url : urls) {
                    if (!TextUtils.isEmpty(url)) {
                        return url;
                    }
                }
            }

            // no usable url in the list, fall back to the default one
            return adWrapper.getDefaultImageUrl();
        }

        return null;
    }

    /**
     * CENTER_CROP scales the image to fill the view and crops the overflow. With a null bitmap, a
     * solid background color is drawn instead.
     */
    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder2.decode(new byte[]{}, 238));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 89)));
        }
        return imageView;
    }

    /**
     * Does nothing without a wrapper. The title is added only when it is non-empty, and the logo
     * is always added after it.
     */
    public void addSourceAndLogo(LinearLayout bottomLayout) {
        if (adWrapper == null) {
            return;
        }


        // Add title
        if (!TextUtils.isEmpty(adWrapper.getTitle())) {
            final TextView titleView = new TextView(getContext());
            titleView.setId(R.id.tv_source);
            titleView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 201)));
            titleView.setText(adWrapper.getTitle());
            titleView.setPadding(DensityUtil2.dp2px(getContext(), 5), 0, DensityUtil2.dp2px(getContext(), 5), 0);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(10f);
            titleView.setText(adWrapper.getTitle());
            bottomLayout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }


        // Add logo
        final int logoHeight = DensityUtil2.dp2px(getContext(), 15);
        int destLogoWidth;
        ImageView logoView = new ImageView(getContext());
        if (adWrapper.getBitmap() != null) {
            int logoBitmapWidth = adWrapper.getBitmap().getWidth();
            int logoBitmapHeight = adWrapper.getBitmap().getHeight();

            // Keeps the bitmap's aspect ratio at a fixed 15 dp height. For a 200x100 bitmap at 3x
            // density, logoHeight is 45 px, so the width is 200*45/100 = 90 px. Integer division
            // truncates any remainder.
            destLogoWidth = logoBitmapWidth * logoHeight / logoBitmapHeight;
            logoView.setImageBitmap(adWrapper.getBitmap());
        } else {
            // Without a bitmap, the logo uses a fixed 30 dp width and a bundled drawable.
            destLogoWidth = DensityUtil2.dp2px(getContext(), 30);
            logoView.setImageResource(R.drawable.hbi);
        }

        logoView.setId(R.id.p0b);
        // The height is computed again from the same 15 dp, so it equals logoHeight. The 10 dp
        // left margin separates the logo from the title.
        LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(destLogoWidth, DensityUtil2.dp2px(getContext(), 15));
        logoLayoutParams.leftMargin = DensityUtil2.dp2px(getContext(), 10);
        bottomLayout.addView(logoView, logoLayoutParams);
    }

    public void refreshImage(TextView logoView) {
        // Registers on the wrapper an anonymous AdContent.AdStateListener that overrides no
        // methods.
        adWrapper.setAdStateListener(new AdContent.AdStateListener() {
        });
    }
}
