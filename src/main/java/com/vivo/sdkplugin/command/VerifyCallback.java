/*
 * Receives the integer result code of a verification through one method.
 */
package com.vivo.sdkplugin.command;

public interface VerifyCallback {
    void onResult(int code);
}
