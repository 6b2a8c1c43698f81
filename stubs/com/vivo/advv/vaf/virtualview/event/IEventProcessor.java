// Stand-in for the VirtualView template engine's IEventProcessor; the engine is not in the repository.
package com.vivo.advv.vaf.virtualview.event;

/**
 * Hears the actions of a template's nodes; true when it handled the event.
 */
public interface IEventProcessor {
    boolean process(EventData eventData);
}
