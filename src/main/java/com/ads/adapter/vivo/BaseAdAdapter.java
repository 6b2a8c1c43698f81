package com.ads.adapter.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ads.platform.base.AdCallback;
import ads.platform.base.SettingsStore;
import app.ads.platform.base.AdRequest;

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

    // The engine's ad calls; a channel overrides those it serves.
    public void openSplash(String positionId, String appId, String code, String type) {
    }

    public void loadAD(AdRequest request) {
    }

    public void checkAD(AdRequest request) {
    }

    public void openAD(AdRequest request, AdCallback callback) {
    }

    public void closeAD(AdRequest request) {
    }

    public void clearTimeOutAd(AdRequest request) {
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
