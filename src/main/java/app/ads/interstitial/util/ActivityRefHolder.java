package app.ads.interstitial.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the ad SDK's reward video screen that the channel adapter saw created, without holding it alive.
 */
public final class ActivityRefHolder {
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    public static void setActivity(WeakReference<Activity> ref) {
        activity = ref != null ? ref : new WeakReference<Activity>(null);
    }

    // null when none is open
    public static Activity getActivity() {
        return activity.get();
    }
}
