/*
 * Builds a native ad card on top of BannerAdView. initViews picks a layout from the ad's agent
 * type, inflates it, fills the title, body, call-to-action and icon from abandonAdCallback,
 * registers click targets and binder ids, and adds the inflated tree to this view. applyLayout
 * reads width and margins from the adInfo config, clamps them to the screen, resizes views per
 * template, and writes the final geometry back into the config. Media arrives either as a bitmap
 * through showBitmap or as a child view through addChildView, and both stack a background and an
 * overlay into mediaView first. The other methods use fields that initViews sets.
 */
package ad.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.hysgzb.CircleProgressView;
import com.jh.bjhcr.vivo.R;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import ads.platform.base.AdCallback;
import app.ad.ui.view.AdConfig2;
import app.ad.ui.view.NativeAdWrapper;
import app.ads.banner.BannerAdView;
import toast.DimenUtil;
import app.cache.image.ImageLoader;
import app.util.Logger;

public class NativeAdView2 extends BannerAdView {

    /**
     * Agent type from adInfo, limited to 0..6 by resolveLayoutId, which turns any other value into
     * 0. It picks the layout and the sizing branch in applyLayout.
     */
    public int templateType;
    public int layoutResId;

    public CircleProgressView mediaView;
    /**
     * Screen size in pixels from the default display metrics, captured in initViews. applyLayout
     * clamps against it, and template 1 copies it.
     */
    public int screenWidth, screenHeight;
    /**
     * Final card geometry in pixels. viewHeight equals viewWidth (a square) except for template 1,
     * which takes the screen size, and template 3, which uses 3/4 of the width.
     */
    public int viewWidth, viewHeight, marginLeft, marginTop;

    public LinearLayout contentLayout;
    /**
     * Holds either the RGB_565 copy made in showBitmap or the bitmap loaded in addMediaBackground,
     * so dismiss can recycle it.
     */
    public Bitmap adBitmap;
    public ImageView iconView,mainImageView;
    public ViewGroup rootView;
    public TextView titleView, bodyView, ctaView;

    public NativeAdView2(@NonNull Context context, @NonNull NativeAdWrapper adWrapper) {
        super(context, adWrapper);
    }

