package com.vivo.unionsdk.identifier;

import android.content.Context;
import android.content.SharedPreferences;

/** The device ids saved when a provider last gave them. */
public class IdPreferences {
    private final SharedPreferences prefs;

    public IdPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_ids", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
