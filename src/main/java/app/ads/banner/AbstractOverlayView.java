/*
 * An abstract FrameLayout that hosts one native ad taken from a NativeAdWrapper and drives it
 * through the ViewCallback lifecycle. The constructor reads the wrapper's AdInfo and calls the
 * subclass's bindViews only when both exist, so a view built without them keeps adInfo null and
 * show will not load. show calls loadContent only for a view that has an AdInfo and no parent.
 * dismiss goes through release(1), which cancels the animation, clears children and click views,
 * then notifies the close listener, finishes the AdInfo and drops the wrapper.
 */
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

    public AdInfo adInfo;
    public Animator animator;
    public List<NativeAdWrapper> adWrappers;

    public CloseListener closeListener;
    public AdConfig2.NativeViewBinder adViewBinder;
    public List<AdInfo> adInfoList;
    /**
     * Created here rather than in bindViews so release can clear it even when bindViews never ran.
     */
    public List<View> clickViews = new ArrayList<>();

    public NativeAdWrapper adWrapper;
    public Bitmap imageBitmap;
    public boolean contentReady;


    public AbstractOverlayView(@NonNull Context context, NativeAdWrapper wrapper) {
        this(context, null, wrapper);
    }

    public AbstractOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdWrapper wrapper) {
        this(context, attrs, 0, wrapper);
    }

    public AbstractOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                               NativeAdWrapper wrapper) {
        super(context, attrs, defStyleAttr);

        this.adWrapper = wrapper;
        if (adWrapper == null || adWrapper.getAdInfo() == null) {
            return;
        }
        this.adInfo = wrapper.getAdInfo();
        // bindViews runs from the superclass constructor chain, before a subclass's own field
        // initializers have run, so a subclass must not rely on those fields inside it.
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
        // The SDK call is delayed by 500 ms, and adInfo is read when the task runs, so a
        // release(1) in between sets it to null and the call is skipped.
        AdManager.runDelayed(() -> {
            try {
                if (adInfo != null) {
                    AdSdkHolder.getInstance().handlePayment(adInfo.getId());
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
    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }


    @Override
    public void show(AdSlot slot) {
        if (adInfo == null) {
            Logger.logDebug(DecryptionKt.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 218));
            return;
        }
        // A view that already has a parent counts as already shown: an event is tracked on the
        // AdInfo and loadContent is not called again.
        if (getParent() != null) {
            Logger.logDebug(DecryptionKt.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 163) + this);
            adInfo.trackEvent(DecryptionKt.decode(new byte[]{}, 90), DecryptionKt.decode(new byte[]{}, 107), "", "");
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
        // Each cleanup stage has its own try, so an exception in one stage does not stop the later
        // ones.
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger.logError(DecryptionKt.decode(new byte[]{}, 119), DecryptionKt.decode(new byte[]{}, 234), e);
        }
        try {
            removeAllViews();
            ActivityHolder.unregister(this);

            clickViews.clear();
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 189), e);
        }
        // Only the field is cleared here; the bitmap itself is not recycled.
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap = null;
        }
        // Any priority other than 1 stops here, keeping the listener, AdInfo and wrapper.
        if (priority == 1) {
            try {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                AdInfo request = adInfo;
                if (request != null) {
                    // An id of -1 skips reload and instead applies the icon, title and body asset
                    // fields from keys resolved on the AdInfo, using its flags.
                    if (adInfo.getId() != -1) {
                        adInfo.reload();
                    } else {
                        AdInfo.applyField(adInfo.resolveKey(StringDecoder.decode(new byte[]{}, 255)),
                                AdInfo.AssetKey.KEY_ICON,
                                adInfo.getFlags());
                        AdInfo.applyField(adInfo.resolveKey(StringDecoder.decode(new byte[]{}, 229)),
                                AdInfo.AssetKey.KEY_TITLE,
                                adInfo.getFlags());
                        AdInfo.applyField(adInfo.resolveKey(StringDecoder.decode(new byte[]{}, 126)),
                                AdInfo.AssetKey.KEY_BODY,
                                adInfo.getFlags());
                    }
                    // recycle runs after either branch.
                    adInfo.recycle();
                }
            } catch (Exception e) {
                Logger.logError(DecryptionKt.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 176), e);
            }
            try {
                // Nulling the wrapper and adInfo makes a second release(1) skip these steps, and
                // makes a later show log and return without loading.
                if (adWrapper != null) {
                    adWrapper.dismiss();
                    adWrapper = null;
                }
                closeListener = null;
                adViewBinder = null;
                adInfo = null;
            } catch (Exception e) {
                Logger.logError(StringDecoder.decode(new byte[]{}, 81), DecryptionKt.decode(new byte[]{}, 221), e);
            }
        }
    }
}
