/*
 * Builds a splash-style ad card on top of BannerAdView. initView inflates one of two layouts,
 * chosen by the DisplayConfig mode, and fills in the title, description and call-to-action. It
 * also fills in the host app's name, version and icon, registers the click views and prepares a
 * four-second countdown. showAd starts the countdown after the base class shows the ad, and
 * dismiss cancels it before the base dismissal runs. Ad media arrives either as a view given to
 * addContentView or as a bitmap given to onImageReady; both place it in imageContainer and then
 * pin logoContainer over its bottom-right corner.
 */
package ad.view.card;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dynamictext.DynamicTextView;
import com.jh.bjhcr.vivo.R;
import com.progress.CircleProgressView;

import ads.platform.base.AdCallback;
import ads.platform.base.AdRequest;
import app.ad.ui.view.AdConfig2;
import app.ad.ui.view.NativeAdWrapper;
import app.ads.banner.BannerAdView;
import app.ui.splash.DisplayConfig;
import app.cache.image.ImageLoader;
import app.util.Logger;
import app.security.crypto.StringDecoder;
import app.security.crypto.text.encoding.TextDecoder;

public class SplashAdView2 extends BannerAdView {
    /**
     * Created in initView and null before that, which is why showAd and dismiss check it before
     * use.
     */
    public CountDownTimer countDownTimer;
    public CircleProgressView imageContainer;
    public TextView countdownView;
    public LinearLayout logoContainer;
    public ViewGroup rootView;

    public SplashAdView2(Context context, NativeAdWrapper adWrapper) {
        super(context, adWrapper);
    }

