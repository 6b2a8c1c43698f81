// Stand-in for the VirtualView template engine's ViewBase (a node of a template); the engine is not in the repository.
package com.vivo.advv.vaf.virtualview.core;

/**
 * A node of a VirtualView template, handed to the listeners of its interactions.
 */
public class ViewBase {
}
