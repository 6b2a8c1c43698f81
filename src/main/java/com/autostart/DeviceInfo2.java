package com.autostart;

import android.os.SystemClock;

/**
 * Device clocks for the session timers.
 */
public final class DeviceInfo2 {
    public static long getUptimeMillis() {
        return SystemClock.uptimeMillis();
    }
}
