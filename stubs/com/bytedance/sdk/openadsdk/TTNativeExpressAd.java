// Stand-in for the Pangle (TT) ad SDK: an express (template) ad; render builds its plain view, which reports show on attach and click on tap.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final Context context;
    private final String codeId;
    private FrameLayout view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private int slideIntervalTime;

    TTNativeExpressAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setSlideIntervalTime(int millis) {
        slideIntervalTime = millis;
    }

    public int getSlideIntervalTime() {
        return slideIntervalTime;
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        // Tapping the close mark picks a dislike reason at once here, while the real SDK first
        // shows a dislike dialog and waits for the user's choice.
        view = StandInAd.view(context, codeId, v -> {
            if (dislikeCallback != null) {
                dislikeCallback.onShow();
                dislikeCallback.onSelected(0, "close", false);
            } else if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        final View adView = view;
        adView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(adView, 1);
            }
        });
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(adView, 1);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        StandInAd.post(() -> {
            if (listener != null) {
                // The render always succeeds with a fixed 600 by 100 size here, while the real SDK
                // reports the rendered template's own size or a failure.
                listener.onRenderSuccess(adView, 600, 100);
            }
        });
    }

    public void destroy() {
        listener = null;
        dislikeCallback = null;
        view = null;
    }
}
