// Stand-in for the VirtualView template engine's container (the Android view of a rendered template); the engine is not in the repository.
package com.vivo.advv.vaf.virtualview.core;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.advv.TextUtils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.event.EventData;

/**
 * The Android view of a rendered template: it shows the root node's view, and a tap on a node with an action
 * goes to the context's event processors as an event of type 0.
 */
@SuppressLint("ViewConstructor")
public class Container extends FrameLayout implements IContainer {
    private final ViewBase mRoot;

    public Container(VafContext context, ViewBase root) {
        super(context.forViewConstruction());
        mRoot = root;
        if (root.getNativeView() != null) {
            addView(root.getNativeView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        listen(context, root);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void listen(final VafContext context, final ViewBase node) {
        final View view = node.getNativeView();
        if (view != null && !TextUtils.isEmpty(node.getAction())) {
            final int[] touch = new int[4];
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touch[0] = (int) event.getRawX();
                    touch[1] = (int) event.getRawY();
                    touch[2] = (int) event.getX();
                    touch[3] = (int) event.getY();
                }
                return false;
            });
            view.setOnClickListener(v -> context.getEventManager().emitEvent(0,
                    new EventData(node, v, this, touch[0], touch[1], touch[2], touch[3])));
        }
        for (ViewBase child : node.getChildren()) {
            listen(context, child);
        }
    }

    @Override
    public ViewBase getVirtualView() {
        return mRoot;
    }

    @Override
    public void destroy() {
        removeAllViews();
    }
}
