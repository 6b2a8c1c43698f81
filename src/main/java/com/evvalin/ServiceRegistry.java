package com.evvalin;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.core.api.registry.ServiceMapProvider;
import app.sdk.core.api.registry.rules.AdRuleSet;
import app.sdk.service.AdRuleSetImpl;

public final class ServiceRegistry implements ServiceMapProvider {
    private static final HashMap<Class, SparseArray<Object>> serviceMap;

    static {
        HashMap<Class, SparseArray<Object>> hashMap = new HashMap<>();
        serviceMap = hashMap;
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new AdRuleSetImpl());
        hashMap.put(AdRuleSet.class, sparseArray);
    }

    @Override // app.sdk.core.api.registry.ServiceMapProvider
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return serviceMap;
    }
}
