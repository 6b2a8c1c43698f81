package gamesdk.core.common.internal.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

import app.ui.splash.DisplayConfig;

/**
 * Holds the game's main activity; its tag (the main activity's name, from {@link DisplayConfig}) marks
 * the intents that are meant for it.
 */
public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    // The main activity's name as configured, else the attached activity's class name.
    public String getTag() {
        String name = DisplayConfig.getInstance().getMainActivity();
        if (name == null && activity.get() != null) {
            name = activity.get().getClass().getName();
        }
        return name != null ? name : "";
    }
}
