/*
 * Receives a login with name, open id and token, a logout code, or a cancel.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String name, String openId, String authToken);
    void onVivoAccountLogout(int code);
    void onVivoAccountLoginCancel();
}
