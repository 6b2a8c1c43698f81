/*
 * Plugin lifecycle extended with a callback receiving the loaded module configuration.
 */
package app.core.plugin;

import app.sdk.core.common.component.marker.ModuleConfig;

public interface ConfigListener extends PluginLifecycle {
    void onConfigLoaded(ModuleConfig cfg);
}
