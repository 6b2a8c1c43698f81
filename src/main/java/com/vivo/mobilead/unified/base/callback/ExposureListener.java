package com.vivo.mobilead.unified.base.callback;

/**
 * Hears that an ad's view has come on screen.
 */
public interface ExposureListener {

    void onExposure();
}
