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
    private static final String initialized = NativeAdView.class.getSimpleName();
    private RelativeLayout cachedPayType;
    private View.OnClickListener remoteUrl;
    private ImageView defaultPayType;
    private Bitmap cachedBitmap;
    private View moreGameFallback;
    private ImageView requestedPayType;
    private CircleProgressView vivoPrivilegeCallback;

    public NativeAdView(@NonNull Context context, NativeAdWrapper agent) {
        super(context, agent);
    }

    public static String getTag() {
        return initialized;
    }

    @Override
    public void attachView(View nativeAdView) {
        vivoPrivilegeCallback.addView(nativeAdView, new FrameLayout.LayoutParams(-1, -1));
        if (!TextUtils.isEmpty(closeViewRef.getImageUrl())) {
            Glide.with(nativeAdView.getContext())
                    .load(closeViewRef.getImageUrl())
                    .into(defaultPayType);
        }
    }

    @Override
    public String getAdType() {
        return DecryptionKt.decryptWithKey(new byte[]{}, 220);
    }

    public RelativeLayout getContentLayout() {
        return cachedPayType;
    }

    @Override
    public void setImage(Bitmap image) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(image);
        imageView.setId(R.id.a7k);
        defaultPayType.setImageBitmap(image);
        int width = image.getWidth();
        int height = image.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        if (width < 150f || height < 150f) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        Bitmap convertedImage = image.copy(Bitmap.Config.RGB_565, true);
        this.cachedBitmap = convertedImage;
        this.setupImage(vivoPrivilegeCallback, convertedImage);
        vivoPrivilegeCallback.addView(imageView, layoutParams);
    }

    private void setupImage(
            CircleProgressView container, Bitmap image) {
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            ImageView imageView = this.createImageView(getContext(), image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(
                    imageView,
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.wuw);
            container.addView(
                    maskView,
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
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
                this.loadImage(imageUrl, new ImageLoader.Listener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        if (NativeAdView.getAgentHandlersRef(NativeAdView.this)
                                == null) {
                            Logger.logDebug(DecryptionKt.decryptWithKey(new byte[]{}, 191), DecryptionKt.decryptWithKey(new byte[]{}, 96));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.logInfo(NativeAdView.getTag(), DecryptionKt.decryptWithKey(new byte[]{}, 249));
                            container.setBackgroundColor(
                                    Color.parseColor(StringDecoder.decode(new byte[]{}, 231)));
                            return;
                        }
                        Logger.logInfo(NativeAdView.getTag(), DecryptionKt.decryptWithKey(new byte[]{}, 108));
                        assignBitmap(NativeAdView.this, bitmap);
                        imageView.setImageBitmap(getCachedBitmap(NativeAdView.this));
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        if (NativeAdView.getAgentHandlers(NativeAdView.this)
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
                container.setBackgroundColor(
                        Color.parseColor(StringDecoder.decode(new byte[]{}, 89)));
            }
        }
        Logger.logInfo(initialized, StringDecoder.decode(new byte[]{}, 179));
    }

    // Accessors used by the image load callback.
    public static Bitmap assignBitmap(NativeAdView view, Bitmap bitmap) {
        view.cachedBitmap = bitmap;
        return bitmap;
    }

    public static AdRequest getAgentHandlers(NativeAdView view) {
        return view.agentHandlers;
    }

    public static AdRequest getAgentHandlersRef(NativeAdView view) {
        return view.agentHandlers;
    }

    public static Bitmap getCachedBitmap(NativeAdView view) {
        return view.cachedBitmap;
    }

    @Override
    public void release() {
        Logger.logDebug(
                initialized,
                DecryptionKt.decryptWithKey(new byte[]{}, 208)
                        + this.agentHandlers.getRequestId());
        super.release();
        if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
            this.cachedBitmap.recycle();
            this.cachedBitmap = null;
        }
    }

    @Override
    public void buildLayout() {
        this.moreGameFallback =
                View.inflate(this.getContext(), R.layout.uth, null);
        AdConfig2.NativeViewBinder viewBinder =
                new AdConfig2.NativeViewBinder(this.moreGameFallback);
        viewBinder.bindContainer(R.id.gmq);
        this.exitGameCallback = viewBinder;
        this.vivoPrivilegeCallback =
                this.moreGameFallback.findViewById(R.id.gmq);
        this.requestedPayType =
                this.moreGameFallback.findViewById(R.id.p1w);
        this.cachedPayType =
                (RelativeLayout)
                        View.inflate(this.getContext(), R.layout.hzm, null);
        TextView title = this.cachedPayType.findViewById(R.id.tv_tittle);
        this.defaultPayType = this.cachedPayType.findViewById(R.id.czf);
        this.exitGameCallback.bindTitle(R.id.tv_tittle);
        TextView desc = this.cachedPayType.findViewById(R.id.tv_desc);
        this.exitGameCallback.bindDesc(R.id.tv_desc);
        TextView button = this.cachedPayType.findViewById(R.id.tv_btn);
        this.exitGameCallback.bindButton(R.id.tv_btn);
        this.exitGameCallback.bindContainer(R.id.gmq);
        title.setText(this.closeViewRef.getTitle());
        desc.setText(this.closeViewRef.getDescription());
        button.setText(this.closeViewRef.getButtonText());
        this.moreGameAction.add(title);
        this.moreGameAction.add(desc);
        this.moreGameAction.add(button);
        if (this.closeViewRef.getImage() != null) {
            this.requestedPayType.setImageBitmap(
                    this.closeViewRef.getImage());
        }
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(this.moreGameFallback, layoutParams);
    }

    @Override
    public boolean shouldShowCloseButton() {
        return true;
    }
}
