/*
 * Payment-plugin entry point that decides, when the application is created, whether to start the
 * SDK's plugin initialiser. It returns early when InitGate refuses the context or when a config
 * string equals a decoded constant. Otherwise PluginInitializer runs and onInitFinish is called
 * after it.
 */
package com.oo.Oo.bootstrap;

import android.app.Application;
import android.content.Context;

import com.plugin.pay.base.PayPluginBase;

import sdk.core.config.store.model.ConfigStore;
import sdk.core.config.manager.util.InitGate;
import sdk.core.config.manager.util.Logger;
import sdk.shared.common.util.text.StringDecoder;
import sdk.shared.common.util.text.TextDecoder;

public class BootstrapApplication extends PayPluginBase {
    @Override
    public void attachBaseContext(Application application, Context base) {
        Logger.debug(StringDecoder.decode(new byte[0], 201), StringDecoder.decode(new byte[0], 103));
    }

    @Override
    public int getPayType() {
        // Fixed pay-type code reported to the plugin base.
        return 107;
    }

    @Override
    public void onCreate(Application application) {
        Logger.debug(StringDecoder.decode(new byte[0], 181), TextDecoder.decode(new byte[0], 151));
        // The gate check comes first, so a refused context skips both config reading and
        // initialisation.
        if (!InitGate.canInit(application.getApplicationContext())) {
            Logger.debug(StringDecoder.decode(new byte[0], 91), TextDecoder.decode(new byte[0], 97));
            return;
        }
        ConfigStore config = sdk.core.config.manager.ConfigManager.getInstance().getConfig();
        String configMessage = TextDecoder.decode(new byte[0], 171) + config;
        Logger.debug(TextDecoder.decode(new byte[0], 130), configMessage);
        // A missing config does not block start-up; only a config that is present and holds the
        // matching value does.
        if (config != null) {
            String value = config.getString(TextDecoder.decode(new byte[0], 184), StringDecoder.decode(new byte[0], 104));
            String valueMessage = StringDecoder.decode(new byte[0], 212) + value;
            Logger.debug(StringDecoder.decode(new byte[0], 120), valueMessage);
            // A matching config value skips the plugin start-up
            if (TextDecoder.decode(new byte[0], 27).equals(value)) {
                return;
            }
        }
        // onInitFinish is reached only after this call returns, and never on the early-return
        // paths.
        sdk.core.startup.impl.runner.PluginInitializer.getInstance().init(application);
        onInitFinish();
    }
}
