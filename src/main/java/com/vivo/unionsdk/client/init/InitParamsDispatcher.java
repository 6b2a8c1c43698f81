package com.vivo.unionsdk.client.init;

import com.vivo.unionsdk.dynamic.client.internal.InternalClient;

import java.util.Map;

/** Hands the game's init parameters to the web client, so that it can take over when the service app is absent. */
public class InitParamsDispatcher {
    public static void dispatch(InternalClient client, Map<String, String> params) {
        client.setInitParams(params);
    }
}
