/*
 * Receives the pay info of an order through one method.
 */
package com.vivo.sdkplugin.command;

import com.vivo.unionsdk.open.VivoPayInfo;

public interface OrderHandler {
    void onOrderInfo(VivoPayInfo payInfo);
}
