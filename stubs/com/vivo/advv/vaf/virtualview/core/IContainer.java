// Stand-in for the VirtualView template engine's IContainer (the native view that hosts a rendered template); the engine is not in the repository.
package com.vivo.advv.vaf.virtualview.core;

/**
 * A native view that hosts a rendered template: its root node; destroying it releases the template.
 */
public interface IContainer {

    ViewBase getVirtualView();

    void destroy();
}
