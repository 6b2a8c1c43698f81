/*
 * Each getter and putter opens the SharedPreferences file "mmkv.default" in private mode, from the
 * context that ActivityHolder.getCurrent gives. No call works until that holder has a context.
 * Subclasses in this package share the same file.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.core.ActivityHolder;

/**
 * The app's key-value store, kept in the running application's SharedPreferences.
 */
public class MmkvStore {
    static final String FILE = "mmkv.default";

    /**
     * The store is looked up again on each call, so it always follows the holder's current
     * context.
     */
    static SharedPreferences prefs() {
        return ActivityHolder.getCurrent().getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        // Returns defValue when the key is missing.
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        // apply updates memory at once and writes to disk later, so a get right after sees the new
        // value.
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
