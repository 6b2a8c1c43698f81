package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/** Reads a field of a JSON object, or a neutral value when it is absent. */
public class JsonParser {
    public static String getString(JSONObject json, String key) {
        return json == null ? null : json.optString(key, null);
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static Boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
