package com.vivo.unionsdk.open.template;

import android.content.Context;

/** A named call to the client with its context and result callback (see call.handler). */
public class SdkCall {
    private final String call;
    private final Context context;
    private final SdkCallback callback;

    public SdkCall(String call, Context context, SdkCallback callback) {
        this.call = call;
        this.context = context;
        this.callback = callback;
    }

    public String getCall() { return call; }
    public Context getContext() { return context; }
    public SdkCallback getCallback() { return callback; }
}
