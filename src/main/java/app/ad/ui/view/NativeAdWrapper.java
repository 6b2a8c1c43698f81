/*
 * Carries one loaded native ad between the agent that fills it and the shell that shows it: texts,
 * image urls, bitmaps, video view and the SDK's response, beside the request it answers. Data
 * arrives through public fields or setters, and several getters read the same field. Showing runs
 * one of two paths: a template's holder goes through setLayoutParams to renderAdView and the
 * renderCallback, or a container goes through addToParent or renderWithParams to renderView and
 * the containerRenderer. Each path then labels the request by whether it is video and marks it
 * rendered, and recycleAll ends the wrapper's use.
 */
package app.ad.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.ads.platform.base.AdRequest;
import app.cache.image.ImageLoader;
import app.ui.holder.LayoutHolder;
import app.util.Logger;
import ads.security.crypto.strings.impl.SecondaryStringDecoder;
import ads.security.crypto.strings.impl.StringDecoder2;

/**
 * A loaded native ad as the shell's views show it: texts, icon and image urls, video view, the SDK's response,
 * the request it answers, and the hooks that hand the laid-out view back to the agent.
 */
public class NativeAdWrapper implements AdContent {
    /**
     * Set by loadIcon before its load starts and read back by getIconUrl.
     */
    public String remoteUrl;
    /**
     * Starts empty, setImageUrls replaces it with a copy, and recycleAll clears it and sets it to
     * null, so readers must allow null, as getCoverImage does.
     */
    public List<String> imageUrlList = new ArrayList<>();

    /**
     * Called by renderView with the container; when it is null, renderView still labels and marks
     * the request.
     */
    public HttpResponse containerRenderer;
    /**
     * Called by renderAdView, which setLayoutParams reaches; recycleAll leaves it set.
     */
    public AdContent.AdViewRenderer renderCallback;
    public AdContent.AdStateListener stateListener;
    /**
     * Only stored and returned here; no method of this class calls its hooks.
     */
    public VideoAdCallback videoCallback;
    public Object nativeResponse;

    public String adTitle;
    public String adDesc;
    public String actionText;
    public String materialType;
    public String fallbackImageUrl;

    /**
     * Kept through recycleAll, which only resets and clears it, so getRequest returns the same
     * object afterwards.
     */
    public AdRequest adRequest;
    /**
     * recycleAll recycles this bitmap, so a caller holding it from getImageBitmap must not draw it
     * afterwards.
     */
    public Bitmap imageBitmap;
    /**
     * Set by setIcon, or by a finished loadIcon when no icon is there yet; recycleAll drops the
     * reference without recycling it.
     */
    public Bitmap iconBitmap;
    public View adVideoView;
    public TaskListener taskListener;

