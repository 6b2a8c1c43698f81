/*
 * Typed get and put wrappers over one private SharedPreferences file, which is fetched again
 * through the helper's context on each call. With no context, reads return the caller's default
 * and writes are dropped. Named getters fix each key and its default, and the generated IMEI is
 * made once and then read back from the file.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The SDK's persisted settings: the server's strategy values and the ids the SDK generates for this device.
 */
public class FPSetting {

    private static final String SP_NAME = "vivo_ad_fp_setting";
    private static final String KEY_REQ_CTL = "reqCtl";
    private static final String KEY_VIDEO_OPT = "videoOptFlag";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_BANNER_REFRESH = "bannerRefreshSeconds";
    private static final String KEY_ICON_INTERVAL = "iconShowInterval";
    private static final String KEY_APPLIST_TIME = "applistTime";
    private static final String KEY_GENERATE_IMEI = "generateImei";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_VAID = "vaid";

    private static final FPSetting INSTANCE = new FPSetting();

    public static FPSetting getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getSp() {
        Context context = VivoAdHelper.from().getContext();
        // A null context gives null, which every caller turns into its default or a skipped write.
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences sp = getSp();
        return sp == null ? defaultValue : sp.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            // apply writes to disk in the background, and a following get on the same preferences
            // already sees the new value.
            sp.edit().putInt(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = getSp();
        return sp == null ? defaultValue : sp.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences sp = getSp();
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    /** Which link reports the server wants, one bit each (all by default). */
    public int getReqCtl() {
        // The default -1 has every bit set in two's complement, so (getReqCtl() & bit) != 0 holds
        // for any bit until the server stores a value.
        return getInt(KEY_REQ_CTL, -1);
    }

    public boolean getVideoOptFlag() {
        return getBoolean(KEY_VIDEO_OPT, false);
    }

    public String getChannel() {
        return getString(KEY_CHANNEL, "");
    }

    public int getBannerRefreshSeconds() {
        // 30 when nothing has been stored yet.
        return getInt(KEY_BANNER_REFRESH, 30);
    }

    public int getIconShowInterval() {
        return getInt(KEY_ICON_INTERVAL, 0);
    }

    public long getAppListTime() {
        SharedPreferences sp = getSp();
        // Read as a long, with 0 meaning never saved or no context.
        return sp == null ? 0 : sp.getLong(KEY_APPLIST_TIME, 0);
    }

    public void saveApplistTime(long time) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            sp.edit().putLong(KEY_APPLIST_TIME, time).apply();
        }
    }

    /** A stable stand-in for the IMEI when the device gives none: 15 digits, made once and kept. */
    public synchronized String getGenerateIMEI() {
        // Synchronized, so two first calls cannot each generate and store a different value.
        String imei = getString(KEY_GENERATE_IMEI, "");
        if (imei.isEmpty()) {
            // The decimal digits of the UUID's high bits get fifteen zeros appended, and the first
            // 15 characters are kept. For example, 1234 becomes "1234000000000000000", which is
            // cut to "123400000000000".
            String digits = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())) + "000000000000000";
            imei = digits.substring(0, 15);
            putString(KEY_GENERATE_IMEI, imei);
        }
        return imei;
    }

    public String getOaid() {
        // An empty string when no OAID has been saved.
        return getString(KEY_OAID, "");
    }

    public void saveOaid(String oaid) {
        putString(KEY_OAID, oaid);
    }

    public String getVaid() {
        return getString(KEY_VAID, "");
    }

    public void saveVaid(String vaid) {
        putString(KEY_VAID, vaid);
    }
}
