/*
 * One shared instance holds a foreground flag and the wall-clock times of the last moves to the
 * front and to the background. Callers set them; nothing here watches the lifecycle.
 */
package com.vivo.mobilead.manager;

/**
 * Whether the host app is in the foreground, as its activities' lifecycle tells.
 */
public class AppBackgroundManager {

    private static final AppBackgroundManager INSTANCE = new AppBackgroundManager();
    /**
     * Volatile, so a value written on one thread is seen by readers on other threads.
     */
    private volatile boolean appForeground;
    private volatile long foregroundTime;
    private volatile long backgroundTime;

    public static AppBackgroundManager getInstance() {
        return INSTANCE;
    }

    public boolean isAppOnForeground() {
        return appForeground;
    }

    public void setAppForeground(boolean appForeground) {
        this.appForeground = appForeground;
    }

    public void toFront() {
        // Milliseconds since the epoch; both times stay 0 until their first call.
        foregroundTime = System.currentTimeMillis();
    }

    public void toBackground() {
        backgroundTime = System.currentTimeMillis();
    }

    public long getForegroundTime() {
        return foregroundTime;
    }

    public long getBackgroundTime() {
        return backgroundTime;
    }
}
