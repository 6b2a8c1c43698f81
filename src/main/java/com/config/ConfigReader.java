package com.config;

/**
 * Reads a value of the game's config: empty when absent.
 */
public final class ConfigReader {
    private ConfigReader() {
    }

    public static String get(String key) {
        return ConfigStore.getJsonValue(key);
    }
}
