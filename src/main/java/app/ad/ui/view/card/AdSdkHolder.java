package app.ad.ui.view.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.cache.image.ImageLoader;
import app.util.Logger;
import app.ad.ui.agent.AdResponse;
import app.ad.ui.view.AdConfig2;
import app.ad.ui.view.AdContent;
import app.ad.ui.view.NativeAdWrapper;
import app.ads.banner.BannerAdView;
import app.security.crypto.StringDecoder;
import app.core.base.security.crypto.StringDecryptor;
import com.hysgzb.CircleProgressView;
import com.jh.bjhcr.vivo.R;

public class AdSdkHolder extends BannerAdView {

    public int loaded;

    public View vivoPrivilegeCallback;

    public CircleProgressView remoteUrl;
    public LinearLayout initialized;

    public TextView defaultPayType;
    public TextView requestedPayType;
    public TextView cachedPayType;

    public Bitmap privilegeCallback;
    public ImageView moreGameFallback;

    public int layoutResId;

    public AdSdkHolder(@NonNull Context context, @NonNull NativeAdWrapper adWrapper) {
        super(context, adWrapper);
    }

    @Override
    public boolean setupLayout() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void bindViews() {
        resolveLayout();
        AdConfig2.NativeViewBinder binder = new AdConfig2.NativeViewBinder(vivoPrivilegeCallback);
        binder.bindRequestedPayType(R.id.ib3);
        binder.bindRemoteUrl(R.id.ark);
        binder.bindInitialized(R.id.est);
        binder.bindDefaultPayType(R.id.title_text);
        binder.bindCachedPayType(R.id.r6r);
        exitGameCallback = binder;

        moreGameFallback = (ImageView) findViewById(R.id.jm);
        initialized = new LinearLayout(getContext());
        defaultPayType = findViewById(R.id.title_text);
        remoteUrl = findViewById(R.id.ark);
        cachedPayType = findViewById(R.id.r6r);
        requestedPayType = findViewById(R.id.ib3);
        initialized.setOrientation(LinearLayout.HORIZONTAL);
        initialized.setId(R.id.est);

        moreGameAction.add(vivoPrivilegeCallback);
        moreGameAction.add(remoteUrl);
        moreGameAction.add(requestedPayType);

        String titleStr = "";
        if (!TextUtils.isEmpty(closeViewRef.getTitle())) {
            titleStr = closeViewRef.getTitle();
        }
        if (!TextUtils.isEmpty(titleStr)) {
            cachedPayType.setText(titleStr);
        } else {
            cachedPayType.setVisibility(INVISIBLE);
        }
        String actionText = closeViewRef.getSubtitle();
        if (!TextUtils.isEmpty(actionText)) {
            actionText = formatCode(actionText);
        } else {
            actionText = formatCode(StringDecoder.decode(new byte[]{}, 108));
        }
        requestedPayType.setText(actionText);

        if (defaultPayType != null) {
            String descText = "";
            if (!TextUtils.isEmpty(closeViewRef.getDescription())) {
                descText = closeViewRef.getDescription();
            }
            if (TextUtils.isEmpty(descText)) {
                descText = StringDecryptor.decryptWithKey(new byte[]{}, 55);
            }
            defaultPayType.setText(descText);
            moreGameAction.add(defaultPayType);
        }

        setupListeners(requestedPayType);
        moreGameFallback.setVisibility(INVISIBLE);
    }

    // Splits four-character text in the middle when the type-16 layout is in use.
    public final String formatCode(String actionText) {
        if (!TextUtils.isEmpty(actionText) && actionText.length() == 4 && loaded == 16) {
            return actionText.substring(0, 2) + StringDecryptor.decryptWithKey(new byte[]{}, 11) + actionText.substring(2);
        }
        return actionText;
    }

    // Picks the card layout by type (16 or 17); unknown types fall back to 16.
    public final void resolveLayout() {
        loaded = agentHandlers.getPayType();
        switch (loaded) {
            case 16 -> layoutResId = R.layout.bje;
            case 17 -> layoutResId = R.layout.o03;
            default -> {
                loaded = 16;
                agentHandlers.reportError(StringDecryptor.decryptWithKey(new byte[]{}, 8),
                        StringDecoder.decode(new byte[]{}, 73));
                layoutResId = R.layout.bje;
            }
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(LayoutInflater.from(getContext()).inflate(layoutResId, null), layoutParams);
        setBackgroundColor(Color.parseColor(StringDecryptor.decryptWithKey(new byte[]{}, 202)));
        vivoPrivilegeCallback = findViewById(R.id.g1f);
    }

    public final void setupListeners(TextView viewById) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        closeViewRef.setAdStateListener(new AdContent.AdStateListener() {
        });
        vivoPrivilegeCallback.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vivoPrivilegeCallback.getLayoutParams();
                int rootWidth = vivoPrivilegeCallback.getWidth();
                int rootHeight = vivoPrivilegeCallback.getHeight();
                View inflationView = vivoPrivilegeCallback.findViewById(R.id.xq4);
                int width = inflationView.getWidth();
                int height = inflationView.getHeight();
                if (width < rootWidth || height < rootHeight) {
                    layoutParams.width = rootWidth;
                    layoutParams.height = rootHeight;
                    inflationView.setLayoutParams(layoutParams);
                } else {
                    vivoPrivilegeCallback.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        moreGameFallback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void showAd(AdResponse adWrapper, String mIsShown) {
        super.showAd(adWrapper, mIsShown);

        int requestTextAdDelay = getIntervalMs(agentHandlers);
        if (requestTextAdDelay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    moreGameFallback.setVisibility(VISIBLE);
                }
            }, requestTextAdDelay);
        } else {
            moreGameFallback.setVisibility(VISIBLE);
        }

