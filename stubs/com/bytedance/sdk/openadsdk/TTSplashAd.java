// Stand-in for the Pangle (TT) ad SDK: a splash ad; its plain view reports show on attach, click on tap, skip on its close mark and time over after five seconds.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    static final long SHOW_MILLIS = 5000;

    private final FrameLayout view;
    private AdInteractionListener listener;
    private boolean ended;

    TTSplashAd(Context context, String codeId) {
        view = StandInAd.view(context, codeId, v -> end(true));
        view.setOnClickListener(v -> {
            if (listener != null) {
                // Both the click and the show report an interaction type of 1 every time in this
                // stub, whereas the SDK passes the loaded ad's own interaction type.
                listener.onAdClicked(view, 1);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(view, 1);
                }
                StandInAd.postDelayed(() -> end(false), SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void end(boolean skipped) {
        if (ended || listener == null) {
            return;
        }
        ended = true;
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
