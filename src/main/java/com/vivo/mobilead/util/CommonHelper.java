package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Small shared checks: installed apps, their versions and server switch bits.
 */
public class CommonHelper {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getPackageVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info == null ? -1 : info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Starts the installed app of this package at its launcher screen; false when it has none. */
    public static boolean activeOpenApp(String packageName) {
        Context context = com.vivo.mobilead.manager.VivoAdHelper.from().getContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Bit k (from 1) of value. */
    public static int getBit(int value, int k) {
        return value >> (k - 1) & 1;
    }

    /** Whether the server's switch value turns on the request of bit k. */
    public static boolean isNeedRequest(int reqCtl, int k) {
        return getBit(reqCtl, k) == 1;
    }
}
