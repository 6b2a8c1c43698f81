package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.data.PluginParams;

/** Tells a reconnected service which account this app was logged in with. */
public class RestoreLoginStateCommand extends BaseCommand {
    public void setCommandPrams(PluginParams params) {
        put("identifier", params.getIdentifier());
        put("packageName", params.getPackageName());
        put("moduleName", params.getModuleName());
    }

    public void addParentParam(PluginParams parent) {
        put("parentIdentifier", parent.getIdentifier());
        put("parentPackageName", parent.getPackageName());
    }
}
