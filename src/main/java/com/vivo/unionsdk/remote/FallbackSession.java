package com.vivo.unionsdk.remote;

import android.content.Context;

/** The session when the service app is absent or too old: it reports at once that there is no link (state 3). */
public class FallbackSession extends Session {
    public FallbackSession(Context context, String appKey, int clientType, SessionListener listener) {
        super(context, appKey, clientType, listener);
    }

    @Override
    public void startConnect() {
        if (listener != null) {
            listener.onSessionResult(3);
        }
    }
}
