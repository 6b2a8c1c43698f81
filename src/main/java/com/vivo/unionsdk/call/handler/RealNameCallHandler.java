/*
 * Serves a real-name call by asking the SDK client for real-name info and turning the client's
 * success or failure callback into a string map passed to the call's SdkCallback.
 */
package com.vivo.unionsdk.call.handler;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.strings.decoder.StringDecoder;

public class RealNameCallHandler implements CallHandler {


    @Override
    public void handle(ISdkClient client, SdkCall call) {
        // The call's context is cast to Activity, so a call built with any other kind of context
        // fails with ClassCastException here.
        client.getRealNameInfo((Activity) call.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean verify, int status) {
                Map<String, String> result = new HashMap<>();
                // On success the map holds a flag set to "true" plus the verify and status values
                // written as text.
                result.put(StringDecoder.decode(new byte[]{}, 255), String.valueOf(true));
                result.put(StringDecoder.decode(new byte[]{}, 186), String.valueOf(verify));
                result.put(StringDecoder.decode(new byte[]{}, 65), String.valueOf(status));
                call.getCallback().onSdkResult(result);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> result = new HashMap<>();
                // Failure sends a single entry under a different decoded key, set to "true", with
                // no verify or status values.
                result.put(StringDecoder.decode(new byte[]{}, 244), String.valueOf(true));
                call.getCallback().onSdkResult(result);
            }
        });
    }
}
