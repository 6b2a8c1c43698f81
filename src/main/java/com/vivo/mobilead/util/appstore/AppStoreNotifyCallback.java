package com.vivo.mobilead.util.appstore;

/**
 * Told of the app store's progress with an ad's app (the statuses of the store's broadcast).
 */
public interface AppStoreNotifyCallback {

    void onAppStoreNotifyData(AppStoreNotifyData data);
}
