package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The host's listener of a banner ad; {@link #onAdReady(View)} hands the banner's view for the host to place.
 */
public interface UnifiedVivoBannerAdListener {

    void onAdReady(View view);

    void onAdFailed(VivoAdError error);

    void onAdClick();

    void onAdShow();

    void onAdClose();
}
