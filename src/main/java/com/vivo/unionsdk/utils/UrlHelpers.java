/*
 * Builds and takes apart URLs with android.net.Uri: it adds query parameters, strips the query and
 * fragment, reads the query into a map and supplies a timestamp parameter for signed POST
 * requests.
 */
package com.vivo.unionsdk.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlHelpers {
    public static String appendParams(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Parameters are appended in the map's iteration order after any existing query,
                // and Uri.Builder encodes each one.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** The URL without query and fragment. */
    public static String getPureUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        // The earliest of '?' and '#' marks the cut, so "a/b?q=1#f" and "a/b#x?y" both give "a/b".
        for (char c : new char[]{'?', '#'}) {
            int index = url.indexOf(c);
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        return url.substring(0, end);
    }

    /** The name and value of the time-stamp parameter that a signed POST carries. */
    public static String[] getSignParamForPostRequest(Map<String, String> params) {
        // An empty array tells the caller to add nothing, when there are no params or they already
        // carry a timestamp.
        if (params == null || params.containsKey("timestamp")) {
            return new String[0];
        }
        return new String[]{"timestamp", String.valueOf(System.currentTimeMillis())};
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        Uri uri = Uri.parse(url);
        // For a repeated name, getQueryParameter returns only the first value, so "a=1&a=2" maps a
        // to "1".
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}
