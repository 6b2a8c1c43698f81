package app.ui.dialog;

import com.config.ConfigReader;

/**
 * The update's settings from the start-up config: the version the update brings ({@code new_version}).
 */
public final class ConfigLoader {
    private static final ConfigLoader INSTANCE = new ConfigLoader();

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    public String getNewVersion() {
        return ConfigReader.get("new_version");
    }
}
