package com.config;

import sdk.core.config.manager.ConfigManager;
import sdk.core.config.store.model.ConfigStore;

/**
 * Reads a value of the start-up config: empty when the app ships no config or the key is absent.
 */
public final class ConfigReader {
    private ConfigReader() {
    }

    public static String get(String key) {
        ConfigStore config = ConfigManager.getInstance().getConfig();
        return config != null ? config.getString(key, "") : "";
    }
}
