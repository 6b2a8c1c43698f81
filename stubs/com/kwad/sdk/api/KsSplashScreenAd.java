// Stand-in for the Kuaishou (KS) ad SDK: a splash ad; its plain view reports show on attach, click on tap, skip on its close mark and the end after a few seconds.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    private final long posId;
    private boolean ended;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        View view = StandInAd.view(context, posId, v -> end(listener, true));
        view.setOnClickListener(v -> listener.onAdClicked());
        StandInAd.onAttach(view, () -> {
            listener.onAdShowStart();
            StandInAd.postDelayed(() -> end(listener, false), StandInAd.VIDEO_MILLIS);
        });
        return view;
    }

    private void end(SplashScreenAdInteractionListener listener, boolean skipped) {
        if (ended) {
            return;
        }
        ended = true;
        if (skipped) {
            listener.onSkippedAd();
        } else {
            listener.onAdShowEnd();
        }
    }
}
