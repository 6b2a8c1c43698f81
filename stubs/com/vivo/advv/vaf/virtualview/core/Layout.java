// Stand-in for the VirtualView template engine's layout node; the engine is not in the repository.
package com.vivo.advv.vaf.virtualview.core;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * A template node that holds other nodes, one over another in a plain frame.
 */
public class Layout extends NativeViewBase {

    public Layout(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new FrameLayout(context.forViewConstruction());
    }

    @Override
    public void addChild(ViewBase child) {
        super.addChild(child);
        if (child.getNativeView() != null) {
            int size = child.getNativeView() instanceof ViewGroup ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            ((FrameLayout) __mNative).addView(child.getNativeView(), new FrameLayout.LayoutParams(size, size));
        }
    }
}
