/*
 * Shows a card banner whose width is six times its height. initViews inflates the layout, wires
 * the binder, loads the cover image and registers the click views. buildLayout picks the height
 * from the ad's size type, sizes the card and cover, and widens a container found through
 * AdManager if it is too narrow. When it widens the container it records the old width, and
 * dismiss puts that width back before the inherited dismiss runs.
 */
package ad.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import toast.DimenUtil;
import app.ads.ui.base.AdManager;
import app.ad.ui.view.NativeAdWrapper;
import app.ads.banner.BannerAdView;
import app.ads.ui.view.binder.NativeViewBinder;
import app.security.crypto.StringDecoder;
import app.security.crypto.text.codec.TextDecoder;
import com.bumptech.glide.Glide;
import com.hysgzb.CircleProgressView;
import com.jh.bjhcr.vivo.R;

public class AdCardView extends BannerAdView {
    public int savedWidth ;
    public ImageView closeButton;
    public ImageView coverImage;
    public CircleProgressView contentView;
    public View rootView;

    public AdCardView(@NonNull Context context, NativeAdWrapper adWrapper) {
        super(context, adWrapper);
    }

    @Override
    public void addChildView(View childView) {
        contentView.addView(childView, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public boolean buildLayout() {
        // Size type 8 uses 100dp and size type 7 uses 80dp; any other type keeps 50dp. The close
        // button height is set to a fifth or a quarter of the banner height, so if 100dp converts
        // to 200px, the close button is 40px and the card is 1200x200.
        int sizeType = adInfo.getSizeType();
        int  bannerHeight = DimenUtil.dpToPx(getContext(), 50.0F);
        ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
        if (sizeType == 8) {
            bannerHeight = DimenUtil.dpToPx(getContext(), 100.0F);
            layoutParams.height = bannerHeight / 5;
            closeButton.setLayoutParams(layoutParams);
        }else if (sizeType == 7){
            bannerHeight = DimenUtil.dpToPx(getContext(), 80.0F);
            layoutParams.height = bannerHeight / 4;
            closeButton.setLayoutParams(layoutParams);
        }
        // The card is centred horizontally in its parent.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(bannerHeight * 6, bannerHeight);
        frameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(frameLayoutParams);

        ViewGroup.LayoutParams imgParams = coverImage.getLayoutParams();
        // The cover image is given the same size as the card.
        imgParams.width = bannerHeight * 6;
        imgParams.height = bannerHeight;
        coverImage.setLayoutParams(imgParams);

        // 容器不够宽时加宽，并记下原宽度以便关闭时恢复
        ViewGroup customBannerContainer ;
        customBannerContainer = AdManager.getInstance().findContainer(StringDecoder.decode(new byte[]{},70));
        if (customBannerContainer != null) {
            ViewGroup.LayoutParams containerParams = customBannerContainer.getLayoutParams();
            int currentWidth = containerParams.width;
            // A negative width constant such as MATCH_PARENT (-1) is also smaller, so it too
            // triggers widening. savedWidth then holds -1, and dismiss skips the restore because
            // it needs savedWidth > 0.
            if (bannerHeight * 6 > currentWidth) {
                // When no widening happens, savedWidth stays at its default 0, which dismiss
                // treats as nothing to restore.
                savedWidth = currentWidth;
                containerParams.width = bannerHeight * 6;
                customBannerContainer.setLayoutParams(containerParams);
            }
        }
        return true;
    }

    @Override
    public String getLabel() {
        return TextDecoder.decode(new byte[]{},42);
    }

    @Override
    public void addImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        // The image is WRAP_CONTENT (-2) wide and MATCH_PARENT (-1) high, and FIT_CENTER keeps its
        // aspect ratio.
        contentView.addView(imageView, new FrameLayout.LayoutParams(
               -2,
                -1));
    }

    @Override
    public void dismiss() {
        ViewGroup customBannerContainer ;
        customBannerContainer = AdManager.getInstance().findContainer(TextDecoder.decode(new byte[]{},163));
        // The width is restored only when one was recorded; a null container is skipped.
        if (customBannerContainer != null && savedWidth > 0) {
           ViewGroup.LayoutParams containerParams = customBannerContainer.getLayoutParams();
            containerParams.width = savedWidth;
            customBannerContainer.setLayoutParams(containerParams);
        }

        // The container width is put back before the inherited dismiss runs.
        super.dismiss();
    }

    @Override
    public void initViews() {
        // With a null parent, the layout_ attributes on the inflated root are ignored, so addView
        // gives it default layout params.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.y5a, null);
        addView(rootView);

        contentView = rootView.findViewById(R.id.ark);
        closeButton = rootView.findViewById(R.id.jm);
        LinearLayout bottomBar = rootView.findViewById(R.id.est);
        coverImage = rootView.findViewById(R.id.azu);

        NativeViewBinder nativeViewBinder = new NativeViewBinder(rootView);
        nativeViewBinder.setContentViewId(R.id.ark);
        nativeViewBinder.setBottomBarId(R.id.est);
        adViewBinder = nativeViewBinder;

        contentView.setScale(1.6f);
        contentView.setProgressStyle(0);
        // Glide loads the drawable in the background and fills coverImage once the load finishes.
        Glide.with(getContext())
                .load(R.drawable.native_msg_gif_bg)
                .into(coverImage);

        addSourceAndLogo(bottomBar);

        // Both the root and the content view are registered, so each is in clickViews.
        clickViews.add(rootView);
        clickViews.add(contentView);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls the overridden dismiss, so the container width is restored before the
                // view closes.
                dismiss();
            }
        });
    }
}