        View imageViewView = vivoPrivilegeCallback.findViewById(R.id.btn_layout);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageViewView, StringDecryptor.decryptWithKey(new byte[]{}, 240), 1f, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageViewView, StringDecoder.decode(new byte[]{}, 84), 1f, 0.8f, 1f);

        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);
        exitGameFallback = animatorSet;
        exitGameFallback.start();
    }

    @Override
    public void attachContent(View adContainer) {
        FrameLayout.LayoutParams rcmdBidContainerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rcmdBidContainerParams.gravity = Gravity.CENTER;
        remoteUrl.setProgress(1.6f);
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 92),
                StringDecoder.decode(new byte[]{}, 238) + 1.6f);
        buildCard(remoteUrl, closeViewRef.getBitmap());
        if (adContainer instanceof ConstraintLayout) {
            remoteUrl.addView(adContainer);
        } else {
            remoteUrl.addView(adContainer, rcmdBidContainerParams);
        }

        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tagParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        remoteUrl.addView(initialized, tagParams);
        addSourceAndLogo(initialized);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView mCardAdImg = new ImageView(getContext());
        mCardAdImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mCardAdImg.setImageBitmap(bitmap);
        mCardAdImg.setId(R.id.a7k);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;

        privilegeCallback = bitmap.copy(Bitmap.Config.RGB_565, true);
        buildCard(remoteUrl, privilegeCallback);

        remoteUrl.addView(mCardAdImg, imageParams);

        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tagParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        remoteUrl.addView(initialized, tagParams);
        addSourceAndLogo(initialized);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (privilegeCallback != null && !privilegeCallback.isRecycled()) {
            privilegeCallback.recycle();
            privilegeCallback = null;
        }
    }

    public final void buildCard(CircleProgressView imageViewView, Bitmap mImgBitmap) {
        if (mImgBitmap != null) {
            FrameLayout.LayoutParams imageViewViewParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            ImageView imageView = createImageView(getContext(), mImgBitmap);
            imageViewView.addView(imageView, imageViewViewParams);

            FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ImageView bgImageView = new ImageView(getContext());
            bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            bgImageView.setImageResource(R.drawable.wuw);
            imageViewView.addView(bgImageView, bgParams);
        } else {
            String mIconUrl = getImageUrl();
            if (!TextUtils.isEmpty(mIconUrl)) {
                FrameLayout.LayoutParams imageViewViewParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                ImageView imageView = createImageView(getContext(), null);
                imageViewView.addView(imageView, imageViewViewParams);

                FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                ImageView bgImageView = new ImageView(getContext());
                bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                bgImageView.setImageResource(R.drawable.wuw);
                imageViewView.addView(bgImageView, bgParams);

                ImageLoader.Listener listener = new ImageLoader.Listener() {
                    @Override
                    public void onBitmapLoaded(String s, Bitmap bitmap) {
                        if (agentHandlers == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 63),
                                    StringDecryptor.decryptWithKey(new byte[]{}, 86));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.logInfo(StringDecryptor.decryptWithKey(new byte[]{}, 182),
                                    StringDecoder.decode(new byte[]{}, 129));
                            imageViewView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 95)));
                            return;
                        }
                        Logger.logInfo(StringDecryptor.decryptWithKey(new byte[]{}, 143),
                                StringDecryptor.decryptWithKey(new byte[]{}, 211));
                        privilegeCallback = bitmap;
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(String s, String message) {
                        if (agentHandlers == null) {
                            Logger.logDebug(StringDecryptor.decryptWithKey(new byte[]{}, 250),
                                    StringDecryptor.decryptWithKey(new byte[]{}, 103));
                            return;
                        }
                        Logger.logInfo(StringDecryptor.decryptWithKey(new byte[]{}, 110),
                                StringDecoder.decode(new byte[]{}, 134) + message);
                        imageViewView.setBackgroundColor(Color.parseColor(StringDecryptor.decryptWithKey(new byte[]{}, 154)));
                    }
                };
                loadImage(mIconUrl, listener);
            } else {
                imageViewView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 189)));
            }
        }
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 150),
                StringDecoder.decode(new byte[]{}, 110));
    }

    @Override
    public String getDefaultText() {
        return StringDecryptor.decryptWithKey(new byte[]{}, 160);
    }
}
