package com.vivo.unionsdk.client.load;

import com.vivo.unionsdk.open.SdkInitCallback;

/** Starts the loaded client on the UI thread: initialises it and replays the calls queued so far. */
public class ReadyRunnable implements Runnable {
    private final SdkManager.ClientReadyListener listener;
    private final SdkInitCallback callback;

    public ReadyRunnable(SdkManager.ClientReadyListener listener, SdkInitCallback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void run() {
        SdkManager manager = listener.sdkManager;
        SdkManager.getSdkInitializer(manager).init(SdkManager.getSdkClient(manager), listener.context, listener.appId,
                SdkManager.getConfigParams(manager), callback, listener.config.getInitCallback());
    }
}
