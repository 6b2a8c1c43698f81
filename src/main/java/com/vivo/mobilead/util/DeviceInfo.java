/*
 * Reads screen size and density, brightness, battery, OS version, window mode, view positions and
 * this app's package facts for requests and reports. Getters without a context use the SDK's
 * context from VivoAdHelper and return defaults when it is not set: 0 for sizes, 1 for density and
 * "" for strings. PackageUtil reads this app's own PackageInfo and returns the same kind of
 * defaults when that lookup fails.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdHelper;

/**
 * Facts about this device and this app that requests and reports carry.
 */
public class DeviceInfo {

    private static DisplayMetrics getMetrics() {
        Context context = VivoAdHelper.from().getContext();
        // Null when the SDK has no context yet; each metric getter below maps that to its default.
        return context == null ? null : context.getResources().getDisplayMetrics();
    }

    public static int getDeviceWidth() {
        DisplayMetrics metrics = getMetrics();
        return metrics == null ? 0 : metrics.widthPixels;
    }

    /** The screen's width in the given context's display. */
    public static int getScreenWidth(Context context) {
        // A null context falls back to the SDK context's width, which is 0 when that context is
        // missing too.
        return context == null ? getDeviceWidth() : context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The width of the screen held upright: the shorter side. */
    public static int getPortraitScreenWidth(Context context) {
        // Requires a non-null context, unlike getScreenWidth.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static boolean isLandscape(Context context) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE; a null context counts as not landscape.
        return context != null && DensityUtils.getOrientation(context) == 2;
    }

    public static int getDeviceHeight() {
        DisplayMetrics metrics = getMetrics();
        return metrics == null ? 0 : metrics.heightPixels;
    }

    public static float getDeviceDensity() {
        DisplayMetrics metrics = getMetrics();
        // Defaults to 1 rather than 0, so a caller dividing by the density cannot divide by zero.
        return metrics == null ? 1f : metrics.density;
    }

    public static int getPPI() {
        DisplayMetrics metrics = getMetrics();
        return metrics == null ? 0 : metrics.densityDpi;
    }

    public static int getScreenBrightness(Context context) {
        try {
            // Any failure, including a missing setting or a null context, gives -1.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /** The battery level in percent, or "" when unknown. */
    public static String getBattery(Context context) {
        try {
            // Registering a null receiver for the sticky battery broadcast returns its last intent
            // without subscribing.
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (intent == null) {
                return "";
            }
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Example: level 45 of scale 50 gives "90"; a missing level (-1) or a scale of zero or
            // below gives "".
            return level < 0 || scale <= 0 ? "" : String.valueOf(level * 100 / scale);
        } catch (Exception e) {
            return "";
        }
    }

    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static String getPkgName() {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? "" : context.getPackageName();
    }

    /** This app's own package facts. */
    /** Whether the activity shows in a free-form (floating) window; its window configuration names the mode. */
    public static boolean isWindowModeFreeForm(Activity activity) {
        // isInMultiWindowMode needs API 24 (N); free-form is detected by the configuration's text
        // containing "freeform".
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()
                && activity.getResources().getConfiguration().toString().contains("freeform");
    }

    /** The view's top left corner on the screen, in pixels. */
    public static int[] getLeftTop(View view) {
        // A null view leaves both coordinates at 0.
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        return location;
    }

    /** The view's bottom right corner on the screen, in pixels. */
    public static int[] getRightBottom(View view) {
        int[] location = getLeftTop(view);
        if (view != null) {
            // Example: a view at (10, 20) that is 100 x 50 gives (110, 70).
            location[0] += view.getWidth();
            location[1] += view.getHeight();
        }
        return location;
    }

    public static class PackageUtil {

        private static PackageInfo getInfo() {
            Context context = VivoAdHelper.from().getContext();
            try {
                // A missing SDK context or any lookup failure gives null, so each getter returns
                // its default.
                return context == null ? null : context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                return null;
            }
        }

        public static int getVerCode() {
            PackageInfo info = getInfo();
            return info == null ? 0 : info.versionCode;
        }

        public static String getVerName() {
            PackageInfo info = getInfo();
            return info == null || info.versionName == null ? "" : info.versionName;
        }

        public static long getFirstInstallTime() {
            PackageInfo info = getInfo();
            return info == null ? 0 : info.firstInstallTime;
        }

        public static long getLastUpdateTime() {
            PackageInfo info = getInfo();
            return info == null ? 0 : info.lastUpdateTime;
        }
    }
}
