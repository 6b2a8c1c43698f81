/*
 * Keeps a map from each not-yet-destroyed activity's hash code to an ActivityInfo holding the
 * activity and its latest lifecycle state, fed by application-wide lifecycle callbacks. register
 * attaches the callback object to the Application reached through the given context, and
 * unregister detaches that same instance. Between the two calls, every lifecycle event except
 * save-instance-state goes through onActivityStateChanged, which subclasses override to react
 * before the map is updated.
 */
package com.vivo.unionsdk.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * <p>
 * 记录Activity的生命周期状态
 * </p>
 */
public class ActivityRecorder {

    /**
     * Keyed by Activity.hashCode(); an entry leaves the map only when the destroyed state (6)
     * arrives for that key.
     */
    public SparseArray<ActivityInfo> activities = new SparseArray<ActivityInfo>();

    /**
     * Each callback forwards the numeric state listed above onActivityStateChanged; saving
     * instance state records nothing.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(
                Activity activity, Bundle savedInstanceState) {
            onActivityStateChanged(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            onActivityStateChanged(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            onActivityStateChanged(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            onActivityStateChanged(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            onActivityStateChanged(activity, 5);
        }

        @Override
        public void onActivitySaveInstanceState(
                Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            onActivityStateChanged(activity, 6);
        }
    };

    /**
     * The cast needs getApplicationContext() to return an Application, and unregister must receive
     * a context of the same application for the callback instance to be removed.
     */
    public void register(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Context context) {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    // state: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed
    public void onActivityStateChanged(Activity activity, int state) {
        int hashCode = activity.hashCode();
        String message = StringDecoder2.decode(new byte[]{}, 48) + hashCode + StringDecoder2.decode(new byte[]{}, 40) + state;
        LOG.d(StringDecoder2.decode(new byte[]{}, 158), message);

        // Destroyed activities are removed rather than stored with state 6. For example, hash 42
        // created then destroyed runs put(42, info with state 1), then remove(42).
        if (state == 6) {
            activities.remove(hashCode);
        } else {
            // An existing entry is updated in place, so its ActivityInfo object and activity
            // reference stay the same across states.
            if (activities.get(hashCode) != null) {
                activities.get(hashCode).mState = state;
            } else {
                activities.put(hashCode, new ActivityInfo(activity, state));
            }
        }
    }

    /**
     * Returns the live map itself, so callers see later changes and any edits they make affect
     * tracking.
     */
    public SparseArray<ActivityInfo> getActivities() {
        return activities;
    }
}
