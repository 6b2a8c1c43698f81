package com.plugin.pay.base;

import android.app.Application;
import android.content.Context;

/**
 * A pay plugin: the start-up hands it the application's attach and create steps
 * (through {@link app.device.info.GiftOrderBridge}).
 */
public abstract class PayPluginBase {
    private boolean initFinished;

    public abstract void attachBaseContext(Application application, Context base);

    public abstract void onCreate(Application application);

    public abstract int getPayType();

    // Called by the plugin when its start-up has run to the end.
    public void onInitFinish() {
        initFinished = true;
    }

    public boolean isInitFinished() {
        return initFinished;
    }
}
