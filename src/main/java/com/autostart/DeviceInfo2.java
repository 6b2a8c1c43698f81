/*
 * Gives device and app readings through the context that ActivityHolder.getInstance supplies. It
 * also keeps string and int overrides in PreferenceUtil under the group "device_override.".
 * Getters such as getSerial and getDeviceId2 prefer an override and fall back to the system value
 * when the override is empty. getDeviceHashId builds on getDeviceId2, and getCachedId creates and
 * saves its id on first use.
 */
package com.autostart;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import app.ads.core.ActivityHolder;
import app.util.DeviceUtils;
import app.util.PreferenceUtil;

/**
 * The device's ids, app info and readings (clocks, Wi-Fi, volume, battery), with the overrides that the debug panel
 * ({@link com.Oo.oO.debug.DebugActivity}) saves: each override's getter reads back what its setter saved.
 */
public class DeviceInfo2 {
    /**
     * Every override key below is stored under this group, for example "serial" or "device_id".
     */
    private static final String GROUP = "device_override.";

    private static String load(String key) {
        // An unset key reads as "", which callers test with TextUtils.isEmpty to mean no override.
        return PreferenceUtil.getString(GROUP, key, "");
    }

    private static void save(String key, String value) {
        PreferenceUtil.putString(GROUP, key, value);
    }

    public static long getUptimeMillis() {
        return SystemClock.uptimeMillis();
    }

    public static String getWifiSsid() {
        WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Gives "" when there is no Wi-Fi service or no connection info.
        return wifi != null && wifi.getConnectionInfo() != null ? wifi.getConnectionInfo().getSSID() : "";
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // Gives -1 when there is no audio service.
        return audio != null ? audio.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
    }

    // The battery level in percent, from the battery service.
    public static int getBatteryLevel() {
        BatteryManager battery = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        // Gives -1 when there is no battery service.
        return battery != null ? battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : -1;
    }

    // The battery level in percent, from the last battery broadcast.
    public static int getBatteryLevel2() {
        // Passing a null receiver only returns the last sticky battery broadcast, without
        // registering anything.
        Intent status = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status == null) {
            return -1;
        }
        // If the scale is missing, 100 is used. Level 45 with scale 50 gives 45*100/50 = 90. A
        // zero scale gives -1.
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale > 0 ? status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / scale : -1;
    }

    private static Context context() {
        // Every reading that needs a context calls this, so the holder must have one first.
        return ActivityHolder.getInstance().getContext();
    }

    public static String getStoredCode() {
        return load("code");
    }

    public static void setStoredCode(String value) {
        save("code", value);
    }

    public static String getStoredSerial() {
        return load("serial");
    }

    public static void setStoredSerial(String value) {
        save("serial", value);
    }

    public static String getStoredRegion() {
        return load("region");
    }

    public static void setStoredRegion(String value) {
        save("region", value);
    }

    public static String getStoredModel() {
        return load("model");
    }

    public static void setStoredModel(String value) {
        save("model", value);
    }

    public static String getAppUid() {
        return load("app_uid");
    }

    public static void setAppUid(String value) {
        save("app_uid", value);
    }

    public static String getStoredBrand() {
        return load("brand");
    }

    public static void setStoredBrand(String value) {
        save("brand", value);
    }

    public static String getStoredPath() {
        return load("path");
    }

    public static void setStoredPath(String value) {
        save("path", value);
    }

    public static String getDeviceId3() {
        return load("device_id3");
    }

    public static void setDeviceId3(String value) {
        save("device_id3", value);
    }

    public static String getStoredToken() {
        return load("token");
    }

    public static void setStoredToken(String value) {
        save("token", value);
    }

    public static String getStoredDeviceId() {
        return load("device_id");
    }

    public static void setStoredDeviceId(String value) {
        save("device_id", value);
    }

    public static int getStoredMode() {
        // Gives 0 when no mode has been saved.
        return PreferenceUtil.getInt(GROUP, "mode", 0);
    }

    public static void setStoredMode(int mode) {
        PreferenceUtil.putInt(GROUP, "mode", mode);
    }

    // The serial override, else the build's serial.
    public static String getSerial() {
        String serial = getStoredSerial();
        // An empty override falls back to Build.SERIAL.
        return TextUtils.isEmpty(serial) ? Build.SERIAL : serial;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // The device id override, else the device's id.
    public static String getDeviceId2() {
        String deviceId = getStoredDeviceId();
        // An empty override falls back to ANDROID_ID.
        return TextUtils.isEmpty(deviceId) ? getDeviceId() : deviceId;
    }

    public static String getDeviceHashId() {
        try {
            // String.valueOf turns a null id into the text "null" before hashing. %032x pads the
            // MD5 value with leading zeros to 32 hex digits.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(getDeviceId2()).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Any failure gives "".
            return "";
        }
    }

    // This installation's id, made once.
    public static String getCachedId() {
        String id = load("installation_id");
        // The first call makes a random UUID and saves it, and later calls read it back. If the
        // stored value is cleared, a new id is made.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            save("installation_id", id);
        }
        return id;
    }

    public static String getCachedAccountId() {
        return load("account_id");
    }

    public static void saveAccountId(String accountId) {
        save("account_id", accountId);
    }

    public static String getHardwareInfo() {
        // The three build fields are joined with single spaces.
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.HARDWARE;
    }

    public static String getPackageNameOfContext() {
        return context().getPackageName();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // Gives "" when the package info can't be read.
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // Gives 0 when the package info can't be read.
        return info != null ? info.versionCode : 0;
    }

    // The app's meta-data value under the name, else the fallback.
    public static String getMetaData(String name, String fallback) {
        String value = DeviceUtils.getMetaData(context(), name);
        // A missing or empty value gives the fallback.
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    private static PackageInfo packageInfo() {
        try {
            // Any exception, such as the package not being found, gives null, which the version
            // getters turn into their defaults.
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
