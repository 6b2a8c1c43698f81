/*
 * Builds an image-style native ad view. initViews inflates a frame layout and a separate content
 * layout, registers the title, body, button and frame ids with the inherited LayoutHolder builder,
 * fills the text from templateData and attaches the frame to this view. initViews must run before
 * addContent or addImage, because those methods use container and adImageView, which it assigns.
 * addImage stacks a background, an overlay and the main image inside the container, and
 * setupBackground falls back to loading a background URL asynchronously, or to a plain color.
 * release recycles whichever background bitmap is held at that point.
 */
package ads.nativead.template.image;

import sdk.common.util.text.codec.ByteArrayDecoder;
import sdk.common.util.text.codec.ByteArrayStringDecoder;
import sdk.ads.core.support.image.ImageLoader;
import app.configloader.Logger;
import ad.mediation.base.AdRequest;
import app.ui.holder.LayoutHolder;
import sdk.ads.nativead.template.TemplateData;
import app.ui.holder.AdTemplateBase;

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
import com.jh.bjhcr.vivo.R;
import com.widget.AdContainerLayout;

public class ImageAdTemplate extends AdTemplateBase {

    private static final String TAG = ImageAdTemplate.class.getSimpleName();

    /**
     * Holds the RGB_565 copy made in addImage, or the bitmap delivered by the asynchronous
     * background load; release recycles it and clears it.
     */
    private Bitmap backgroundBitmap;

    private AdContainerLayout container;
    private ImageView logoView;
    private RelativeLayout contentLayout;

    private ImageView adImageView;

    private View.OnClickListener clickListener;

    // 创建一个View变量（用来引用inflate后的布局）
    private View rootView;

    public ImageAdTemplate(@NonNull Context context, TemplateData data) {
        super(context, data);
    }

    @Override
    public String getTemplateName() {
        return ByteArrayDecoder.decode(new byte[]{}, 183);
    }

    /**
     * Returns null until initViews has run.
     */
    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    @Override
    public void initViews() {
        // Inflated with a null parent, so the XML root's layout params are not applied; explicit
        // MATCH_PARENT params are given when it is added to this view at the end of initViews.
        rootView = View.inflate(this.getContext(), R.layout.ad_image_template, null);

        LayoutHolder.Builder builder = new LayoutHolder.Builder(rootView);
        builder.setFrameId(R.id.ad_container);
        // holderBuilder is an inherited field; the id setters below configure it in place.
        holderBuilder = builder;

        container = rootView.findViewById(R.id.ad_container);

        logoView = rootView.findViewById(R.id.ad_logo);

        // 获取内容布局的根布局
        contentLayout = (RelativeLayout) View.inflate(getContext(), R.layout.ad_image_content, null);

        // 获取 contentLayout 中的各个组件
        TextView titleView = contentLayout.findViewById(R.id.tv_tittle);
        // Kept as a field because addContent and addImage write images into it later.
        adImageView = contentLayout.findViewById(R.id.iv_ad_image);
        holderBuilder.setTitleId(R.id.tv_tittle);

        TextView descriptionView = contentLayout.findViewById(R.id.tv_desc);
        holderBuilder.setBodyId(R.id.tv_desc);

        TextView buttonView = contentLayout.findViewById(R.id.tv_btn);
        holderBuilder.setTextId(R.id.tv_btn);

        // Sets the same frame id as the one set right after the builder was created.
        holderBuilder.setFrameId(R.id.ad_container);

        // 设置标题和描述
        titleView.setText(templateData.getTitle());
        descriptionView.setText(templateData.getDescription());

        // 设置按钮文本
        buttonView.setText(templateData.getButtonText());

        // 将各个组件添加到 textViews 集合中
        textViews.add(titleView);
        textViews.add(descriptionView);
        textViews.add(buttonView);

        // The logo is only replaced when templateData supplies a bitmap; otherwise the layout's
        // default drawable stays.
        if (templateData.getImage() != null) {
            logoView.setImageBitmap(templateData.getImage());
        }

        // 将 rootView 添加到当前视图中
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.addView(rootView, params);
    }

