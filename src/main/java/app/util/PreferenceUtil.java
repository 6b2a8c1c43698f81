/*
 * Static helpers around one shared SharedPreferences instance. init must run before any other
 * method, since prefs stays null until then; later init calls keep the first instance. Scalar
 * accessors join group and key into one stored key, while string sets and maps use the key as
 * given. Scalar writes commit synchronously, and set and map writes apply asynchronously. Maps are
 * stored as JSON text, and getNestedMap reads that text back through parseMap.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.security.crypto.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceUtil {
    public static SharedPreferences prefs;

    public static void init(Context context) {
        if (null == prefs) {
            // Mode 0 is Context.MODE_PRIVATE.
            prefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 140), 0);
        }
    }

    public static String buildKey(String group, String key) {
        // Plain concatenation with no separator, so ("ab", "c") and ("a", "bc") both give "abc"
        // and share one stored value.
        return group + key;
    }

    public static void putString(String group, String key, String value) {
        // commit blocks until the value is written, and its boolean result is ignored.
        prefs.edit().putString(buildKey(group, key), value).commit();
    }

    public static String getString(String group, String key, String defValue) {
        return prefs.getString(buildKey(group, key), defValue);
    }

    public static int getInt(String group, String key, int defValue) {
        return prefs.getInt(buildKey(group, key), defValue);
    }

    public static void putInt(String group, String key, int value) {
        prefs.edit().putInt(buildKey(group, key), value).commit();
    }

    public static void putBoolean(String group, String key, boolean value) {
        prefs.edit().putBoolean(buildKey(group, key), value).commit();
    }

    public static boolean getBoolean(String group, String key, boolean defValue) {
        return prefs.getBoolean(buildKey(group, key), defValue);
    }

    public static void putLong(String group, String key, long value) {
        prefs.edit().putLong(buildKey(group, key), value).commit();
    }

    public static long getLong(String group, String key, long defValue) {
        return prefs.getLong(buildKey(group, key), defValue);
    }

    public static void putStringSet(String key, Set<String> set) {
        // apply writes in the background. The group prefix is not added here, so these keys sit
        // apart from buildKey keys.
        prefs.edit().putStringSet(key, set).apply();
    }

    public static Set<String> getStringSet(String key, Set<String> defValue) {
        return prefs.getStringSet(key, defValue);
    }

    public static boolean contains(String group, String key) {
        return prefs.contains(buildKey(group, key));
    }

    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor edit = prefs.edit();
        try {
            // JSONObject wraps nested Map values as nested JSON objects. If this throws, apply
            // still runs on an editor with no changes, so the old value stays.
            edit.putString(key, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        edit.apply();
    }

    public static HashMap<String, String> parseMap(String json) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                // getString turns any JSON value into text, so a nested object comes back as its
                // JSON string.
                hashMap.put(next, jsonObject.getString(next));
            }
        } catch (JSONException e) {
            // Malformed input yields the entries read so far, possibly none, rather than an
            // exception.
            e.printStackTrace();
        }
        return hashMap;
    }

    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String string = prefs.getString(key, "");
        // A missing or empty value returns null, not an empty map, so callers must check for null.
        if (string.length() > 0) {
            HashMap<String, HashMap<String, String>> hashMap = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    // Each inner value is read as a flat map of strings. A value that is not a
                    // JSON object gives an empty inner map.
                    hashMap.put(next, parseMap(jsonObject.getString(next)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return hashMap;
        }
        return null;
    }

}
