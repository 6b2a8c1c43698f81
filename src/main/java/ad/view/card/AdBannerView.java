/*
 * Builds a banner ad that sits at a set spot on screen. initViews creates a root FrameLayout, the
 * content view and a bottom bar, and gives the binder their ids. buildLayout then sizes and stacks
 * the content, bottom bar, border and close button inside the root, and places the whole view by
 * margins. buildLayout uses fields that initViews assigns, so initViews has to run first. Later
 * content from addChildView or addImage goes into contentView.
 */
package ad.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import toast.DimenUtil;
import app.ad.ui.view.NativeAdWrapper;
import app.ads.banner.BannerAdView;
import app.ads.ui.view.binder.NativeViewBinder;
import app.security.crypto.StringDecoder;
import app.security.crypto.text.codec.TextDecoder;
import com.hysgzb.CircleProgressView;
import com.jh.bjhcr.vivo.R;

import pl.droidsonroids.gif.GifImageView;

public class AdBannerView extends BannerAdView {
    public LinearLayout bottomBar;
    public FrameLayout rootLayout;
    public CircleProgressView contentView;


    public AdBannerView(@NonNull Context context, @NonNull NativeAdWrapper adWrapper) {
        super(context, adWrapper);
    }

    @Override
    public void addChildView(View childView) {
        // Both -1 values are MATCH_PARENT, so each child fills the whole content area.
        contentView.addView(childView, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public boolean buildLayout() {
        // Each of the four values is resolved from ad info and parsed as a decimal int. A null or
        // non-numeric text makes parseInt throw, so buildLayout fails with an exception instead of
        // returning false.
        int left = Integer.parseInt(adInfo.resolveText(StringDecoder.decode(new byte[]{},234)));
        int top = Integer.parseInt(adInfo.resolveText(TextDecoder.decode(new byte[]{},80)));
        int width = Integer.parseInt(adInfo.resolveText(StringDecoder.decode(new byte[]{},201)));
        int height = Integer.parseInt(adInfo.resolveText(StringDecoder.decode(new byte[]{},152)));
        int mPadding = DimenUtil.dpToPx(getContext(), 2.0F);
        int close_size = DimenUtil.dpToPx(getContext(), 15.0F);

        // The content height is width * 6 / 5, worked left to right in integer math. For example,
        // a width of 300 gives 360, and a width of 301 gives 1806 / 5 = 361.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                width,
                width * 6/5);
        contentParams.gravity = Gravity.CENTER;
        contentParams.setMargins(mPadding, mPadding, mPadding, mPadding);
        rootLayout.addView(contentView, contentParams);


        // 底部栏布局
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
            // The bar wraps its content and is pinned to the bottom-right corner of the root.
            bottomParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        rootLayout.addView(bottomBar, bottomParams);

        // The inherited helper fills the bar only after the bar is attached to the root.
        addSourceAndLogo(bottomBar);

        // 边框的底
        GifImageView border = new GifImageView(getContext());
        border.setScaleType(ImageView.ScaleType.FIT_XY);
        border.setBackgroundResource(R.drawable.native_msg_gif_border);

        // Later children of a FrameLayout draw above earlier ones, so this full-size border covers
        // the content and bottom bar.
        rootLayout.addView(border, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 关闭按钮布局
        ImageView closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);

        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                close_size,
                close_size);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeParams.setMargins(mPadding, mPadding, mPadding, mPadding);
        // The close button is added last, so it draws above the border and gets touches before it.
        rootLayout.addView(closeButton, closeParams);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 根布局参数
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                width,
                height);

        // 设置广告位置
        rootParams.topMargin = top;
        rootParams.leftMargin = left;
        setLayoutParams(rootParams);

        setBackgroundColor(Color.WHITE);


        // Every path that gets here returns true.
        return true;
    }

    @Override
    public String getLabel() {
        return StringDecoder.decode(new byte[]{},173);
    }

    @Override
    public void addImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER keeps the bitmap's aspect ratio inside the full-size content area.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        contentView.addView(imageView, new FrameLayout.LayoutParams(
                -1,
                -1));
    }


    @Override
    public void initViews() {
        rootLayout = new FrameLayout(getContext());
        // contentView is not attached here; buildLayout adds it to rootLayout with its size.
        contentView = new CircleProgressView(getContext());
        bottomBar  = new LinearLayout(getContext());
        bottomBar .setOrientation(LinearLayout.HORIZONTAL);

        // These are the same ids handed to the binder below for the content view and the bottom
        // bar.
        rootLayout.setId(R.id.g1f);
        contentView.setId(R.id.ark);
        bottomBar .setId(R.id.est);

        //最外层布局
        addView(rootLayout);
        // Only the root is added to the inherited clickViews list.
        clickViews.add(rootLayout);

        NativeViewBinder nativeViewBinder = new NativeViewBinder(rootLayout);
        nativeViewBinder.setContentViewId(R.id.ark);
        nativeViewBinder.setBottomBarId(R.id.est);
        adViewBinder = nativeViewBinder;
    }
}
