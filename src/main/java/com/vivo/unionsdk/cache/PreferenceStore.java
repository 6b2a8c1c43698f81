/*
 * Keeps string settings in the "unionsdk_remote_config" preferences file, apart from
 * SwitchConfig's file, and reads them back one key at a time.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The server's switch map, cached in preferences. */
public class PreferenceStore {
    private final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_remote_config", Context.MODE_PRIVATE);
    }

    public String get(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * One editor and a single apply() write the whole map together; keys that are not in the map
     * keep their old values.
     */
    public void saveAll(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
