/*
 * Keeps one process-wide registry of the application context, the host version and the registered
 * plugin modules. register stores a module in modules, keyed by that module's own package name. It
 * also records in packageKeys which module key belongs to the registering package, and
 * findModuleByPackage follows that link. init must run before register, because register reads the
 * stored context without a null check.
 */
package com.vivo.sdkplugin.data;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.app.app.crypto.crypto.StringDecoder;
import app.app.app.crypto.crypto.StringDecoder2;

public class PluginRegistry {
    private static PluginRegistry instance = null;
    private Context appContext;
    private String hostVersion;
    /**
     * Maps a registering package name to the package name of its main PluginParams, which is a key
     * into modules.
     */
    private HashMap<String, String> packageKeys = new HashMap<>();
    /**
     * Maps a PluginParams package name to its module. ParamBundle's resolved getters look modules
     * up here by pluginKey.
     */
    private HashMap<String, PluginParams> modules = new HashMap<>();

    private PluginRegistry() {
    }

    /**
     * Creates the instance on first call. The synchronized method and the inner block both lock on
     * the class, so only one instance is made.
     */
    public static synchronized PluginRegistry getInstance() {
        PluginRegistry pluginRegistry;
        synchronized (PluginRegistry.class) {
            if (instance == null) {
                instance = new PluginRegistry();
            }
            pluginRegistry = instance;
        }
        return pluginRegistry;
    }

    public PluginParams getModule(String key) {
        return this.modules.get(key);
    }

    public void setHostVersion(String hostVersion) {
        this.hostVersion = hostVersion;
    }

    public String getHostVersion() {
        return this.hostVersion;
    }

    public void init(Context context) {
        // Only the first call takes effect, and it keeps the application context rather than the
        // context passed in.
        if (this.appContext != null) {
            return;
        }
        this.appContext = context.getApplicationContext();
    }

    // Only registrations for this application's own package are kept
    public void register(String packageName, PluginParams param, PluginParams extraParam) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 243) + packageName + StringDecoder.decode(new byte[]{}, 212) + this.appContext.getPackageName());
        // Registrations from any other package are ignored without an error.
        if (this.appContext.getPackageName().equals(packageName)) {
            synchronized (this.modules) {
                // The key is the module's own package name, not the packageName argument, and a
                // module already stored under that key is replaced.
                this.modules.put(param.getPackageName(), param);
                if (extraParam != null) {
                    this.modules.put(extraParam.getPackageName(), extraParam);
                }
            }
            // Only the main params is linked to the package, so findModuleByPackage never returns
            // extraParam.
            this.packageKeys.put(packageName, param.getPackageName());
        }
    }

    public void removePackageKey(String packageName, int versionCode) {
        // Only the package link is removed. The module stays in modules and is still found by
        // getModule.
        this.packageKeys.remove(packageName);
    }

    public PluginParams findModuleByPackage(String packageName) {
        // An empty name, or a registry with no links yet, gives null without a lookup.
        if (TextUtils.isEmpty(packageName) || this.packageKeys.size() <= 0) {
            return null;
        }
        String pkgKey = this.packageKeys.get(packageName);
        if (TextUtils.isEmpty(pkgKey)) {
            return null;
        }
        return this.modules.get(pkgKey);
    }
}
