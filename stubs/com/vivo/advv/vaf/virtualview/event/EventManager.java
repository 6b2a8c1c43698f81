// Stand-in for the VirtualView template engine's EventManager; the engine is not in the repository.
package com.vivo.advv.vaf.virtualview.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the nodes' events of a type to the processors registered for it, until one handles it.
 */
public class EventManager {
    private final List<Integer> mTypes = new ArrayList<>();
    private final List<IEventProcessor> mProcessors = new ArrayList<>();

    public void register(int type, IEventProcessor processor) {
        if (processor != null) {
            mTypes.add(type);
            mProcessors.add(processor);
        }
    }

    public boolean emitEvent(int type, EventData data) {
        for (int i = 0; i < mProcessors.size(); i++) {
            if (mTypes.get(i) == type && mProcessors.get(i).process(data)) {
                return true;
            }
        }
        return false;
    }
}
