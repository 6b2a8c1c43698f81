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
    public String remoteUrl;
    public List<String> payHandlers = new ArrayList<>();

    public HttpResponse certificationCallback;
    public AdContent.AdViewRenderer exitGameFallback;
    public AdContent.AdStateListener moreGameFallback;
    public VideoAdCallback vivoPrivilegeCallback;
    public Object privilegeCallback;

    public String exitGameCallback;
    public String baseDialogRef;
    public String requestedPayType;
    public String closeViewRef;
    public String buttonRef;

    public AdRequest defaultPayType;
    public Bitmap pendingOrders;
    public Bitmap agentHandlers;
    public View cachedPayType;
    public TaskListener moreGameAction;

    public void renderAdView(LayoutHolder videoAd, List<View> clickViews, FrameLayout.LayoutParams params) {

        if (exitGameFallback != null) {
            exitGameFallback.onAdViewCreated(videoAd, clickViews, params);
        }
        // Label the render depending on whether the ad is a video
        if (null != defaultPayType && defaultPayType.getState() != -1) {
            if (defaultPayType.isVideo()) {

                defaultPayType.setLabels(StringDecoder2.decode(new byte[]{}, 34), SecondaryStringDecoder.decode(new byte[]{}, 200));
            } else {

                defaultPayType.setLabels(StringDecoder2.decode(new byte[]{}, 127), SecondaryStringDecoder.decode(new byte[]{}, 184));
            }
            defaultPayType.markRendered();
        }
    }
    public void renderView(ViewGroup adContainer, List<View> clickableViews, FrameLayout.LayoutParams params) {

        if (certificationCallback != null) {

            certificationCallback.render(adContainer, clickableViews, params);
        }

        if (null != defaultPayType && defaultPayType.getState() != -1) {
            if (defaultPayType.isVideo()) {

                defaultPayType.setLabels(SecondaryStringDecoder.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 161));
            } else {

                defaultPayType.setLabels(StringDecoder2.decode(new byte[]{}, 80), SecondaryStringDecoder.decode(new byte[]{}, 146));
            }
            defaultPayType.markRendered();
        }
    }

    public void renderWithParams(ViewGroup adContainer, List<View> clickableViews, ViewGroup.LayoutParams params) {
        renderView(adContainer, clickableViews, (FrameLayout.LayoutParams) params);
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setPendingOrders(Bitmap pendingOrders) {
        this.pendingOrders = pendingOrders;
    }

    public Bitmap getPendingOrders() {
        return pendingOrders;
    }

    public View getCachedPayType() {
        return cachedPayType;
    }

    public AdRequest getDefaultPayType() {
        return defaultPayType;
    }

    public Bitmap getAgentHandlers() {
        return agentHandlers;
    }

    public String getExitGameCallback() {
        return exitGameCallback;
    }

    public String getBaseDialogRef() {
        return baseDialogRef;
    }

    public String getCloseViewRef() {
        return closeViewRef;
    }

    public String getButtonRef() {
        return buttonRef;
    }

    public String getRequestedPayType() {
        return requestedPayType;
    }

    public List<String> getPayHandlers() {
        return payHandlers;
    }

    public NativeAdWrapper() {
    }

    public NativeAdWrapper(Context context, AdRequest ad) {
        this.context = context;
        defaultPayType = ad;
    }

    private Context context;
    private LayoutHolder view;

    // the request that the ad answers
    public AdRequest getRequest() {
        return defaultPayType;
    }

    public void setNativeResponse(Object response) {
        privilegeCallback = response;
    }

    public Object getNativeResponse() {
        return privilegeCallback;
    }

    public void setTitle(String title) {
        exitGameCallback = title;
    }

    public String getTitle() {
        return exitGameCallback;
    }

    public String getTitleText() {
        return exitGameCallback;
    }

    public void setDesc(String desc) {
        baseDialogRef = desc;
    }

    public String getDesc() {
        return baseDialogRef;
    }

    public String getBodyText() {
        return baseDialogRef;
    }

    public void setButtonText(String text) {
        requestedPayType = text;
    }

    public String getButtonText() {
        return requestedPayType;
    }

    public String getCtaText() {
        return requestedPayType;
    }

    // the kind of material: single image, several images or video
    public void setLabel(String label) {
        closeViewRef = label;
    }

    public String getAdType() {
        return closeViewRef;
    }

    public void setImageUrls(List<String> urls) {
        payHandlers = new ArrayList<>(urls);
    }

    public List<String> getImageUrls() {
        return payHandlers;
    }

    public String getDefaultImageUrl() {
        return buttonRef;
    }

    public String getCoverImage() {
        return payHandlers != null && !payHandlers.isEmpty() ? payHandlers.get(0) : buttonRef;
    }

    // the ad mark or icon
    public void setIcon(Bitmap icon) {
        agentHandlers = icon;
    }

    public Bitmap getBitmap() {
        return agentHandlers;
    }

    // Loads the icon from its url unless an icon is there.
    public void loadIcon(String url) {
        remoteUrl = url;
        ImageLoader.getSharedInstance().loadImage(context, url, new ImageLoader.Listener() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                if (agentHandlers == null) {
                    agentHandlers = bitmap;
                }
            }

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
        pendingOrders = bitmap;
    }

    public Bitmap getBitmapUrl() {
        return pendingOrders;
    }

    public void setVideoView(View videoView) {
        cachedPayType = videoView;
    }

    public View getVideoView() {
        return cachedPayType;
    }

    // the ad's own view when the SDK made one, else null: the template lays the ad out itself
    public View getView() {
        return view != null ? view.getRootView() : null;
    }

    public VideoAdCallback getCallback() {
        return vivoPrivilegeCallback;
    }

    public void setVideoCallback(VideoAdCallback callback) {
        vivoPrivilegeCallback = callback;
    }

    public void setRenderCallback(AdContent.AdViewRenderer renderer) {
        exitGameFallback = renderer;
    }

    public void setAdStateListener(AdContent.AdStateListener listener) {
        setMoreGameFallback(listener);
    }

    // A template laid the ad out: the agent registers the ad's view with the SDK.
    public void setLayoutParams(LayoutHolder holder, List<View> clickViews, FrameLayout.LayoutParams params) {
        view = holder;
        renderAdView(holder, clickViews, params);
    }

    public void addToParent(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams params) {
        renderWithParams(container, clickViews, params);
    }

    public void recycleAll() {
        AdRequest temp = defaultPayType;
        if (temp != null) {
            temp.reset();
        }
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 208), SecondaryStringDecoder.decode(new byte[]{}, 138));
        if (pendingOrders != null && !pendingOrders.isRecycled()) {
            pendingOrders.recycle();
        }
        pendingOrders = null;
        agentHandlers = null;
        if (privilegeCallback != null) {
            privilegeCallback = null;
        }
        if (payHandlers != null) {
            payHandlers.clear();
            payHandlers = null;
        }
        if (moreGameAction != null) {
            moreGameAction = null;
        }
        if (certificationCallback != null) {
            certificationCallback = null;
        }
        if (moreGameFallback != null) {
            moreGameFallback = null;
        }
        if (vivoPrivilegeCallback != null) {
            vivoPrivilegeCallback = null;
        }
        if (defaultPayType != null) {
            defaultPayType.clear();
        }
        if (cachedPayType != null) {
            cachedPayType = null;
        }

    }

    public void setMoreGameFallback(AdContent.AdStateListener moreGameFallback) {
        this.moreGameFallback = moreGameFallback;
    }
    public interface HttpResponse {
        void render(ViewGroup adContainer, List<View> clickableViews, FrameLayout.LayoutParams params);
    }
    public interface TaskListener {
    }
    public interface VideoAdCallback {

        void onVideoAdStartPlay();
        void onVideoAdContinuePlay();
        void onVideoAdPaused();
        void onVideoAdComplete();
        void onVideoError(int errorCode, String errorMessage);
        void onVideoLoad();

    }

}
