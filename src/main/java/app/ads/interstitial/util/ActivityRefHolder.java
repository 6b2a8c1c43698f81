package app.ads.interstitial.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Keeps the ad SDK's reward video screen that the channel adapter saw created, and the install button and the
 * close button with its dialog of the ad on show, without holding them alive.
 */
public final class ActivityRefHolder {
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static WeakReference<View> installView = new WeakReference<>(null);
    private static WeakReference<View> closeView = new WeakReference<>(null);
    private static WeakReference<Dialog> dialog = new WeakReference<>(null);

    public static void setActivity(WeakReference<Activity> ref) {
        activity = ref != null ? ref : new WeakReference<Activity>(null);
    }

    // null when none is open
    public static Activity getActivity() {
        return activity.get();
    }

    public static void hold(View view) {
        installView = new WeakReference<>(view);
    }

    public static void bind(View close, Dialog owner) {
        closeView = new WeakReference<>(close);
        dialog = new WeakReference<>(owner);
    }
}
