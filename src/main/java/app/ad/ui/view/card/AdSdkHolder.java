/*
 * Builds a full-screen native ad card on top of BannerAdView. bindViews first calls resolveLayout,
 * which picks and inflates one of two layouts from the ad's pay type and sets panelView. It then
 * looks up the title, description, call-to-action, media and close views inside that layout and
 * fills them from the wrapped ad. Later, attachContent or showBitmap fills the media view:
 * buildCard lays an image, given or loaded from a URL, under a stretched overlay drawable, and the
 * content and the bottom-right bottomBar go on top. showAd reveals the close button after an
 * interval and starts a pulsing animation, and dismiss recycles any bitmap the card kept.
 */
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

    /**
     * Set by resolveLayout to 16 or 17, because any other pay type is replaced by 16. formatCode
     * changes text only when it is 16.
     */
    public int cardType;

    /**
     * Root of the inflated layout (R.id.g1f). It is null until resolveLayout runs, and
     * setupListeners and showAd both read it.
     */
    public View panelView;

    /**
     * Receives, in order, the image and overlay from buildCard, then the content or fitted image,
     * then bottomBar, so later children draw above earlier ones.
     */
    public CircleProgressView mediaView;
    /**
     * Built in code rather than found in the layout. It gets the id R.id.est, is placed at the
     * bottom-right of mediaView and is filled by addSourceAndLogo.
     */
    public LinearLayout bottomBar;

    public TextView descView;
    public TextView ctaView;
    public TextView titleView;

    /**
     * Holds either the RGB_565 copy made in showBitmap or the bitmap handed over by the image
     * loader in buildCard. dismiss recycles it.
     */
    public Bitmap backgroundBitmap;
    public ImageView closeButton;

    public int layoutResId;

    public AdSdkHolder(@NonNull Context context, @NonNull NativeAdWrapper adWrapper) {
        super(context, adWrapper);
    }

    @Override
    public boolean setupLayout() {
        // The holder itself fills its parent and is centered, while resolveLayout gives the
        // inflated card inside it a wrapped height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void bindViews() {
        // Must run first, because it inflates the card and sets panelView. The binder and every
        // findViewById below depend on that; before it, the lookups find nothing.
        resolveLayout();
        // Maps layout ids to the binder's slots, and the binder is then stored in the inherited
        // adViewBinder field.
        AdConfig2.NativeViewBinder binder = new AdConfig2.NativeViewBinder(panelView);
        binder.bindRequestedPayType(R.id.ib3);
        binder.bindRemoteUrl(R.id.ark);
        binder.bindInitialized(R.id.est);
        binder.bindDefaultPayType(R.id.title_text);
        binder.bindCachedPayType(R.id.r6r);
        adViewBinder = binder;

        closeButton = (ImageView) findViewById(R.id.jm);
        bottomBar = new LinearLayout(getContext());
        descView = findViewById(R.id.title_text);
        mediaView = findViewById(R.id.ark);
        titleView = findViewById(R.id.r6r);
        ctaView = findViewById(R.id.ib3);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setId(R.id.est);

        // Registers the panel, media and call-to-action views as click areas. The description
        // joins them only when the layout has one.
        clickViews.add(panelView);
        clickViews.add(mediaView);
        clickViews.add(ctaView);

        String titleStr = "";
        if (!TextUtils.isEmpty(adWrapper.getTitle())) {
            titleStr = adWrapper.getTitle();
        }
        // An empty or null title hides the view with INVISIBLE, so it keeps its space in the
        // layout instead of collapsing.
        if (!TextUtils.isEmpty(titleStr)) {
            titleView.setText(titleStr);
        } else {
            titleView.setVisibility(INVISIBLE);
        }
        // Both the subtitle and the fallback from StringDecoder pass through formatCode, so the
        // type-16 split applies to either.
        String actionText = adWrapper.getSubtitle();
        if (!TextUtils.isEmpty(actionText)) {
            actionText = formatCode(actionText);
        } else {
            actionText = formatCode(StringDecoder.decode(new byte[]{}, 108));
        }
        ctaView.setText(actionText);

        // The description view is optional in a layout. When present, it shows the ad description
        // or a fallback from StringDecryptor and becomes clickable.
        if (descView != null) {
            String descText = "";
            if (!TextUtils.isEmpty(adWrapper.getDescription())) {
                descText = adWrapper.getDescription();
            }
            if (TextUtils.isEmpty(descText)) {
                descText = StringDecryptor.decryptWithKey(new byte[]{}, 55);
            }
            descView.setText(descText);
            clickViews.add(descView);
        }

        // Runs after the lookups because it uses closeButton and panelView. The close button then
        // stays hidden until showAd reveals it.
        setupListeners(ctaView);
        closeButton.setVisibility(INVISIBLE);
    }

    // Splits four-character text in the middle when the type-16 layout is in use.
    public final String formatCode(String actionText) {
        // Example: with cardType 16, "ABCD" becomes "AB", then the string from StringDecryptor,
        // then "CD". "ABC", "ABCDE", or any text under type 17, comes back unchanged.
        if (!TextUtils.isEmpty(actionText) && actionText.length() == 4 && cardType == 16) {
            return actionText.substring(0, 2) + StringDecryptor.decryptWithKey(new byte[]{}, 11) + actionText.substring(2);
        }
        return actionText;
    }

    // Picks the card layout by type (16 or 17); unknown types fall back to 16.
    public final void resolveLayout() {
        // The pay type from adInfo decides the layout: 16 gives R.layout.bje and 17 gives
        // R.layout.o03.
        cardType = adInfo.getPayType();
        switch (cardType) {
            case 16 -> layoutResId = R.layout.bje;
            case 17 -> layoutResId = R.layout.o03;
            default -> {
                // An unknown type is reported through adInfo.reportError and then treated as 16,
                // so cardType matches the layout that formatCode assumes.
                cardType = 16;
                adInfo.reportError(StringDecryptor.decryptWithKey(new byte[]{}, 8),
                        StringDecoder.decode(new byte[]{}, 73));
                layoutResId = R.layout.bje;
            }
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Inflating with a null root drops the layout root's own params, so these centered
        // MATCH_PARENT by WRAP_CONTENT params apply instead.
        addView(LayoutInflater.from(getContext()).inflate(layoutResId, null), layoutParams);
        // The colour string must be one that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        setBackgroundColor(Color.parseColor(StringDecryptor.decryptWithKey(new byte[]{}, 202)));
        panelView = findViewById(R.id.g1f);
    }

    public final void setupListeners(TextView actionView) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        adWrapper.setAdStateListener(new AdContent.AdStateListener() {
        });
        // Runs on each layout pass. While the R.id.xq4 child is narrower or shorter than the
        // panel, it is given the panel's width and height; once it covers the panel both ways, the
        // listener removes itself. Example: a panel of 1080x600 with a child of 1080x500 resizes
        // the child to 1080x600, and the next pass removes the listener.
        panelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) panelView.getLayoutParams();
                int rootWidth = panelView.getWidth();
                int rootHeight = panelView.getHeight();
                View inflationView = panelView.findViewById(R.id.xq4);
                int width = inflationView.getWidth();
                int height = inflationView.getHeight();
                if (width < rootWidth || height < rootHeight) {
                    layoutParams.width = rootWidth;
                    layoutParams.height = rootHeight;
                    inflationView.setLayoutParams(layoutParams);
                } else {
                    panelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Closing goes through dismiss, so the kept bitmap is recycled as well.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void showAd(AdResponse adWrapper, String mIsShown) {
        super.showAd(adWrapper, mIsShown);

        // A positive interval delays the close button by that many milliseconds, using a Handler
        // on the calling thread's looper. For example, 3000 shows it three seconds after showAd,
        // while zero or a negative value shows it at once.
        int closeDelay = getIntervalMs(adInfo);
        if (closeDelay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(VISIBLE);
                }
            }, closeDelay);
        } else {
            closeButton.setVisibility(VISIBLE);
        }

        View buttonLayout = panelView.findViewById(R.id.btn_layout);
        // Both animators take R.id.btn_layout from 1 down to 0.8 and back to 1, repeating forever.
        // setDuration on the set gives each cycle 1000 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(buttonLayout, StringDecryptor.decryptWithKey(new byte[]{}, 240), 1f, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(buttonLayout, StringDecoder.decode(new byte[]{}, 84), 1f, 0.8f, 1f);

        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);
        // Stored in the inherited animator field rather than a local, so the running set stays
        // reachable after this method returns.
        animator = animatorSet;
        animator.start();
    }

    @Override
    public void attachContent(View adContainer) {
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentParams.gravity = Gravity.CENTER;
        mediaView.setProgress(1.6f);
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 92),
                StringDecoder.decode(new byte[]{}, 238) + 1.6f);
        // buildCard runs first, so its image and overlay sit underneath the ad content added next.
        buildCard(mediaView, adWrapper.getBitmap());
        // A ConstraintLayout container is added without new params, while any other container is
        // stretched to fill mediaView and centered.
        if (adContainer instanceof ConstraintLayout) {
            mediaView.addView(adContainer);
        } else {
            mediaView.addView(adContainer, contentParams);
        }

        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tagParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaView.addView(bottomBar, tagParams);
        addSourceAndLogo(bottomBar);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView cardImageView = new ImageView(getContext());
        cardImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cardImageView.setImageBitmap(bitmap);
        cardImageView.setId(R.id.a7k);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;

        // A mutable RGB_565 copy is kept instead of the caller's bitmap, so on this path dismiss
        // recycles only the copy. The copy is drawn by buildCard under the overlay.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        buildCard(mediaView, backgroundBitmap);

        // Added after buildCard, so the FIT_CENTER image of the original bitmap sits above the
        // stretched overlay.
        mediaView.addView(cardImageView, imageParams);

        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tagParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaView.addView(bottomBar, tagParams);
        addSourceAndLogo(bottomBar);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The isRecycled check and the reset to null make a second dismiss skip the bitmap.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * Fills cardView in one of three ways. A given bitmap goes into an image view with the
     * R.drawable.wuw overlay stretched over it. Without a bitmap but with an image URL, an empty
     * image view and the overlay are added at once, and the picture arrives later through
     * loadImage. With neither, the card gets a plain background colour.
     */
    public final void buildCard(CircleProgressView cardView, Bitmap cardBitmap) {
        if (cardBitmap != null) {
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            ImageView imageView = createImageView(getContext(), cardBitmap);
            cardView.addView(imageView, imageParams);

            FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ImageView bgImageView = new ImageView(getContext());
            bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            bgImageView.setImageResource(R.drawable.wuw);
            cardView.addView(bgImageView, bgParams);
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                // The empty image view is captured by the listener, which fills it when the load
                // succeeds, so the picture stays below the overlay.
                ImageView imageView = createImageView(getContext(), null);
                cardView.addView(imageView, imageParams);

                FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                ImageView bgImageView = new ImageView(getContext());
                bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                bgImageView.setImageResource(R.drawable.wuw);
                cardView.addView(bgImageView, bgParams);

                ImageLoader.Listener listener = new ImageLoader.Listener() {
                    @Override
                    public void onBitmapLoaded(String s, Bitmap bitmap) {
                        // With adInfo null, the result is only logged and dropped.
                        if (adInfo == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 63),
                                    StringDecryptor.decryptWithKey(new byte[]{}, 86));
                            return;
                        }
                        // A successful callback with no bitmap is handled like a failure, and the
                        // card falls back to a background colour.
                        if (bitmap == null) {
                            Logger.logInfo(StringDecryptor.decryptWithKey(new byte[]{}, 182),
                                    StringDecoder.decode(new byte[]{}, 129));
                            cardView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 95)));
                            return;
                        }
                        Logger.logInfo(StringDecryptor.decryptWithKey(new byte[]{}, 143),
                                StringDecryptor.decryptWithKey(new byte[]{}, 211));
                        // The loaded bitmap is kept in backgroundBitmap, so dismiss recycles it
                        // too.
                        backgroundBitmap = bitmap;
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(String s, String message) {
                        if (adInfo == null) {
                            Logger.logDebug(StringDecryptor.decryptWithKey(new byte[]{}, 250),
                                    StringDecryptor.decryptWithKey(new byte[]{}, 103));
                            return;
                        }
                        Logger.logInfo(StringDecryptor.decryptWithKey(new byte[]{}, 110),
                                StringDecoder.decode(new byte[]{}, 134) + message);
                        cardView.setBackgroundColor(Color.parseColor(StringDecryptor.decryptWithKey(new byte[]{}, 154)));
                    }
                };
                loadImage(imageUrl, listener);
            } else {
                cardView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 189)));
            }
        }
        // This log runs at once on every path, before any URL load has finished.
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 150),
                StringDecoder.decode(new byte[]{}, 110));
    }

    @Override
    public String getDefaultText() {
        // Supplies the base class's default text from StringDecryptor.
        return StringDecryptor.decryptWithKey(new byte[]{}, 160);
    }
}
