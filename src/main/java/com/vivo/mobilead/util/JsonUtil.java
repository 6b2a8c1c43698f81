/*
 * Puts a string into a JSONObject, doing nothing for a null object or key and ignoring any
 * exception that put throws.
 */
package com.vivo.mobilead.util;

import org.json.JSONObject;

public class JsonUtil {

    public static void put(JSONObject json, String key, String value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }
}
