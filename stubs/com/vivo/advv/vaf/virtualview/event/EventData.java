// Stand-in for the VirtualView template engine's EventData; the engine is not in the repository.
package com.vivo.advv.vaf.virtualview.event;

import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * A tap on a template's node with an action: the node, its native view, the container and where the finger was.
 */
public class EventData {
    public ViewBase mVB;
    public View mView;
    public IContainer mContainer;
    public int rawX;
    public int rawY;
    public int x;
    public int y;

    public EventData(ViewBase viewBase, View view, IContainer container, int rawX, int rawY, int x, int y) {
        mVB = viewBase;
        mView = view;
        mContainer = container;
        this.rawX = rawX;
        this.rawY = rawY;
        this.x = x;
        this.y = y;
    }
}
