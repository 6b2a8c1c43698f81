package app.core.plugin;

import org.json.JSONObject;

import app.core.marker.LoginPresenter;

/**
 * A plug-in service that the start-up creates from the service registry and starts with {@link #init()}.
 */
public interface PluginService {
    void logInfo(int code, String message);

    void logError(int code, String message, String domain);

    boolean checkCondition(boolean condition, String tag, String message);

    boolean isEnabled();

    boolean isValidKey(String key);

    int compareVersion(String v1, String v2);

    void init();

    void logWithCallback(LoginPresenter presenter, int code, String message, String domain);

    JSONObject getConfig(String key, boolean isChange);
}
