package app.ads.sdk.core.activity;

import android.app.Application;
import android.content.Context;

/**
 * Gives the SDK's helpers the app's context: the running application.
 */
public final class ActivityHolder {
    private static final ActivityHolder CURRENT = new ActivityHolder();

    public static ActivityHolder getCurrent() {
        return CURRENT;
    }

    public static ActivityHolder getInstance() {
        return CURRENT;
    }

    public static ActivityHolder current() {
        return CURRENT;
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