    /**
     * Runs after setLayoutParams has stored the holder: the renderCallback builds the ad's view
     * first, then the request is labelled; a null request, or one whose state is -1, is left
     * untouched.
     */
    public void renderAdView(LayoutHolder holder, List<View> clickViews, FrameLayout.LayoutParams params) {

        if (renderCallback != null) {
            renderCallback.onAdViewCreated(holder, clickViews, params);
        }
        // Label the render depending on whether the ad is a video
        if (null != adRequest && adRequest.getState() != -1) {
            if (adRequest.isVideo()) {

                adRequest.setLabels(StringDecoder2.decode(new byte[]{}, 34), SecondaryStringDecoder.decode(new byte[]{}, 200));
            } else {

                adRequest.setLabels(StringDecoder2.decode(new byte[]{}, 127), SecondaryStringDecoder.decode(new byte[]{}, 184));
            }
            // Runs only after labelling, so a null request or a state of -1 never counts as
            // rendered here.
            adRequest.markRendered();
        }
    }
    /**
     * Container path: containerRenderer draws into adContainer, then the same labelling and
     * markRendered steps as renderAdView follow, each with its own pair of labels.
     */
    public void renderView(ViewGroup adContainer, List<View> clickableViews, FrameLayout.LayoutParams params) {

        if (containerRenderer != null) {

            containerRenderer.render(adContainer, clickableViews, params);
        }

        if (null != adRequest && adRequest.getState() != -1) {
            if (adRequest.isVideo()) {

                adRequest.setLabels(SecondaryStringDecoder.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 161));
            } else {

                adRequest.setLabels(StringDecoder2.decode(new byte[]{}, 80), SecondaryStringDecoder.decode(new byte[]{}, 146));
            }
            adRequest.markRendered();
        }
    }

    /**
     * params must be a FrameLayout.LayoutParams or a subclass; any other LayoutParams makes the
     * cast throw ClassCastException before anything renders.
     */
    public void renderWithParams(ViewGroup adContainer, List<View> clickableViews, ViewGroup.LayoutParams params) {
        renderView(adContainer, clickableViews, (FrameLayout.LayoutParams) params);
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public View getAdVideoView() {
        return adVideoView;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    /**
     * getAdTitle, getTitle and getTitleText all read adTitle; the description getters and the
     * button-text getters pair up the same way.
     */
    public String getAdTitle() {
        return adTitle;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public String getMaterialType() {
        return materialType;
    }

    public String getFallbackImageUrl() {
        return fallbackImageUrl;
    }

    public String getActionText() {
        return actionText;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public NativeAdWrapper() {
    }

    /**
     * loadIcon hands this context to the image loader; the no-argument constructor leaves it null.
     */
    public NativeAdWrapper(Context context, AdRequest ad) {
        this.context = context;
        adRequest = ad;
    }

    private Context context;
    /**
     * The template's holder, stored by setLayoutParams and read by getView; recycleAll keeps it.
     */
    private LayoutHolder view;

    // the request that the ad answers
    public AdRequest getRequest() {
        return adRequest;
    }

    public void setNativeResponse(Object response) {
        nativeResponse = response;
    }

    public Object getNativeResponse() {
        return nativeResponse;
    }

    public void setTitle(String title) {
        adTitle = title;
    }

    public String getTitle() {
        return adTitle;
    }

    public String getTitleText() {
        return adTitle;
    }

    public void setDesc(String desc) {
        adDesc = desc;
    }

    public String getDesc() {
        return adDesc;
    }

    public String getBodyText() {
        return adDesc;
    }

    public void setButtonText(String text) {
        actionText = text;
    }

    public String getButtonText() {
        return actionText;
    }

    public String getCtaText() {
        return actionText;
    }

    // the kind of material: single image, several images or video
    public void setLabel(String label) {
        materialType = label;
    }

    public String getAdType() {
        return materialType;
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the wrapper; a null list
     * throws NullPointerException.
     */
    public void setImageUrls(List<String> urls) {
        imageUrlList = new ArrayList<>(urls);
    }

    public List<String> getImageUrls() {
        return imageUrlList;
    }

    public String getDefaultImageUrl() {
        return fallbackImageUrl;
    }

    /**
     * First image url, else the fallback: the list [a, b] gives a, while an empty list, or the
     * null list that recycleAll leaves, gives fallbackImageUrl.
     */
    public String getCoverImage() {
        return imageUrlList != null && !imageUrlList.isEmpty() ? imageUrlList.get(0) : fallbackImageUrl;
    }

    // the ad mark or icon
    public void setIcon(Bitmap icon) {
        iconBitmap = icon;
    }

    public Bitmap getBitmap() {
        return iconBitmap;
    }

    // Loads the icon from its url unless an icon is there.
    public void loadIcon(String url) {
        // Stored before the load starts, so getIconUrl answers even when the load fails.
        remoteUrl = url;
        ImageLoader.getSharedInstance().loadImage(context, url, new ImageLoader.Listener() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                // An icon that setIcon put in before the load finished is kept, and the loaded
                // bitmap is dropped.
                if (iconBitmap == null) {
                    iconBitmap = bitmap;
                }
            }

            // A failed load changes nothing: the icon stays as it was.
            @Override
            public void onLoadFailed(String url, String message) {
            }
        });
    }

    public String getIconUrl() {
        return remoteUrl;
    }

    // the loaded main image
    public void setBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
    }

    public Bitmap getBitmapUrl() {
        return imageBitmap;
    }

    public void setVideoView(View videoView) {
        adVideoView = videoView;
    }

    public View getVideoView() {
        return adVideoView;
    }

    // the ad's own view when the SDK made one, else null: the template lays the ad out itself
    public View getView() {
        return view != null ? view.getRootView() : null;
    }

    public VideoAdCallback getCallback() {
        return videoCallback;
    }

    public void setVideoCallback(VideoAdCallback callback) {
        videoCallback = callback;
    }

    public void setRenderCallback(AdContent.AdViewRenderer renderer) {
        renderCallback = renderer;
    }

    public void setAdStateListener(AdContent.AdStateListener listener) {
        setStateListener(listener);
    }

    // A template laid the ad out: the agent registers the ad's view with the SDK.
    public void setLayoutParams(LayoutHolder holder, List<View> clickViews, FrameLayout.LayoutParams params) {
        // The holder is stored before rendering, so getView already answers while the
        // renderCallback runs.
        view = holder;
        renderAdView(holder, clickViews, params);
    }

    /**
     * Goes through renderWithParams, so the FrameLayout.LayoutParams rule holds here too.
     */
    public void addToParent(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams params) {
        renderWithParams(container, clickViews, params);
    }

    /**
     * The request is reset before anything else is dropped; later adRequest.clear() runs on the
     * same object, which the wrapper keeps.
     */
    public void recycleAll() {
        AdRequest temp = adRequest;
        if (temp != null) {
            temp.reset();
        }
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 208), SecondaryStringDecoder.decode(new byte[]{}, 138));
        // The isRecycled check stops a second recycleAll from recycling the same bitmap twice.
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
        }
        imageBitmap = null;
        iconBitmap = null;
        if (nativeResponse != null) {
            nativeResponse = null;
        }
        // After this the list stays null until setImageUrls sets a new one, and getImageUrls and
        // getImageUrlList return null meanwhile.
        if (imageUrlList != null) {
            imageUrlList.clear();
            imageUrlList = null;
        }
        if (taskListener != null) {
            taskListener = null;
        }
        if (containerRenderer != null) {
            containerRenderer = null;
        }
        if (stateListener != null) {
            stateListener = null;
        }
        if (videoCallback != null) {
            videoCallback = null;
        }
        if (adRequest != null) {
            adRequest.clear();
        }
        if (adVideoView != null) {
            adVideoView = null;
        }

    }

    /**
     * setAdStateListener also goes through here, and recycleAll clears the listener again.
     */
    public void setStateListener(AdContent.AdStateListener stateListener) {
        this.stateListener = stateListener;
    }
    /**
     * The renderer behind renderView; it gets the container, the clickable views and the params as
     * they were passed.
     */
    public interface HttpResponse {
        void render(ViewGroup adContainer, List<View> clickableViews, FrameLayout.LayoutParams params);
    }
    public interface TaskListener {
    }
    /**
     * Video playback hooks, held in videoCallback and handed out by getCallback.
     */
    public interface VideoAdCallback {

        void onVideoAdStartPlay();
        void onVideoAdContinuePlay();
        void onVideoAdPaused();
        void onVideoAdComplete();
        void onVideoError(int errorCode, String errorMessage);
        void onVideoLoad();

    }

}
