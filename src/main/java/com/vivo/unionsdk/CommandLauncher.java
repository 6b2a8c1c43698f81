/*
 * Schedules a delayed pay-state check on the main thread and tracks whether one is pending, along
 * with a bound flag. launch() sets launching and posts relaunch after one second. relaunch clears
 * the flag and calls VivoUnionManager.checkPayState(), and cancelLaunch() removes the pending
 * post. prepare() sets bound only for appType 0, while bindService and unbind set it directly.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.unionsdk.account.VivoUnionManager;

/** Re-opens the link to the service app when the game comes back, and lets go of it when the game leaves. */
public class CommandLauncher {
    private final Context context;
    private final int appType;
    /**
     * Tied to the main looper, so relaunch runs on the main thread whichever thread calls
     * launch().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean launching;
    private boolean bound;
    private final Runnable relaunch = new Runnable() {
        @Override
        public void run() {
            launching = false;
            VivoUnionManager.getInstance().checkPayState();
        }
    };

    public CommandLauncher(Context context, int appType) {
        this.context = context.getApplicationContext();
        this.appType = appType;
    }

    public boolean isLaunching() { return launching; }

    public void cancelLaunch() {
        handler.removeCallbacks(relaunch);
        launching = false;
    }

    public void launch() {
        launching = true;
        // Calling launch twice posts relaunch twice; removeCallbacks in cancelLaunch removes every
        // pending post.
        handler.postDelayed(relaunch, 1000L);
    }

    public void prepare() {
        bound = appType == 0;
    }

    public void bindService() { bound = true; }

    public void unbind() { bound = false; }
}
