package com.config;

import sdk.core.config.manager.ConfigManager;

/**
 * The game's config values by key, from the start-up config ({@link ConfigManager}): null when absent,
 * except {@link #getJsonValue}, which gives an empty string.
 */
public final class ConfigStore {
    private ConfigStore() {
    }

    public static String getString(String key) {
        sdk.core.config.store.model.ConfigStore config = ConfigManager.getInstance().getConfig();
        return config != null ? config.getString(key, null) : null;
    }

    public static String getConfig(String key) {
        return getString(key);
    }

    public static String getConfigValue(String key) {
        return getString(key);
    }

    public static String getValue(String key) {
        return getString(key);
    }

    public static String getJsonValue(String key) {
        String value = getString(key);
        return value != null ? value : "";
    }
}
