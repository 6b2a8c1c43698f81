/*
 * Handles one SdkCall on behalf of the given ISdkClient.
 */
package com.vivo.unionsdk.call.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

public interface CallHandler {
    void handle(ISdkClient client, SdkCall call);
}
