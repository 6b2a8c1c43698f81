/*
 * A lazily created singleton that records, in the SwitchConfig.PREFS file, when the last ability
 * check failed. It keeps the application context, so the singleton holds no activity.
 */
package com.vivo.unionsdk;

import android.content.Context;

public class SdkSettings {
    private static SdkSettings instance;
    private final Context context;

    private SdkSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SdkSettings getInstance(Context context) {
        if (instance == null) {
            instance = new SdkSettings(context);
        }
        return instance;
    }

    /** When the service last failed an ability check. */
    public void setAbilityCheckFailTime(long time) {
        // Stored as a long under "abilityCheckFailTime", in whatever unit the caller passes.
        context.getSharedPreferences(SwitchConfig.PREFS, Context.MODE_PRIVATE).edit().putLong("abilityCheckFailTime", time).apply();
    }
}