    @Override
    public void initViews() {
        // Runs first because the inflate call below needs layoutResId, and applyLayout later needs
        // templateType.
        resolveLayoutId();

        // The system service is looked up by a decoded name and cast to WindowManager. Its display
        // metrics supply the screen size.
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 48));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        // Inflated with no parent, so the root's XML layout params are not applied. The params
        // given to addView at the end take their place.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // Not every layout has every view. icon, title, body and cta are null-checked before use
        // below, while mainImageView and mediaView are used without checks.
        mainImageView = rootView.findViewById(R.id.jm);
        mediaView = (CircleProgressView) rootView.findViewById(R.id.ark);

        bodyView = (TextView) rootView.findViewById(R.id.r6r);
        ctaView = (TextView) rootView.findViewById(R.id.ib3);
        iconView = (ImageView) rootView.findViewById(R.id.czf);
        titleView = (TextView) rootView.findViewById(R.id.title_text);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.est);
        View closeBtn = rootView.findViewById(R.id.g1f);

        // The binder wraps rootView and is told which child ids hold the media, content, icon,
        // title, body and call-to-action, as each view is found present.
        AdConfig2.NativeViewBinder binder = new AdConfig2.NativeViewBinder(this.rootView);
        binder.bindMediaId(R.id.ark);
        binder.bindContentId(R.id.est);
        this.adViewBinder = binder;
        if (iconView != null) {
            binder.bindIconId(iconView.getId());
        }
        this.mediaView.setMediaType(1);
        // Views in clickViews are the ad's registered click targets. ctaView is added later, only
        // if the layout has it.
        this.clickViews.add(closeBtn);
        this.clickViews.add(mediaView);


        // The icon is loaded asynchronously, only when the layout has an icon view and the
        // callback has a non-empty URL. If adInfo is null when the bitmap arrives, the result is
        // only logged and dropped.
        if (iconView != null && !TextUtils.isEmpty(abandonAdCallback.getIconUrl())) {
            loadImage(abandonAdCallback.getIconUrl(), new ImageLoader.Listener() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    if (adInfo == null) {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 94), DecryptionKt.decrypt(new byte[]{}, 2));
                        return;
                    }
                    // Kept in the inherited iconBitmap field as well as being shown.
                    iconBitmap = bitmap;
                    iconView.setImageBitmap(iconBitmap);
                }

                @Override
                public void onLoadFailed(String url, String errorMessage) {

                }
            });
        }
        // The title and call-to-action start from decoded defaults, and the body starts empty.
        // Each is replaced only by non-empty text from abandonAdCallback.
        String adTitle = StringDecoder.decode(new byte[]{}, 214);
        String adBodyContent = "";
        String actionPrompt = DecryptionKt.decrypt(new byte[]{}, 229);
        if (!TextUtils.isEmpty(abandonAdCallback.getTitleText())) {
            adTitle = abandonAdCallback.getTitleText();
        }
        if (!TextUtils.isEmpty(abandonAdCallback.getBodyText())) {
            adBodyContent = abandonAdCallback.getBodyText();
        }
        if (!TextUtils.isEmpty(abandonAdCallback.getCtaText())) {
            actionPrompt = abandonAdCallback.getCtaText();
        }
        if (titleView != null) {
            titleView.setText(adTitle);
            adViewBinder.bindTitleId(titleView.getId());
        }
        // For example, title "Sale" with an empty body makes the body view show "Sale". The view
        // stays in its XML visibility only when both texts are empty.
        if (!TextUtils.isEmpty(adBodyContent) || !TextUtils.isEmpty(adTitle)) {
            // Fall back to the title when there is no body text
            if (TextUtils.isEmpty(adBodyContent)) {
                adBodyContent = adTitle;
            }
            if (bodyView != null) {
                bodyView.setVisibility(View.VISIBLE);
                bodyView.setText(adBodyContent);
                adViewBinder.bindBodyId(bodyView.getId());
            }
        }
        if (ctaView != null) {
            clickViews.add(ctaView);
            ctaView.setText(actionPrompt);
            // Binds R.id.ib3, the same id ctaView was looked up by.
            adViewBinder.bindCtaId(R.id.ib3);
        }
        // Stays hidden until showAd reveals it. Because a tap on it dismisses the card, dismissal
        // cannot start before then.
        mainImageView.setVisibility(View.INVISIBLE);
        bindClickListeners();
        // rootView fills this view and is centered in it.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER;
        addView(rootView, containerParams);
    }

    @Override
    public void showAd(AdCallback callback, String url) {
        // The base showAd runs first, then the reveal of mainImageView is scheduled.
        super.showAd(callback, url);


        // A delay of zero or less shows mainImageView at once. The no-argument Handler binds to
        // the calling thread's Looper, so a delayed reveal needs showAd called on a Looper thread
        // such as the main thread.
        int intervalDuration = getIntervalMs(adInfo);
        if (intervalDuration > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainImageView.setVisibility(VISIBLE);
                }
            }, intervalDuration);
        } else {
            mainImageView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // Foreground image with id a7k. It is added to mediaView after the background and overlay,
        // so in the FrameLayout it draws on top of them.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.a7k);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Small images are shown at their own size instead of being stretched
        if (width < 150 || height < 150) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        Logger.logInfo(DecryptionKt.decrypt(new byte[]{}, 233), DecryptionKt.decrypt(new byte[]{}, 87) + templateType + DecryptionKt.decrypt(new byte[]{}, 253) + mediaView.getInfo());
        // The background uses a mutable RGB_565 copy, which has no alpha, while the foreground
        // shows the original. dismiss recycles only the copy.
        adBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        addMediaBackground(mediaView, adBitmap);
        mediaView.addView(imageView, layoutParams);
        // The source and logo go into contentLayout after the media is in place.
        addSourceAndLogo(contentLayout);
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 145);
    }

    @Override
    public void dismiss() {
        // Reads adInfo.getAgentName() before the base dismiss runs, so adInfo has to be non-null
        // here.
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 24), DecryptionKt.decrypt(new byte[]{}, 132) + adInfo.getAgentName());
        super.dismiss();
        // The recycled bitmap is cleared, so a second dismiss skips the recycle.
        if (this.adBitmap != null && !this.adBitmap.isRecycled()) {
            this.adBitmap.recycle();
            this.adBitmap = null;
        }
    }

    public final void bindClickListeners() {
        // Swallow clicks on the ad container itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mainImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The base class wires up the call-to-action's click handling through bindCtaView.
        if (ctaView != null) {
            bindCtaView(ctaView);
        }
    }

    @Override
    public boolean applyLayout() {
        // Any exception, such as a missing or non-numeric config value or a failed cast, is
        // reported through adInfo and makes the method return false.
        try {
            Logger.logInfo(DecryptionKt.decrypt(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 97) + adInfo.getAgentName());
            // Three integer config values are read: width, left margin and top margin. The width
            // also serves as the height for square templates.
            viewWidth = Integer.parseInt(adInfo.getConfigValue(StringDecoder.decode(new byte[]{}, 129)));
            marginLeft = Integer.parseInt(adInfo.getConfigValue(StringDecoder.decode(new byte[]{}, 49)));
            marginTop = Integer.parseInt(adInfo.getConfigValue(DecryptionKt.decrypt(new byte[]{}, 143)));
            // Keep the view inside the screen height and center it horizontally
            if ((viewWidth + marginTop) > screenHeight) {
                // For example, with a 1080x1920 screen, width 1000 and top margin 1200, the sum is
                // 2200, which exceeds 1920. viewWidth becomes 720 and marginLeft becomes
                // (1080-720)/2 = 180. In the other branch the configured marginLeft is kept.
                viewWidth = screenHeight - marginTop;
                marginLeft = (screenWidth - viewWidth) / 2;
            } else {
                if (marginTop > screenHeight) {
                    // A top margin past the bottom of the screen is reported, contentReady is
                    // cleared, and nothing is resized.
                    adInfo.reportError(DecryptionKt.decrypt(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 144), "", "");
                    contentReady = false;
                    return false;
                }
            }
            viewHeight = viewWidth;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            layoutParams.topMargin = marginTop;
            layoutParams.leftMargin = marginLeft;
            if (templateType > 3 && templateType < 7) {
                // Templates 4-6 size the call-to-action button and scale the text to it
                ViewGroup.LayoutParams buttonParams = ctaView.getLayoutParams();
                // The button starts from its XML size. Template 5 changes only the height.
                int buttonWidth = buttonParams.width;
                int buttonHeight = buttonParams.height;
                if (templateType == 4) {
                    // For example, viewWidth 700 gives a button width of 300 and a height of 133.
                    buttonWidth = viewWidth * 3 / 7;
                    buttonHeight = buttonWidth * 4 / 9;
                } else if (templateType == 5) {
                    buttonHeight = viewHeight / 6;
                } else if (templateType == 6) {
                    try {
                        // This assumes mediaView sits in a RelativeLayout. If the cast fails, the
                        // exception is only printed and the button sizing still runs.
                        RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
                        mediaParams.topMargin = viewHeight / 20;
                        mediaView.setLayoutParams(mediaParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    buttonWidth = viewWidth * 3 / 7;
                    buttonHeight = buttonWidth * 4 / 9;
                }
                // The height can only shrink, never grow, while the width is always replaced. For
                // example, an XML height of 200 becomes 133, but an XML height of 100 stays 100.
                if (buttonParams.height > buttonHeight) {
                    buttonParams.height = buttonHeight;
                }
                buttonParams.width = buttonWidth;
                // Text size is 2/5 of the final button height, computed in integer pixels (133
                // gives 53), then converted with DimenUtil.toSp. The call-to-action is capped at
                // 18, the body is not capped, and the title gets 5 more.
                float textSize = DimenUtil.toSp(getContext(), buttonParams.height * 2 / 5);
                ctaView.setTextSize((float) ((textSize > 18) ? 18 : textSize));
                ctaView.setLayoutParams(buttonParams);
                bodyView.setTextSize((float) textSize);
                TextView title = (TextView) rootView.findViewById(R.id.title_text);
                if (title != null) {
                    title.setTextSize((float) (textSize + 5));
                }
            } else if (templateType == 1) {
                // Template 1 fills the whole screen
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                // The fields are reset too, so the geometry written back to the config reflects
                // the full screen rather than the parsed values.
                viewWidth = screenWidth;
                viewHeight = screenHeight;
                marginLeft = 0;
                marginTop = 0;
                mediaView.setAspectRatio(16f / 9f);
            } else {
                // Template 2 keeps the sizes from its layout
                if (templateType != 2 && templateType != 3) {
                    if (titleView != null) {
                        // Sizes scale from a 720-pixel reference width. At viewWidth 720 the title
                        // is 30 px and the body 33 px, and at 360 they are 15 and 16.
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewWidth * 30 / 720);
                    }
                    if (bodyView != null) {
                        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewWidth * 33 / 720);
                    }
                    if (iconView != null) {
                        ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
                        // A square icon, 54 px at a width of 720.
                        iconParams.height = iconParams.width = viewWidth * 18 * 3 / 720;
                        iconView.setLayoutParams(iconParams);
                    }
                    if (ctaView != null) {
                        ViewGroup.LayoutParams ctaParams = ctaView.getLayoutParams();
                        ctaParams.width = viewWidth / 2;
                        // The button is half the width and 110/598 of it tall, so a width of 598
                        // gives 299x110. The text is 40% of that height, converted to sp.
                        ctaParams.height = (viewWidth * 110) / 598;
                        ctaView.setTextSize((float) ((DimenUtil.toSp(getContext(), (110 * viewWidth) / 598.0f) * 4) / 10));
                        ctaView.setLayoutParams(ctaParams);
                    }
                    ImageView gifBorder = rootView.findViewById(R.id.b7h);
                    // Glide loads the animated border drawable into the b7h view.
                    Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifBorder);
                } else if (templateType == 3) {
                    // layoutParams.width equals viewWidth here, so a width of 720 gives a height
                    // of 540. This is also the height written back to the config.
                    layoutParams.height = viewHeight = layoutParams.width * 3 / 4;
                    if (titleView != null) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewWidth * 40 / 720);
                    }
                    if (bodyView != null) {
                        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewWidth * 33 / 720);
                    }
                    if (ctaView != null) {
                        ViewGroup.LayoutParams ctaParams = ctaView.getLayoutParams();
                        ctaParams.width = viewWidth / 2;
                        ctaParams.height = (viewWidth * 110) / 598;
                        ctaView.setTextSize((float) ((DimenUtil.toSp(getContext(), (110 * viewWidth) / 598.0f) * 4) / 10));
                        ctaView.setLayoutParams(ctaParams);
                    }
                    ImageView gifBorder = rootView.findViewById(R.id.b7h);
                    Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifBorder);
                }
            }
            // The computed params apply to this view, and the final width, height and margins are
            // stored back into adInfo as strings under decoded keys.
            setLayoutParams(layoutParams);
            adInfo.putConfig(StringDecoder.decode(new byte[]{}, 110), "" + viewWidth);
            adInfo.putConfig(StringDecoder.decode(new byte[]{}, 64), "" + viewHeight);
            adInfo.putConfig(StringDecoder.decode(new byte[]{}, 108), "" + marginLeft);
            adInfo.putConfig(DecryptionKt.decrypt(new byte[]{}, 194), "" + marginTop);
            return true;
        } catch (Exception e) {
            adInfo.reportError(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 52), "", "");
            // The failure is logged with the agent name and the exception.
            Logger.logError(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 231) + adInfo.getAgentName() + DecryptionKt.decrypt(new byte[]{}, 136), e);
            return false;
        }
    }

    public final void resolveLayoutId() {
        // An agent type outside 0..6 falls back to template 0 and its layout.
        templateType = adInfo.getAgentType();
        switch (templateType) {
            case 0:
                layoutResId = R.layout.k1w;
                break;
            case 1:
                layoutResId = R.layout.yzj;
                break;
            case 2:
                layoutResId = R.layout.tpg;
                break;
            case 3:
                layoutResId = R.layout.ch6;
                break;
            case 4:
                layoutResId = R.layout.t3r;
                break;
            case 5:
                layoutResId = R.layout.vv3;
                break;
            case 6:
                layoutResId = R.layout.xrw;
                break;
            default:
                templateType = 0;
                layoutResId = R.layout.k1w;
                break;
        }
    }

    /**
     * With a bitmap, a CENTER_CROP copy and the FIT_XY overlay are added right away. Without one,
     * an image URL adds an empty image view and the overlay now and fills the image later. With
     * neither, only a background color is set.
     */
    public final void addMediaBackground(CircleProgressView mediaContainer, Bitmap backgroundBitmap) {
        if (backgroundBitmap != null) {
            int width = backgroundBitmap.getWidth();
            int height = backgroundBitmap.getHeight();

            ImageView backgroundImage = createImageView(getContext(), backgroundBitmap);
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mediaContainer.addView(backgroundImage, imageParams);

            ImageView overlay = new ImageView(getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageResource(R.drawable.wuw);
            FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mediaContainer.addView(overlay, overlayParams);
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The placeholder is added before the overlay, so the loaded image will still sit
                // beneath it whenever it arrives.
                ImageView backgroundImage = createImageView(getContext(), null);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageParams.gravity = Gravity.CENTER;
                mediaContainer.addView(backgroundImage, imageParams);

                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(R.drawable.wuw);
                FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mediaContainer.addView(overlay, overlayParams);

                loadImage(imageUrl, new ImageLoader.Listener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        if (adInfo == null) {
                            Logger.logDebug(DecryptionKt.decrypt(new byte[]{}, 52), DecryptionKt.decrypt(new byte[]{}, 216));
                            return;
                        }
                        // A successful callback with a null bitmap falls back to a solid
                        // background color.
                        if (bitmap == null) {
                            Logger.logInfo(StringDecoder.decode(new byte[]{}, 249), DecryptionKt.decrypt(new byte[]{}, 140));
                            mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 99)));
                            return;
                        }
                        Logger.logInfo(DecryptionKt.decrypt(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 173));
                        // The loaded bitmap is stored in adBitmap as well, so dismiss recycles it
                        // too.
                        adBitmap = bitmap;
                        backgroundImage.setImageBitmap(adBitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String errorMessage) {
                        if (adInfo == null) {
                            Logger.logDebug(DecryptionKt.decrypt(new byte[]{}, 222), DecryptionKt.decrypt(new byte[]{}, 133));
                            return;
                        }
                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 147) + errorMessage);
                        // On a load failure, the container gets a solid color instead of an image.
                        mediaContainer.setBackgroundColor(Color.parseColor(DecryptionKt.decrypt(new byte[]{}, 168)));
                    }
                });
            } else {
                mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 171)));
            }
        }
        Logger.logInfo(DecryptionKt.decrypt(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 117));
    }

    @Override
    public void addChildView(View childView) {
        // The child is full width, as tall as its content, and centered. It is added after the
        // background so it draws on top.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The callback's cover image is the background. If it is null, addMediaBackground falls
        // back to the URL path or to a solid color.
        addMediaBackground(mediaView, abandonAdCallback.getCoverImage());
        mediaView.addView(childView, layoutParams);
        addSourceAndLogo(contentLayout);
    }
}
