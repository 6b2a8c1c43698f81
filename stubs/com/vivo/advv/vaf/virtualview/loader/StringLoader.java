// Stand-in for the VirtualView template engine's StringLoader (ids of attribute names); the engine is not in the repository.
package com.vivo.advv.vaf.virtualview.loader;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives each attribute name an id, the same for the same name; the nodes compare attributes by these ids.
 */
public class StringLoader {
    private final Map<String, Integer> mIds = new HashMap<>();

    public synchronized int getStringId(String name, boolean create) {
        Integer id = mIds.get(name);
        if (id == null) {
            id = mIds.size() + 1;
            mIds.put(name, id);
        }
        return id;
    }
}