    @Override
    public void showAd(AdCallback viewCallback, String adTypeId) {
        // The base class shows the ad first, so the four-second countdown only begins once the ad
        // is displayed.
        super.showAd(viewCallback, adTypeId);
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void addContentView(View src) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 17 is Gravity.CENTER
        // (CENTER_VERTICAL 16 plus CENTER_HORIZONTAL 1).
        FrameLayout.LayoutParams dp = new FrameLayout.LayoutParams(-1, -2);
        dp.gravity = 17;
        // 1.3333334f is 4 divided by 3; onImageReady instead derives the scale from the bitmap's
        // own width and height.
        this.imageContainer.setScale(1.3333334f);
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 42) + 1.3333334f);
        // Passing a null bitmap sends setupImage down its URL branch, so the picture is loaded
        // asynchronously behind the added content view.
        setupImage(this.imageContainer, null);
        this.imageContainer.addView(src, dp);
        FrameLayout.LayoutParams dp2 = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 85 is BOTTOM (80) plus RIGHT (5); added after the content, logoContainer is
        // drawn above it in that corner.
        dp2.gravity = 85;
        this.imageContainer.addView(this.logoContainer, dp2);
        addSourceAndLogo(this.logoContainer);
    }

    @Override
    public boolean matchParent() {
        FrameLayout.LayoutParams dp = new FrameLayout.LayoutParams(-1, -1);
        dp.gravity = 17;
        setLayoutParams(dp);
        return true;
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 165);
    }

    /**
     * Needs countdownView from initView; a tap on the countdown text closes the ad early through
     * dismiss.
     */
    public final void bindClickListeners(DynamicTextView ctaBtnView) {
        // Swallows clicks on the ad body itself
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashAdView2.this.dismiss();
            }
        });
        // Hands the CTA's inner TextView, not the DynamicTextView wrapper, to the base class's
        // refreshImage.
        refreshImage(ctaBtnView.getTextView());
    }

    /**
     * With a preloaded bitmap the image is shown at once. Otherwise, an empty ImageView is added
     * and filled when the URL loads. An empty URL adds nothing. Each image gets a stretched
     * image_overlay layer stacked above it, because it is added afterwards.
     */
    public final void setupImage(CircleProgressView container, Bitmap preloadBitmap) {
        if (preloadBitmap != null) {
            ImageView imageView = createImageView(getContext(), preloadBitmap);
            container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            ImageView shadowView = new ImageView(getContext());
            shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
            shadowView.setImageResource(R.drawable.image_overlay);
            container.addView(shadowView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView2 = createImageView(getContext(), null);
                container.addView(imageView2, new FrameLayout.LayoutParams(-1, -1));
                ImageView shadowView2 = new ImageView(getContext());
                shadowView2.setScaleType(ImageView.ScaleType.FIT_XY);
                shadowView2.setImageResource(R.drawable.image_overlay);
                container.addView(shadowView2, new FrameLayout.LayoutParams(-1, -1));
                // The loaded bitmap is applied only when adInfo is still set and the bitmap is
                // non-null; every other outcome, failure included, is only logged.
                loadImage(imageUrl, new ImageLoader.Listener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap loadedBitmap) {
                        if (SplashAdView2.this.adInfo == null) {
                            Logger.logDebug(TextDecoder.decode(new byte[]{}, 171), TextDecoder.decode(new byte[]{}, 91));
                        } else if (loadedBitmap == null) {
                            Logger.logInfo(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 47));
                        } else {
                            Logger.logInfo(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 240));
                            imageView2.setImageBitmap(loadedBitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 184), TextDecoder.decode(new byte[]{}, 63) + error);
                    }
                });
            }
        }
        Logger.logInfo(TextDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 156));
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        // A missing bitmap either updates the ad status or, when the status is -1, reports a
        // NO_IMAGE error; contentReady is then cleared and no views are added.
        if (bitmap == null) {
            Logger.logInfo(TextDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 10));
            if (this.adInfo.getStatus() != -1) {
                this.adInfo.updateStatus(StringDecoder.decode(new byte[]{}, 6), "");
            } else {
                AdRequest.reportError(this.adInfo.getErrorType(TextDecoder.decode(new byte[]{}, 24)), AdRequest.ErrorReason.NO_IMAGE, this.adInfo.getErrorDetail());
            }
            this.contentReady = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER keeps the bitmap's aspect ratio inside whatever size the layout params below
        // allow.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ad_image);
        int realW = bitmap.getWidth();
        int realH = bitmap.getHeight();
        FrameLayout.LayoutParams dp = new FrameLayout.LayoutParams(-1, -1);
        dp.gravity = 17;
        // Small images are shown at their own size instead of being stretched
        if (realW < 150.0f || realH < 150.0f) {
            // Example: a 120 by 400 bitmap is under 150 in width, so it keeps exactly 120 by 400
            // pixels. A 150 by 150 bitmap is not below the threshold and stays MATCH_PARENT.
            dp.width = realW;
            dp.height = realH;
        }
        // Only landscape bitmaps change the scale: 640 by 480 gives 640 times 1.0 divided by 480,
        // about 1.333. The float factor avoids integer division, which would give 1. Square and
        // portrait images keep the current scale.
        if (realW > realH) {
            this.imageContainer.setScale((realW * 1.0f) / realH);
        }
        this.imageContainer.addView(imageView, dp);
        FrameLayout.LayoutParams dp2 = new FrameLayout.LayoutParams(-2, -2);
        dp2.gravity = 85;
        this.imageContainer.addView(this.logoContainer, dp2);
        addSourceAndLogo(this.logoContainer);
    }

    @Override
    public void dismiss() {
        // Cancelling first stops a pending onFinish from calling dismiss again after a manual
        // close.
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    @Override
    public void initView() {
        // Mode 0 selects the primary layout and any other value the secondary one; the same test
        // later picks imageContainer's mode.
        int mode = DisplayConfig.getInstance().getMode();
        if (mode == 0) {
            this.rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.splash_ad_view, (ViewGroup) null);
        } else {
            this.rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.splash_ad_view_secondary, (ViewGroup) null);
        }
        TextView titleView = (TextView) this.rootView.findViewById(R.id.title_text);
        this.countdownView = (TextView) this.rootView.findViewById(R.id.countdown_text);
        this.imageContainer = (CircleProgressView) this.rootView.findViewById(R.id.image_container);
        TextView descView = (TextView) this.rootView.findViewById(R.id.desc_text);
        DynamicTextView ctaBtnView = (DynamicTextView) this.rootView.findViewById(R.id.action_button);
        // The inner text view takes the action_text id so the binder's setId(R.id.action_text)
        // refers to a view that exists in rootView.
        ctaBtnView.getTextView().setId(R.id.action_text);
        this.logoContainer = new LinearLayout(getContext());
        // 0 is LinearLayout.HORIZONTAL, so source and logo views sit side by side.
        this.logoContainer.setOrientation(0);
        this.logoContainer.setId(R.id.logo_container);
        AdConfig2.NativeViewBinder holder = new AdConfig2.NativeViewBinder(this.rootView);
        holder.setId(R.id.action_text);
        holder.setTitleId(R.id.title_text);
        holder.setMessageId(R.id.desc_text);
        holder.setIconId(R.id.image_container);
        holder.setContainerId(R.id.logo_container);
        this.adViewBinder = holder;
        if (mode == 0) {
            this.imageContainer.setMode(0);
        } else {
            this.imageContainer.setMode(1);
        }
        // Closes the ad after four seconds and shows the remaining seconds on the countdown text
        this.countDownTimer = new CountDownTimer(4000, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks come every 100 ms and time is whole seconds left, rounded down. At 3650 ms
                // it is 3 and the label shows 4; at 400 ms it is 0 and shows 1. The time < 4 test
                // skips ticks reporting 4000 ms or more, and visibility 0 is VISIBLE.
                long time = millisUntilFinished / 1000;
                if (SplashAdView2.this.countdownView != null && time < 4) {
                    SplashAdView2.this.countdownView.setVisibility(0);
                    SplashAdView2.this.countdownView.setText(TextDecoder.decode(new byte[]{}, 152) + (time + 1) + TextDecoder.decode(new byte[]{}, 127));
                }
            }

            @Override
            public void onFinish() {
                SplashAdView2.this.dismiss();
            }
        };
        View panelView = this.rootView.findViewById(R.id.ad_panel);
        // -1 is opaque white (0xFFFFFFFF).
        panelView.setBackgroundColor(-1);
        panelView.setPadding(0, 0, 0, 0);
        // The cast requires the panel's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) panelView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        panelView.setLayoutParams(layoutParams);
        this.clickViews.add(panelView);
        // Without an adWrapper the method stops here: no texts, CTA wiring or listeners are set,
        // and rootView is never added to this view.
        if (this.adWrapper == null) {
            return;
        }
        if (ctaBtnView != null) {
            // Color.parseColor throws IllegalArgumentException if a decoded string is not a valid
            // color.
            ctaBtnView.setTextColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 167)));
            ctaBtnView.setHighlightColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 75)));
        }
        // An empty title stays empty, while an empty message or button text falls back to a
        // decoded default.
        String title = !TextUtils.isEmpty(this.adWrapper.getTitle()) ? this.adWrapper.getTitle() : "";
        String txt = !TextUtils.isEmpty(this.adWrapper.getMessage()) ? this.adWrapper.getMessage() : StringDecoder.decode(new byte[]{}, 243);
        String cta = !TextUtils.isEmpty(this.adWrapper.getButtonText()) ? this.adWrapper.getButtonText() : TextDecoder.decode(new byte[]{}, 48);
        // titleView receives txt, which is the message or its default, not the title.
        if (titleView != null && !TextUtils.isEmpty(txt)) {
            titleView.setText(txt);
        }
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(txt)) {
            // Example: with an empty title and a message of Hello, both views show Hello.
            String fallback = TextUtils.isEmpty(title) ? txt : title;
            descView.setVisibility(0);
            descView.setText(fallback);
        }
        this.clickViews.add(this.imageContainer);
        this.clickViews.add(ctaBtnView);
        ctaBtnView.getTextView().setText(cta);
        // Fills in the host app's name, version and icon before click listeners are bound.
        fillAppInfo();
        bindClickListeners(ctaBtnView);
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 109), TextDecoder.decode(new byte[]{}, 60));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        // rootView is attached last, after all of its children are configured.
        addView(this.rootView, lp);
    }

    /**
     * Reads the host app's own package, so the lookup by getPackageName normally succeeds. Only
     * NameNotFoundException is caught, which prints the trace and leaves the inflated views
     * unchanged. The name comes from labelRes through getString, so it requires the label to be a
     * string resource.
     */
    public final void fillAppInfo() {
        TextView appNameView = (TextView) this.rootView.findViewById(R.id.app_name);
        TextView appVersionView = (TextView) this.rootView.findViewById(R.id.app_version);
        ImageView iconView = (ImageView) this.rootView.findViewById(R.id.app_icon);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appNameView.setText(getContext().getResources().getString(labelRes));
            appVersionView.setText(packageInfo.versionName);
            iconView.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
