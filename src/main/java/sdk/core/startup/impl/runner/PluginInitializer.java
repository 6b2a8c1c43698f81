/*
 * Process-wide singleton that keeps the first Application passed to init and logs its package
 * name. Later init calls do nothing.
 */
package sdk.core.startup.impl.runner;

import android.app.Application;

import sdk.core.config.manager.util.Logger;

/**
 * Starts what the pay plugin needs once per process.
 */
public class PluginInitializer {
    private static final PluginInitializer INSTANCE = new PluginInitializer();
    private Application application;

    public static PluginInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        // Because init is synchronized, only the first call stores its application. The argument
        // must not be null, since its package name is logged.
        if (this.application != null) {
            return;
        }
        this.application = application;
        Logger.debug("PluginInitializer", "init " + application.getPackageName());
    }

    /**
     * True once init has stored an application.
     */
    public boolean isInitialized() {
        return application != null;
    }
}
