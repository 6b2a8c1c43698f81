package com.config;

import sdk.core.config.manager.ConfigManager;

/**
 * The app's config values by key, from the start-up config ({@link ConfigManager}).
 */
public class ConfigStore {
    // null when the key is not set or the app ships no config
    public static String getConfigValue(String key) {
        sdk.core.config.store.model.ConfigStore config = ConfigManager.getInstance().getConfig();
        return config != null ? config.getString(key, null) : null;
    }
}
