package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The host's listener of a splash ad; {@link #onAdReady(View)} hands the splash's view for the host to show, skip
 * and time over end it.
 */
public interface UnifiedVivoSplashAdListener {

    void onAdReady(View view);

    void onAdFailed(VivoAdError error);

    void onAdClick();

    void onAdShow();

    void onAdSkip();

    void onAdTimeOver();
}
