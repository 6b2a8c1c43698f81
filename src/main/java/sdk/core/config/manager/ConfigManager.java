package sdk.core.config.manager;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import sdk.core.config.store.model.ConfigStore;

/**
 * Holds the start-up config, read once from the asset {@link #ASSET} (a JSON object) when the app ships one.
 */
public class ConfigManager {
    public static final String ASSET = "startup_config.json";
    private static final ConfigManager INSTANCE = new ConfigManager();
    private ConfigStore config;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void load(Context context) {
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            config = new ConfigStore(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            config = null;
        }
    }

    // null when the app ships no start-up config
    public ConfigStore getConfig() {
        return config;
    }
}
