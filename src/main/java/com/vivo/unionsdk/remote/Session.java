package com.vivo.unionsdk.remote;

import android.content.Context;

/** A link from the SDK to the game-service app; it reports the link's state to its listener. */
public abstract class Session {
    /** Link states: 0 connected, any other value failed. */
    public interface SessionListener {
        void onSessionResult(int result);
    }

    protected Context context;
    protected String appKey;
    protected int clientType;
    protected SessionListener listener;

    public Session(Context context, String appKey, int clientType, SessionListener listener) {
        this.context = context;
        this.appKey = appKey;
        this.clientType = clientType;
        this.listener = listener;
    }

    public void start() {
        startConnect();
    }

    public void close() {
        listener = null;
    }

    public abstract void startConnect();
}
