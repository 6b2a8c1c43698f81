/*
 * Handles calls whose name matched no known handler by logging an error made of a decoded prefix
 * plus the call name; the call's callback is not invoked, so the caller receives no result.
 */
package com.vivo.unionsdk.call.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class UnknownCallHandler implements CallHandler {

    @Override
    public void handle(ISdkClient client, SdkCall sdkCall) {
        String callName = StringDecoder2.decode(new byte[]{}, 161) + sdkCall.getCall();
        LOG.e(StringDecoder.decode(new byte[]{}, 160), callName);
    }
}
