package com.vivo.mobilead.unified.exitFloat;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The host's listener of the exit float ad; a click names the clicked app's place in the list (from 1).
 */
public interface UnifiedVivoExitAdListener {

    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdClick(int adFlag);

    void onAdShow();

    void onAdClose();
}
