package app.ads.sdk.config.manager;

import app.ads.sdk.config.model.ActivityProvider;
import sdk.core.config.manager.ConfigManager;
import sdk.core.config.store.model.ConfigStore;

/**
 * The ad config of the channel adapter: the start-up config's JSON, and the listener to tell when it changes.
 */
public class ActivityHolder {
    private static final ActivityHolder INSTANCE = new ActivityHolder();
    private Listener listener;

    public interface Listener {
        void onChanged(ChangeType type, ChangeState state);
    }

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    // null when the app ships no start-up config
    public ActivityProvider getAdConfig() {
        ConfigStore config = ConfigManager.getInstance().getConfig();
        return config != null ? new ActivityProvider(config.toString()) : null;
    }
}
