/*
 * Stores one plugin record as seven flat keys in a private preferences file and rebuilds a
 * ReportRecord from those keys on read. A single instance per process holds the preferences.
 */
package com.vivo.unionsdk.plugin.info;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the record of the installed client plugin APK, if any, in preferences. */
public class PluginRegistry {
    private static PluginRegistry instance;
    private final SharedPreferences prefs;

    private PluginRegistry(Context context) {
        // Uses the application context, so the singleton doesn't keep the first caller's Activity
        // alive.
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_plugin", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two first callers can't build two instances; the context passed on any
     * later call is ignored.
     */
    public static synchronized PluginRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new PluginRegistry(context);
        }
        return instance;
    }

    /** The plugin's record, null when no plugin APK was installed. */
    public ReportRecord getRecord() {
        // The presence of reportId alone marks a record; any other missing key falls back to null,
        // 0 or false.
        if (!prefs.contains("reportId")) {
            return null;
        }
        ReportRecord record = new ReportRecord();
        record.reportId = prefs.getString("reportId", null);
        record.name = prefs.getString("name", null);
        record.url = prefs.getString("url", null);
        record.version = prefs.getInt("version", 0);
        record.interval = prefs.getInt("interval", 0);
        record.priority = prefs.getInt("priority", 0);
        record.enabled = prefs.getBoolean("enabled", false);
        return record;
    }

    public void updateRecord(ReportRecord record) {
        // All seven keys go through one editor and are written asynchronously by apply. A null
        // reportId removes that key, so getRecord would then return null.
        prefs.edit().putString("reportId", record.reportId).putString("name", record.name).putString("url", record.url)
                .putInt("version", record.version).putInt("interval", record.interval).putInt("priority", record.priority)
                .putBoolean("enabled", record.enabled).apply();
    }
}
