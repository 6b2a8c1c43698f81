/*
 * Saves a plugin key under "pluginKey" in the SwitchConfig.PREFS file, through a lazily created
 * singleton that holds the application context.
 */
package com.vivo.unionsdk;

import android.content.Context;

/** Keeps the identifier of the account the web login last returned. */
public class PluginKeyStore {
    private static PluginKeyStore instance;
    private final Context context;

    private PluginKeyStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PluginKeyStore getInstance(Context context) {
        if (instance == null) {
            instance = new PluginKeyStore(context);
        }
        return instance;
    }

    public void setPluginKey(String key) {
        // Opens the preferences on every call instead of caching them; apply() writes
        // asynchronously.
        context.getSharedPreferences(SwitchConfig.PREFS, Context.MODE_PRIVATE).edit().putString("pluginKey", key).apply();
    }
}
