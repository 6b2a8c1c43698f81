/*
 * Holds one static map from a key class to index-keyed providers, filled once at class load with
 * an interceptor at index 0 under the service key.
 */
package com.seltalor;

import android.util.SparseArray;

import java.util.HashMap;

import app.sign.impl.InterceptorImpl;
import app.core.base.registry.provider.key.ServiceKey;
import app.core.base.registry.provider.StringDecoder2;

public final class ProviderRegistry implements StringDecoder2 {

    private static final HashMap<Class, SparseArray<Object>> providerRegistry = new HashMap<>();

    @Override
    public HashMap<Class, SparseArray<Object>> getProviderRegistry() {
        // Returns the shared map itself, so a caller's changes are seen by every instance.
        return providerRegistry;
    }

    static {
        SparseArray<Object> array0 = new SparseArray<Object>();
        array0.put(0, new InterceptorImpl());
        providerRegistry.put(ServiceKey.class, array0);
    }
    
}
