package com.ads.adapter.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ads.platform.base.SettingsStore;

/**
 * A channel's ad adapter, as the ad loader ({@link ads.platform.core.base.AccountListener}) drives it.
 */
public abstract class BaseAdAdapter {

    /**
     * @return the channel's name
     */
    public abstract String getName();

    // true once the adapter is ready for the given activity
    public boolean init(Activity activity) {
        return true;
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
    }

    // Starts the channel's ad source (its SDK) with the ad settings.
    public void loadAdSource(SettingsStore settingsStore) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public boolean onBackPressed() {
        return false;
    }
}
