/*
 * Reads typed values from a JSONObject. It returns the given default, or zero, false or an empty
 * string, when the object, the name or the value is missing or null.
 */
package com.vivo.ic.jsonparser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe readers for server JSON: a missing key or a wrong type gives the default.
 */
public class JsonParserUtil {

    public static String getString(String name, JSONObject json) {
        // isNull is true both for a missing key and for a JSON null, so either gives an empty
        // string.
        if (json == null || name == null || json.isNull(name)) {
            return "";
        }
        return json.optString(name, "");
    }

    public static int getInt(String name, JSONObject json) {
        return getInt(name, json, 0);
    }

    public static int getInt(String name, JSONObject json, int defaultValue) {
        if (json == null || name == null || json.isNull(name)) {
            return defaultValue;
        }
        // optInt converts numbers and numeric strings, so 3.9 gives 3 and "12" gives 12; other
        // types give the default.
        return json.optInt(name, defaultValue);
    }

    public static long getLong(String name, JSONObject json) {
        return getLong(name, json, 0L);
    }

    public static long getLong(String name, JSONObject json, long defaultValue) {
        if (json == null || name == null || json.isNull(name)) {
            return defaultValue;
        }
        return json.optLong(name, defaultValue);
    }

    public static float getFloat(String name, JSONObject json) {
        return getFloat(name, json, 0f);
    }

    public static float getFloat(String name, JSONObject json, float defaultValue) {
        if (json == null || name == null || json.isNull(name)) {
            return defaultValue;
        }
        // The value is read as a double and narrowed to a float, so digits beyond float precision
        // are lost.
        return (float) json.optDouble(name, defaultValue);
    }

    public static boolean getBoolean(String name, JSONObject json) {
        // A missing key gives false; optBoolean also accepts the strings "true" and "false".
        return json != null && name != null && json.optBoolean(name, false);
    }

    public static JSONObject getObject(String name, JSONObject json) {
        return json == null || name == null ? null : json.optJSONObject(name);
    }

    public static JSONArray getJSONArray(String name, JSONObject json) {
        return json == null || name == null ? null : json.optJSONArray(name);
    }

    public static List<String> getStringArray(String name, JSONObject json) {
        List<String> list = new ArrayList<>();
        JSONArray array = getJSONArray(name, json);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Non-string elements become their text; a missing or non-array value gives an
                // empty list, never null.
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
