package app.ads.sdk.core.activity;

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

    public Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
