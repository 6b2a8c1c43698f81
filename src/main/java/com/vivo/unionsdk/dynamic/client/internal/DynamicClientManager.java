/*
 * One shared instance reports whether the app runs in the dynamic environment and, once SdkManager
 * holds a client, that client's version.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.client.load.SdkManager;
import com.vivo.unionsdk.utils.Helpers;

/** Whether the running client was loaded from a plugin APK, and its version. */
public class DynamicClientManager {
    private static final DynamicClientManager INSTANCE = new DynamicClientManager();

    public static DynamicClientManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return Helpers.isDynamicEnv();
    }

    public boolean isInitialized() {
        return isEnabled() && SdkManager.getSdkClient(SdkManager.getInstance()) != null;
    }

    public String getVersion() {
        // Gives "" until a client is loaded, so the not-loaded case never yields null.
        return isInitialized() ? SdkManager.getSdkClient(SdkManager.getInstance()).getVersion() : "";
    }
}
