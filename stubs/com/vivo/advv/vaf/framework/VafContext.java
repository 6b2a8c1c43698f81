// Stand-in for the VirtualView template engine's VafContext (the engine's state for rendering templates); the engine is not in the repository.
package com.vivo.advv.vaf.framework;

/**
 * The engine's context, which a rendered dynamic style keeps (the type only).
 */
public class VafContext {
}
