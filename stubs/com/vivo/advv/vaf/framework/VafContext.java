// Stand-in for the VirtualView template engine's VafContext (the engine's state for rendering templates); the engine is not in the repository.
package com.vivo.advv.vaf.framework;

import android.content.Context;

import com.vivo.advv.vaf.virtualview.event.EventManager;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

/**
 * The engine's context: the Android context that its views are built in, the attribute names' ids, the
 * templates and node builders ({@link ViewManager}) and the listeners of the nodes' actions.
 */
public class VafContext {
    private final Context mContext;
    private final StringLoader mStringLoader = new StringLoader();
    private final EventManager mEventManager = new EventManager();
    private final ViewManager mViewManager;

    public VafContext(Context context) {
        mContext = context;
        mViewManager = new ViewManager(this);
    }

    public Context forViewConstruction() {
        return mContext;
    }

    public StringLoader getStringLoader() {
        return mStringLoader;
    }

    public ViewManager getViewManager() {
        return mViewManager;
    }

    public EventManager getEventManager() {
        return mEventManager;
    }
}
