package sdk.core.base.util.common;

import android.app.Activity;

import app.ads.core.ActivityHolder;

/** Keeps the game's activity as the host's current one. */
public class ActivityTracker {
    public static void attach(Activity activity) {
        if (activity != null) {
            ActivityHolder.getCurrent().setActivity(activity);
        }
    }
}
