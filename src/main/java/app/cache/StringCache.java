/*
 * Keeps one static concurrent map from strings to strings, shared process-wide.
 */
package app.cache;

import java.util.concurrent.ConcurrentHashMap;

public class StringCache {

    public static ConcurrentHashMap<String, String> entries = new ConcurrentHashMap<>();
}
