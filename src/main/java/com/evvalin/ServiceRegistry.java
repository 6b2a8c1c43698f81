/*
 * Builds a fixed map from service interface class to a SparseArray of implementations, once, when
 * the class is loaded, and hands it out through ServiceMapProvider.getServiceMap. Five interfaces
 * are registered, each with a single implementation stored at key 0. Every implementation is
 * created eagerly in the static initializer, so it exists before the first lookup.
 */
package com.evvalin;

import android.util.SparseArray;

import java.util.HashMap;

import ads.platform.common.util.lifecycle.hooks.AdLifecycleService;
import ads.platform.core.service.AdLifecycleServiceImpl;
import app.sdk.core.api.registry.ServiceMapProvider;
import app.sdk.core.api.registry.rules.AdRuleSet;
import app.sdk.service.AdRuleSetImpl;
import app.cdkey.bridge.CdKeyService;
import app.core.plugin.PluginService;
import app.device.info.AppLifecycleServiceImpl;
import app.events.TrackingLifecycleImpl;
import app.task.callback.ActivityHolder;
import app.task.callback.AppLifecycleCallbacks;

public final class ServiceRegistry implements ServiceMapProvider {
    /**
     * The SparseArray index would let several implementations share one interface, but only index
     * 0 is filled here.
     */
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
        SparseArray<Object> adServices = new SparseArray<>();
        adServices.put(0, new AdLifecycleServiceImpl());
        hashMap.put(AdLifecycleService.class, adServices);
        SparseArray<Object> trackingServices = new SparseArray<>();
        trackingServices.put(0, new TrackingLifecycleImpl());
        // This ActivityHolder is the one imported from app.task.callback, not the one EventTracker
        // uses, and it maps to the tracking lifecycle implementation.
        hashMap.put(ActivityHolder.class, trackingServices);
        SparseArray<Object> pluginServices = new SparseArray<>();
        pluginServices.put(0, new CdKeyService());
        hashMap.put(PluginService.class, pluginServices);
    }

    @Override // app.sdk.core.api.registry.ServiceMapProvider
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        // Returns the shared mutable map itself, so any change a caller makes is seen by every
        // later caller.
        return serviceMap;
    }
}
