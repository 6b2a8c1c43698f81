package com.autostart;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.SystemClock;

import app.ads.sdk.core.activity.ActivityHolder;

/**
 * Device readings for the analytics: clocks, Wi-Fi, volume and battery.
 */
public final class DeviceInfo2 {
    public static long getUptimeMillis() {
        return SystemClock.uptimeMillis();
    }

    public static String getWifiSsid() {
        WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.getConnectionInfo() != null ? wifi.getConnectionInfo().getSSID() : "";
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return audio != null ? audio.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
    }

    // The battery level in percent, from the battery service.
    public static int getBatteryLevel() {
        BatteryManager battery = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        return battery != null ? battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : -1;
    }

    // The battery level in percent, from the last battery broadcast.
    public static int getBatteryLevel2() {
        Intent status = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status == null) {
            return -1;
        }
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale > 0 ? status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / scale : -1;
    }

    private static Context context() {
        return ActivityHolder.getCurrent().getContext();
    }
}
