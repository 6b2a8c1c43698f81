package adlib.ads.api.base;

import android.app.Activity;
import android.view.ViewGroup;

import app.ads.sdk.core.activity.ActivityHolder;

/**
 * The game screen's places for full-screen ads. The engine's layout has no named ad frames of its own, so
 * every name finds the game activity's content frame.
 */
public class AdManager {
    private static final Container CONTAINER = new Container();

    public static Container getContainer() {
        return CONTAINER;
    }

    public static class Container {
        // null while no game activity is there
        public ViewGroup findView(String name) {
            Activity activity = ActivityHolder.getInstance().getActivity();
            return activity != null ? (ViewGroup) activity.findViewById(android.R.id.content) : null;
        }
    }
}
