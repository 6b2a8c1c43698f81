package app.sdk.core.api.registry;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A registry of services: each service type maps to its implementations.
 */
public interface ServiceMapProvider {
    HashMap<Class, SparseArray<Object>> getServiceMap();
}
