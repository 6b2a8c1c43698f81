package app.core.base.registry.provider;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A registry of providers: each provider key maps to its implementations.
 */
public interface StringDecoder2 {
    HashMap<Class, SparseArray<Object>> getProviderRegistry();
}
