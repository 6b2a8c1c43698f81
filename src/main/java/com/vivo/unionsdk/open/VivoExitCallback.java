/*
 * Receives whether the player confirmed or cancelled the exit.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();
    void onExitCancel();
}
