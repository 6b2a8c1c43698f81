package com.vivo.sdkplugin.callback;

import com.vivo.sdkplugin.command.OrderHandler;
import com.vivo.unionsdk.open.VivoPayInfo;

/** The pay-to-verify page's order handler: the pay info that the service app sent, null when it sent none. */
public interface OrderCallback extends OrderHandler {
    void onOrderResult(VivoPayInfo payInfo);

    @Override
    default void onOrderInfo(VivoPayInfo payInfo) {
        onOrderResult(payInfo);
    }
}
