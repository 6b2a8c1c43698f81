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

    public static int remoteUrl = 100;
    static {
        StringDecoder.decode(new byte[]{}, 32);
    }

    public Bitmap requestedPayType;
    public TextView privilegeCallback;
    public CircleProgressView cachedPayType;
    public LinearLayout defaultPayType;
    public RelativeLayout vivoPrivilegeCallback;
    public ViewGroup moreGameFallback;

    public static Bitmap getRequestedPayType(AdPlatform adPlatform) {
        return adPlatform.requestedPayType;
    }

    public static AdRequest getAdRequest(AdPlatform adPlatform) {
        return adPlatform.adRequest;
    }

    public static AdRequest getPrivilegeCallback(AdPlatform adPlatform) {
        return adPlatform.adRequest;
    }

    public static Bitmap setRequestedPayType(final AdPlatform adPlatform, final Bitmap bitmap) {
        adPlatform.requestedPayType = bitmap;
        return bitmap;
    }


    public AdPlatform(@NonNull Context context, NativeAdWrapper nativeAdWrapper) {
        super(context, nativeAdWrapper);
    }


    @Override
    public void bindAd(AdCallback adCallback, String stringDecoder) {
        super.bindAd(adCallback, stringDecoder);
        AnimatorSet animatorSet1 = new AnimatorSet();
        ObjectAnimator rotation = ObjectAnimator.ofFloat(privilegeCallback, DecryptionKt.decryptWithKey(new byte[]{}, 225), 0,
                15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        rotation.setRepeatCount(-1);
        animatorSet1.setDuration(1000);
        animatorSet1.play(rotation);
        animatorSet = animatorSet1;
        animatorSet.start();
    }

    @Override
    public void addAdView(View view) {
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        attachBitmapView(cachedPayType, closeViewRef.getImageBitmap());
        cachedPayType.addView(view, params);
        addSourceAndLogo(defaultPayType);
    }

    @Override
    public boolean setupLayout() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(getContext(), remoteUrl)));
        return true;
    }

    @Override
    public String getDefaultTitle() {
        return StringDecoder.decode(new byte[]{}, 184);
    }

    @Override
    public void refreshImage(TextView textView) {
        closeViewRef.setStateListener(new AdContent.AdStateListener() {
        });
    }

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
                    public void onBitmapLoaded(String can, Bitmap bitmapImage) {
                        if (getPrivilegeCallback(AdPlatform.this) == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 99), DecryptionKt.decryptWithKey(new byte[]{}, 158));
                            return;
                        }

                        if (bitmapImage == null) {
                            Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 221));
                            layout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 8)));
                            return;
                        }

                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 133));
                        setRequestedPayType(AdPlatform.this, bitmapImage);
                        imageView2.setImageBitmap(getRequestedPayType(AdPlatform.this));

                    }

                    @Override
                    public void onLoadFailed(String can, String errorMsg) {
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

        if (width == height && (width < 150 || height < 150)) {
            params.width = width;
            params.height = height;
        }
        // 缓存下 bitmap
        requestedPayType = bitmapImage.copy(Bitmap.Config.RGB_565, true);
        Bitmap bluredBitmap = requestedPayType;
        attachBitmapView(cachedPayType, bluredBitmap);
        cachedPayType.addView(imageView, params);
        addSourceAndLogo(defaultPayType);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (requestedPayType != null && !requestedPayType.isRecycled()) {
            requestedPayType.recycle();
            requestedPayType = null;
        }
    }

    @Override
    public void moreGameAction() {
        moreGameFallback = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.zz_, null);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -2);
        ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
        addView(moreGameFallback, params);

        vivoPrivilegeCallback = findViewById(R.id.g1f);
        privilegeCallback = findViewById(R.id.ib3);
        TextView titleTextView = findViewById(R.id.title_text);
        TextView titleTextView2 = findViewById(R.id.r6r);
        cachedPayType = findViewById(R.id.ark);
        ImageView imageView = findViewById(R.id.jm);
        defaultPayType = new LinearLayout(getContext());
        defaultPayType.setOrientation(LinearLayout.HORIZONTAL);
        defaultPayType.setId(R.id.est);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vivoPrivilegeCallback.addView(defaultPayType, params2);
        NativeViewHelper.NativeViewBinder build = new NativeViewHelper.NativeViewBinder(moreGameFallback);
        build.setPrivilegeViewId(R.id.ib3);
        build.setImageViewId(R.id.ark);
        build.setDefaultPayTypeId(R.id.est);
        build.setTitleId(R.id.title_text);
        build.setSubtitleId(R.id.r6r);
        this.exitGameCallback = build;
        ViewGroup.LayoutParams params4 = cachedPayType.getLayoutParams();
        params4.width = 16 * DimenUtil.dpToPx(getContext(), remoteUrl) / 9;
        cachedPayType.setLayoutParams(params4);
        moreGameAction.add(vivoPrivilegeCallback);
        moreGameAction.add(cachedPayType);
        moreGameAction.add(privilegeCallback);
        moreGameAction.add(titleTextView);

        String subTitle = !TextUtils.isEmpty(closeViewRef.getSubtitle()) ? closeViewRef.getSubtitle() : "";
        if (!TextUtils.isEmpty(subTitle)) {
            titleTextView2.setText(subTitle);
        } else {
            titleTextView2.setVisibility(View.INVISIBLE);
        }
        String buttonText = closeViewRef.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            privilegeCallback.setText(buttonText);
        } else {
            privilegeCallback.setText(StringDecoder.decode(new byte[]{}, 117));
        }
        String title = !TextUtils.isEmpty(closeViewRef.getTitle()) ? closeViewRef.getTitle() : DecryptionKt.decryptWithKey(new byte[]{}, 120);
        titleTextView.setText(title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        refreshImage(privilegeCallback);
    }
}
