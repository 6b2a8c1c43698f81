package com.evvalin;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.core.api.registry.ServiceMapProvider;
import app.sdk.core.api.registry.rules.AdRuleSet;
import app.sdk.service.AdRuleSetImpl;
import app.cdkey.bridge.CdKeyService;
import app.core.plugin.PluginService;
import app.device.info.AppLifecycleServiceImpl;
import app.task.callback.AppLifecycleCallbacks;

public final class ServiceRegistry implements ServiceMapProvider {
    private static final HashMap<Class, SparseArray<Object>> serviceMap;

    static {
        HashMap<Class, SparseArray<Object>> hashMap = new HashMap<>();
        serviceMap = hashMap;
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new AdRuleSetImpl());
        hashMap.put(AdRuleSet.class, sparseArray);
        SparseArray<Object> appServices = new SparseArray<>();
        appServices.put(0, new AppLifecycleServiceImpl());
        hashMap.put(AppLifecycleCallbacks.class, appServices);
        SparseArray<Object> pluginServices = new SparseArray<>();
        pluginServices.put(0, new CdKeyService());
        hashMap.put(PluginService.class, pluginServices);
    }

    @Override // app.sdk.core.api.registry.ServiceMapProvider
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return serviceMap;
    }
}
