/*
 * Picks the handler for an SdkCall by comparing its call name with one decoded constant: a match
 * gets RealNameCallHandler, anything else UnknownCallHandler.
 */
package com.vivo.unionsdk.call.handler;

import com.vivo.unionsdk.open.template.SdkCall;

import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * desc   : 调用接口调用器工厂
 */
public class CallHandlerFactory {

    public static CallHandler create(SdkCall sdkCall) {
        String call = sdkCall.getCall();
        // The equals call is made on the call name, so a null name from getCall throws here.
        if (call.equals(StringDecoder2.decode(new byte[]{}, 157))) {
            return new RealNameCallHandler();
        }
        return new UnknownCallHandler();
    }
}
