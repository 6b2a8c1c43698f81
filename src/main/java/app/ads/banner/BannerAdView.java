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
    public int getIntervalMs(AdInfo info) {
        final int i = info.getIntervalSeconds(StringDecoder.decode(new byte[]{}, 119));
        if (i < 0) {
            return 1000;
        }
        return i;
    }
    public BannerAdView(@NonNull Context context, NativeAdWrapper ad) {
        this(context, null, ad);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdWrapper ad) {
        this(context, attrs, 0, ad);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdWrapper ad) {
        super(context, attrs, defStyleAttr, ad);
        if (shouldAutoShow()) {
            loadAd(null);
        }
    }


    @Override
    public void loadAd(final AdCallback callback) {
        final View contentView = closeViewRef.getView();
        if (contentView != null) {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            certificationCallback = true;
            showContentView(contentView);
            return;
        }

        final String bannerUrl = getImageUrl();
        if (closeViewRef.getBitmapUrl() != null) {
            certificationCallback = true;
            renderBitmap(closeViewRef.getBitmapUrl());
        } else if (TextUtils.isEmpty(bannerUrl)) {
            if (agentHandlers.getStatus() != -1) {
                agentHandlers.reportError(StringDecoder2.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 219), "", "");
            } else {
                AdInfo.report(agentHandlers.getKey(StringDecoder.decode(new byte[]{}, 5)), AdInfo.ViewCallback.NativeViewBinder, agentHandlers.getDefaultValue());
            }
        } else {
            loadImage(bannerUrl, new ImageLoader.Listener() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    if (agentHandlers == null) {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 59));
                        return;
                    }
                    if (bitmap == null) {
                        agentHandlers.reportError(StringDecoder2.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 227), "", "");
                        return;
                    }
                    if (bitmap.isRecycled()) {
                        agentHandlers.reportError(StringDecoder.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 92), "", "");
                        return;
                    }
                    closeViewRef.setBitmap(bitmap);
                    certificationCallback = true;
                    renderBitmap(bitmap);

                    if (exitGameCallback != null) {
                        attachView(exitGameCallback.getViewHolder());
                    }
                    onRenderSuccess(callback, getExtraInfo());
                }

                @Override
                public void onLoadFailed(String url, String message) {
                    if (agentHandlers == null) {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 62));
                        return;
                    }
                    if (agentHandlers.getStatus() != -1) {
                        agentHandlers.reportError(StringDecoder.decode(new byte[]{}, 111), message, "", "");
                    } else {
                        AdInfo.report(agentHandlers.getKey(StringDecoder2.decode(new byte[]{}, 19)), AdInfo.ViewCallback.NativeViewBinder, agentHandlers.getDefaultValue());
                    }
                }
            });
        }
    }

    @Override
    public void renderAd(AdCallback callback) {
        if (!certificationCallback) {
            return;
        }

        if (exitGameCallback != null) {
            attachView(exitGameCallback.getViewHolder());
        }
        onRenderSuccess(callback, getExtraInfo());
    }

    @Override
    public void onRenderSuccess(AdCallback callback, String extra) {
        final AdInfo info = agentHandlers;
        if (info != null) {
            info.recordShow();
            agentHandlers.recordExposure();
            if (agentHandlers.getStatus() != -1) {
                // only report when neither looked-up key matches its expected value
                if (!StringDecoder.decode(new byte[]{}, 12).equalsIgnoreCase(agentHandlers.getKey(StringDecoder2.decode(new byte[]{}, 77)))
                        && !StringDecoder.decode(new byte[]{}, 114).equalsIgnoreCase(agentHandlers.getKey(StringDecoder.decode(new byte[]{}, 99)))) {
                    agentHandlers.reportShow();
                }
            } else {
                AdInfo.report(agentHandlers.getKey(StringDecoder2.decode(new byte[]{}, 154)), AdInfo.ViewCallback.NativeViewShow, agentHandlers.getDefaultValue());
            }
        }
        try {
            if (callback != null) {
                callback.onRenderSuccess(this, extra);
            } else {
                AdManager.getInstance().dispatchRenderSuccess(this, extra);
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 96), e);
        }
    }



    @Override
    public void attachView(AdViewHolder view) {
        try {
            closeViewRef.setLayoutParams(view, moreGameAction, (FrameLayout.LayoutParams) view.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 107), e);
        }
        try {
            closeViewRef.addToParent((ViewGroup) view.getView(), moreGameAction, view.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 195), e);
        }
    }

    public void loadImage(String imageUrl, ImageLoader.Listener logoListener) {
        ImageLoader.getSharedInstance().loadBitmap(getContext(), imageUrl, logoListener);
    }

    public String getImageUrl() {
        if (closeViewRef != null) {
            List<String> urls = closeViewRef.getImageUrls();
            if (urls != null && urls.size() > 0) {
                for (String url : urls) {
                    if (!TextUtils.isEmpty(url)) {
                        return url;
                    }
                }
            }

            // no usable url in the list, fall back to the default one
            return closeViewRef.getDefaultImageUrl();
        }

        return null;
    }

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

    public void addSourceAndLogo(LinearLayout bottomLayout) {
        if (closeViewRef == null) {
            return;
        }


        // Add title
        if (!TextUtils.isEmpty(closeViewRef.getTitle())) {
            final TextView titleView = new TextView(getContext());
            titleView.setId(R.id.tv_source);
            titleView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 201)));
            titleView.setText(closeViewRef.getTitle());
            titleView.setPadding(DensityUtil2.dp2px(getContext(), 5), 0, DensityUtil2.dp2px(getContext(), 5), 0);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(10f);
            titleView.setText(closeViewRef.getTitle());
            bottomLayout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }


        // Add logo
        final int logoHeight = DensityUtil2.dp2px(getContext(), 15);
        int destLogoWidth;
        ImageView logoView = new ImageView(getContext());
        if (closeViewRef.getBitmap() != null) {
            int logoBitmapWidth = closeViewRef.getBitmap().getWidth();
            int logoBitmapHeight = closeViewRef.getBitmap().getHeight();

            destLogoWidth = logoBitmapWidth * logoHeight / logoBitmapHeight;
            logoView.setImageBitmap(closeViewRef.getBitmap());
        } else {
            destLogoWidth = DensityUtil2.dp2px(getContext(), 30);
            logoView.setImageResource(R.drawable.hbi);
        }

        logoView.setId(R.id.p0b);
        LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(destLogoWidth, DensityUtil2.dp2px(getContext(), 15));
        logoLayoutParams.leftMargin = DensityUtil2.dp2px(getContext(), 10);
        bottomLayout.addView(logoView, logoLayoutParams);
    }

    public void refreshImage(TextView logoView) {
        closeViewRef.setAdStateListener(new AdContent.AdStateListener() {
        });
    }
}
