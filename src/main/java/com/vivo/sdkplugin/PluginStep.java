package com.vivo.sdkplugin;

import android.content.Context;

import com.vivo.unionsdk.SwitchConfig;
import com.vivo.unionsdk.deviceinfo.PayReporter;

/** The anti-addiction step the web page asks for: it keeps the player's real-name state and reports it. */
public class PluginStep {
    private static final PluginStep INSTANCE = new PluginStep();

    public static PluginStep getInstance() {
        return INSTANCE;
    }

    public void doAntiAddiction(Context context, String params, boolean isRealName) {
        SwitchConfig.getInstance(context).putBoolean("realName", isRealName);
        PayReporter.reportParams(context, "anti_addiction", new String[]{String.valueOf(isRealName), params});
    }
}
