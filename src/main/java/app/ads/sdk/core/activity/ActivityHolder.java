package app.ads.sdk.core.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Gives the SDK's helpers the app's context: the running application, and the game's activity that the ad
 * loader was last handed.
 */
public final class ActivityHolder {
    private static final ActivityHolder CURRENT = new ActivityHolder();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityHolder getCurrent() {
        return CURRENT;
    }

    public static ActivityHolder getInstance() {
        return CURRENT;
    }

    public static ActivityHolder current() {
        return CURRENT;
    }

    public static ActivityHolder instance() {
        return CURRENT;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    // null until the game's activity is created
    public Activity getActivity() {
        return activity.get();
    }

    public Activity getTopActivity() {
        return getActivity();
    }

    public Context getContext() {
        return getApplication();
    }

    public Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
