package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Asks the service app to open one of its pages (login, cashier, exit, ...) of a given type. */
public class JumpCommand extends BaseCommand {
    public JumpCommand(Activity activity, int type, Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        put("jumpType", String.valueOf(type));
        put("packageName", activity.getPackageName());
    }
}
