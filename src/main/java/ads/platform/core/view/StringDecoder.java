package ads.platform.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ads.platform.common.util.log.Logger;
import ads.platform.core.base.AdInfo;
import ads.security.crypto.strings.impl.SecondaryStringDecoder;
import ads.security.crypto.strings.impl.StringDecoder2;

public class StringDecoder {
    public String remoteUrl;
    public List<String> payHandlers = new ArrayList<>();

    public HttpResponse certificationCallback;
    public AdViewRenderer exitGameFallback;
    public AdStateListener moreGameFallback;
    public VideoAdCallback vivoPrivilegeCallback;
    public Object privilegeCallback;

    public String exitGameCallback;
    public String baseDialogRef;
    public String requestedPayType;
    public String closeViewRef;
    public String buttonRef;

    public AdInfo defaultPayType;
    public Bitmap pendingOrders;
    public Bitmap agentHandlers;
    public View cachedPayType;
    public TaskListener moreGameAction;

    public void renderAdView(NativeAdContainer videoAd, List<View> clickViews, FrameLayout.LayoutParams params) {

        if (exitGameFallback != null) {
            exitGameFallback.render(videoAd, clickViews, params);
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

    public AdInfo getDefaultPayType() {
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

    public StringDecoder() {
    }

    public StringDecoder(Context context, AdInfo ad) {
        defaultPayType = ad;
    }

    public void recycleAll() {
        AdInfo temp = defaultPayType;
        if (temp != null) {
            temp.reset();
        }
        Logger.log(StringDecoder2.decode(new byte[]{}, 208), SecondaryStringDecoder.decode(new byte[]{}, 138));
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

    public void setMoreGameFallback(AdStateListener moreGameFallback) {
        this.moreGameFallback = moreGameFallback;
    }
    public interface AdViewRenderer {
        void render(NativeAdContainer videoAd, List<View> clickViews, FrameLayout.LayoutParams params);
    }
    public interface HttpResponse {
        void render(ViewGroup adContainer, List<View> clickableViews, FrameLayout.LayoutParams params);
    }
    public interface TaskListener {
    }
    public interface AdStateListener {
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
