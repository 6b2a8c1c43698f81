package app.ads.manager.core;

/**
 * The shell's switch for the ad SDK: whether ads are on, and the SDK's log level, set before the SDK's init.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private boolean enabled;
    private int logLevel;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
