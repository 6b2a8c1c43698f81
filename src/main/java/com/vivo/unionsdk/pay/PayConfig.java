package com.vivo.unionsdk.pay;

/** The account a web pay runs for: its module, package and plugin key. */
public class PayConfig {
    private final String moduleName;
    private final String packageName;
    private final String pluginKey;

    public PayConfig(String moduleName, String packageName, String pluginKey) {
        this.moduleName = moduleName;
        this.packageName = packageName;
        this.pluginKey = pluginKey;
    }

    public String getModuleName() { return moduleName; }
    public String getPackageName() { return packageName; }
    public String getPluginKey() { return pluginKey; }
}
