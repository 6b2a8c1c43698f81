/*
 * Tracks the application and the activity most recently created or resumed, and passes start-stage
 * updates on to its listeners. init must run first, because until then getContext returns null and
 * no activity is tracked. AdInfo calls init and later update(INIT, DONE).
 */
package app.ads.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the application and the activity in front, and tells its listeners when a stage of the start ends.
 */
public final class AdSdkManager implements Application.ActivityLifecycleCallbacks {
    private static final AdSdkManager INSTANCE = new AdSdkManager();
    /**
     * With a copy-on-write list, update walks a snapshot, so a listener added during an update is
     * kept but is not called in that round.
     */
    private final List<StatusListener> listeners = new CopyOnWriteArrayList<>();
    private Application application;
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Context getContext() {
        return application;
    }

    /**
     * Returns null before any activity is created or after the tracked one is destroyed, and the
     * weak reference still lets the activity be collected.
     */
    public Activity getActivity() {
        return activity.get();
    }

    public void addListener(StatusListener listener) {
        listeners.add(listener);
    }

    public void update(UpdateType type, UpdateState state) {
        for (StatusListener listener : listeners) {
            listener.onUpdate(type, state);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed activity is the tracked one: if B
        // resumed before A is destroyed, B stays.
        if (this.activity.get() == activity) {
            this.activity = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public interface StatusListener {
        void onUpdate(UpdateType type, UpdateState state);
    }
}
