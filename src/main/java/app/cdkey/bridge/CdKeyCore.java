package app.cdkey.bridge;

import android.util.Log;

import com.config.ConfigReader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.core.marker.LoginPresenter;

/**
 * The CD-key plug-in's state: its settings (the start-up config's {@link #CONFIG_KEY} object:
 * {@code enabled}, {@code server}), the key check, the version compare and the log.
 */
public final class CdKeyCore {
    static final String TAG = "CdKeyCore";
    static final String CONFIG_KEY = "cdkey";
    // the plug-in's own switch; the remote switch is read when the SDK's start is done (CdKeyService)
    public static boolean enabled;
    private static final Map<String, JSONObject> configs = new HashMap<>();
    private static JSONObject settings = new JSONObject();
    private static LoginPresenter presenter;

    private CdKeyCore() {
    }

    public static void prepare() {
        settings = getConfig(CONFIG_KEY, true);
    }

    public static void init() {
        enabled = settings.optBoolean("enabled", enabled);
    }

    public static String getServer() {
        return settings.optString("server");
    }

    public static void setPresenter(LoginPresenter loginPresenter) {
        presenter = loginPresenter;
    }

    // A key is letters and digits, 4 to 32 of them.
    public static boolean isValidKey(String key) {
        return key != null && key.matches("[A-Za-z0-9]{4,32}");
    }

    public static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    // The config object under key, read again from the start-up config when isChange is set.
    public static JSONObject getConfig(String key, boolean isChange) {
        JSONObject config = configs.get(key);
        if (config == null || isChange) {
            try {
                String value = ConfigReader.get(key);
                config = value.isEmpty() ? new JSONObject() : new JSONObject(value);
            } catch (JSONException e) {
                logError(e, 0, "config " + key + " is no JSON object", TAG);
                config = new JSONObject();
            }
            configs.put(key, config);
        }
        return config;
    }

    public static void logInfo(int code, String message) {
        Log.i(TAG, code + ": " + message);
    }

    public static void logError(Throwable error, int code, String message, String domain) {
        Log.e(TAG, domain + " " + code + ": " + message, error);
    }

    public static boolean checkCondition(boolean condition, String tag, String message) {
        if (!condition) {
            Log.w(tag, message);
        }
        return condition;
    }
}
