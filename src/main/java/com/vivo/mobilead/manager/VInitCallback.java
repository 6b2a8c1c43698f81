/*
 * The outcome of init, posted through MainHandlerManager.runOnUIThread; one of the two methods is
 * called per init.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The outcome of VivoAdManager.init.
 */
public interface VInitCallback {

    void suceess();

    void failed(VivoAdError vivoAdError);
}
