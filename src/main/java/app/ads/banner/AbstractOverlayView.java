package app.ads.banner;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.ads.base.util.activity.ActivityHolder;
import app.ads.base.util.common.AdManager;
import app.util.Logger;
import app.ads.sdk.common.AdInfo;
import app.ads.sdk.common.AdSdkHolder;
import app.ads.sdk.common.AdSlot;
import app.ad.ui.view.AdConfig2;
import app.ad.ui.view.NativeAdWrapper;
import app.security.crypto.DecryptionKt;
import app.security.crypto.codec.text.StringDecoder;

public abstract class AbstractOverlayView extends FrameLayout implements ViewCallback {

    public AdInfo agentHandlers;
    public Animator exitGameFallback;
    public List<NativeAdWrapper> buttonRef;

    public CloseListener baseDialogRef;
    public AdConfig2.NativeViewBinder exitGameCallback;
    public List<AdInfo> payHandlers;
    public List<View> moreGameAction = new ArrayList<>();

    public NativeAdWrapper closeViewRef;
    public Bitmap pendingOrders;
    public boolean certificationCallback;


    public AbstractOverlayView(@NonNull Context context, NativeAdWrapper panelView) {
        this(context, null, panelView);
    }

    public AbstractOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdWrapper panelView) {
        this(context, attrs, 0, panelView);
    }

    public AbstractOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                               NativeAdWrapper panelView) {
        super(context, attrs, defStyleAttr);

        this.closeViewRef = panelView;
        if (closeViewRef == null || closeViewRef.getAdInfo() == null) {
            return;
        }
        this.agentHandlers = panelView.getAdInfo();
        bindViews();
    }


    public abstract void bindViews();

    public abstract void bindSlot(AdSlot adSlot, String keyPrefix);

    public abstract void attachView(View view);

    public abstract boolean isReady();

    public abstract String getSlotId();

    public abstract void configure(AdConfig2 request);

    public abstract void loadContent(AdSlot slot);

    public abstract void showContent(AdSlot slot);

    public abstract void renderBitmap(Bitmap bitmap);


    @Override
    public void onClick() {
        AdManager.runDelayed(() -> {
            try {
                if (agentHandlers != null) {
                    AdSdkHolder.getInstance().handlePayment(agentHandlers.getId());
                }
            } catch (Throwable t) {
                t.printStackTrace();
                Logger.logWarn(StringDecoder.decode(new byte[]{}, 64),
                        StringDecoder.decode(new byte[]{}, 149) + t);
            }
        }, 500);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setBaseDialog(CloseListener closeListener) {
        baseDialogRef = closeListener;
    }


    @Override
    public void show(AdSlot slot) {
        if (agentHandlers == null) {
            Logger.logDebug(DecryptionKt.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 218));
            return;
        }
        if (getParent() != null) {
            Logger.logDebug(DecryptionKt.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 163) + this);
            agentHandlers.trackEvent(DecryptionKt.decode(new byte[]{}, 90), DecryptionKt.decode(new byte[]{}, 107), "", "");
            return;
        }
        loadContent(slot);
    }

    @Override
    public void dismiss() {
        release(1);
    }

    // Mode 1 additionally notifies the close listener and releases the ad state.
    public void release(int priority) {
        try {
            if (exitGameFallback != null) {
                exitGameFallback.cancel();
                exitGameFallback = null;
            }
        } catch (Exception e) {
            Logger.logError(DecryptionKt.decode(new byte[]{}, 119), DecryptionKt.decode(new byte[]{}, 234), e);
        }
        try {
            removeAllViews();
            ActivityHolder.unregister(this);

            moreGameAction.clear();
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 189), e);
        }
        if (pendingOrders != null && !pendingOrders.isRecycled()) {
            pendingOrders = null;
        }
        if (priority == 1) {
            try {
                if (baseDialogRef != null) {
                    baseDialogRef.onClose();
                }
                AdInfo request = agentHandlers;
                if (request != null) {
                    if (agentHandlers.getId() != -1) {
                        agentHandlers.reload();
                    } else {
                        AdInfo.applyField(agentHandlers.resolveKey(StringDecoder.decode(new byte[]{}, 255)),
                                AdInfo.AssetKey.KEY_ICON,
                                agentHandlers.getFlags());
                        AdInfo.applyField(agentHandlers.resolveKey(StringDecoder.decode(new byte[]{}, 229)),
                                AdInfo.AssetKey.KEY_TITLE,
                                agentHandlers.getFlags());
                        AdInfo.applyField(agentHandlers.resolveKey(StringDecoder.decode(new byte[]{}, 126)),
                                AdInfo.AssetKey.KEY_BODY,
                                agentHandlers.getFlags());
                    }
                    agentHandlers.recycle();
                }
            } catch (Exception e) {
                Logger.logError(DecryptionKt.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 176), e);
            }
            try {
                if (closeViewRef != null) {
                    closeViewRef.dismiss();
                    closeViewRef = null;
                }
                baseDialogRef = null;
                exitGameCallback = null;
                agentHandlers = null;
            } catch (Exception e) {
                Logger.logError(StringDecoder.decode(new byte[]{}, 81), DecryptionKt.decode(new byte[]{}, 221), e);
            }
        }
    }
}