    @Override
    public void release() {
        // Reads the request id from the inherited adRequest before super.release(), so adRequest
        // must be non-null at this point.
        Logger.logWarning(TAG, ByteArrayStringDecoder.decode(new byte[]{}, 117) + adRequest.getRequestId());
        super.release();

        // Recycle the background bitmap
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public void addContent(View contentView) {
        // 更新 container 中添加的视图
        container.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Load the ad image into the content view
        if (!TextUtils.isEmpty(templateData.getImageUrl())) {
            // The load goes into adImageView, which addImage also sets directly, so whichever
            // assignment happens last is the one shown.
            Glide.with(contentView.getContext()).load(templateData.getImageUrl()).into(adImageView);
        }
    }

    @Override
    public void addImage(Bitmap bitmap) {
        // A new view is created on every call, so repeated calls stack additional images in the
        // container.
        ImageView mainImageView = new ImageView(getContext());
        mainImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mainImageView.setImageBitmap(bitmap);
        mainImageView.setId(R.id.iv_ad_main_image);

        adImageView.setImageBitmap(bitmap);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParamss = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParamss.gravity = Gravity.CENTER;
        // For example, a 120x400 bitmap has a side under 150, so the params become exactly 120x400
        // pixels, centered; a 300x200 bitmap keeps MATCH_PARENT and is scaled with FIT_CENTER.
        if (width < 150f || height < 150f) {
            // If the image is too small, maintain its original size
            layoutParamss.width = width;
            layoutParamss.height = height;
        }

        // The copy is mutable and has no alpha, at 2 bytes per pixel, and release recycles this
        // copy rather than the caller's bitmap. If copy returns null, setupBackground takes the
        // URL branch.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // The background and overlay are added before the main image, so the FrameLayout draws the
        // main image on top of them.
        setupBackground(container, backgroundBitmap);
        container.addView(mainImageView, layoutParamss);
    }

    /**
     * Background chooser: a bitmap is shown cropped under an overlay; without one, it falls back
     * to the background URL, and without that to a solid color.
     */
    private void setupBackground(AdContainerLayout container, Bitmap backgroundBitmap) {
        if (backgroundBitmap != null) {
            int width = backgroundBitmap.getWidth();
            int height = backgroundBitmap.getHeight();

            ImageView bitmapTemplateImage = createImageView(getContext(), backgroundBitmap);
            bitmapTemplateImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The -1 values are MATCH_PARENT for both width and height.
            container.addView(bitmapTemplateImage, new FrameLayout.LayoutParams(-1, -1));

            // 添加覆盖层
            ImageView overlayView = new ImageView(getContext());
            overlayView.setScaleType(ImageView.ScaleType.FIT_XY); // 拉伸以填满整个容器
            overlayView.setImageResource(R.drawable.ad_image_overlay); // 使用覆盖图片
            container.addView(overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        } else {
            String backgroundImageUrl = getBackgroundUrl();
            if (!TextUtils.isEmpty(backgroundImageUrl)) {
                // A placeholder with no bitmap, added now so the overlay sits above it; the load
                // callback fills it in later.
                ImageView bitmapTemplateImage = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                container.addView(bitmapTemplateImage, layoutParams);

                // 添加覆盖层
                ImageView overlayView = new ImageView(getContext());
                overlayView.setScaleType(ImageView.ScaleType.FIT_XY); // 拉伸以填满整个容器
                overlayView.setImageResource(R.drawable.ad_image_overlay); // 使用覆盖图片
                container.addView(overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                // The callbacks can run after this method returns, and possibly after release.
                loadBackground(backgroundImageUrl, new ImageLoader.Callback() {
                    @Override
                    public void onImageLoaded(String imageUrl, Bitmap bitmap) {
                        // A null adRequest is treated as a released template, so the callback
                        // returns without touching any views.
                        if (getAdInfo(ImageAdTemplate.this) == null) {
                            Logger.logWarning(ByteArrayStringDecoder.decode(new byte[]{}, 123), ByteArrayStringDecoder.decode(new byte[]{}, 178));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.logInfo(getTag(), ByteArrayDecoder.decode(new byte[]{}, 135));
                            // A null bitmap from the loader leaves the placeholder empty and
                            // colors the container instead.
                            container.setBackgroundColor(Color.parseColor(ByteArrayDecoder.decode(new byte[]{}, 161)));
                            return;
                        }
                        Logger.logInfo(getTag(), ByteArrayStringDecoder.decode(new byte[]{}, 123));
                        // The bitmap is stored in the field first so release will recycle it, then
                        // shown by reading it back through the getter.
                        setBackgroundBitmap(ImageAdTemplate.this, bitmap);
                        bitmapTemplateImage.setImageBitmap(getBackgroundBitmap(ImageAdTemplate.this));
                    }

                    @Override
                    public void onImageFailed(String imageUrl, String error) {
                        // Performs the same adRequest check as the success path before touching
                        // the container.
                        if (getAdRequest(ImageAdTemplate.this) == null) {
                            Logger.logWarning(ByteArrayDecoder.decode(new byte[]{}, 87), ByteArrayDecoder.decode(new byte[]{}, 51));
                            return;
                        }
                        Logger.logInfo(getTag(), ByteArrayDecoder.decode(new byte[]{}, 67) + error);
                        container.setBackgroundColor(Color.parseColor(ByteArrayDecoder.decode(new byte[]{}, 61)));
                    }
                });
            } else {
                // With no bitmap and no URL, only a color is set, and no background or overlay
                // views are added.
                container.setBackgroundColor(Color.parseColor(ByteArrayStringDecoder.decode(new byte[]{}, 184)));
            }
        }
        // Logged on every path, including before an asynchronous load has finished.
        Logger.logInfo(TAG, ByteArrayStringDecoder.decode(new byte[]{}, 245));
    }

    @Override
    public boolean isImageTemplate() {
        return true;
    }

    /**
     * These static accessors take an explicit instance, which the anonymous callback above uses to
     * read and write the template's fields.
     */
    public static Bitmap getBackgroundBitmap(ImageAdTemplate template) {
        return template.backgroundBitmap;
    }

    public static Bitmap setBackgroundBitmap(ImageAdTemplate template, Bitmap bitmap) {
        template.backgroundBitmap = bitmap;
        return bitmap;
    }

    public static AdRequest getAdRequest(ImageAdTemplate template) {
        return template.adRequest;
    }

    /**
     * Returns the same adRequest field as getAdRequest.
     */
    public static AdRequest getAdInfo(ImageAdTemplate template) {
        return template.adRequest;
    }

    /**
     * Returns the class's simple name, the value assigned to TAG.
     */
    public static String getTag() {
        return TAG;
    }

}
