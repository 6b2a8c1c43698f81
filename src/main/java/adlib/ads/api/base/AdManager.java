package adlib.ads.api.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.core.ActivityHolder;

/**
 * The game screen's named frames for full-screen ads: each is a frame over the game activity's content,
 * made on first use, so that clearing it leaves the game's own views.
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
            if (activity == null) {
                return null;
            }
            ViewGroup content = activity.findViewById(android.R.id.content);
            View frame = content.findViewWithTag(name);
            if (!(frame instanceof ViewGroup)) {
                frame = new FrameLayout(activity);
                frame.setTag(name);
                content.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return (ViewGroup) frame;
        }
    }
}
