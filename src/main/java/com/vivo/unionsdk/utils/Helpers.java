/*
 * Answers small questions about the running app, the device and installed packages through static
 * calls. When a platform lookup fails, each call returns a neutral value such as -1, an empty
 * string, null, the package name or false instead of throwing. The package queries share the
 * private packageInfo lookup. The signature and system-app checks share application(), which
 * reaches the current Application by reflection, so they need no Context. The string parsers turn
 * config text into numbers and flags, with a default given by the caller.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;

import com.vivo.unionsdk.client.load.SdkManager;

import java.security.MessageDigest;

/** Small questions about this app, the device and the service app. */
public class Helpers {

    /** The version code of an installed package, -1 when it is not installed. */
    public static int getAppVersionCode(Context context, String packageName) {
        // packageInfo yields null both for a package that is not installed and for any runtime
        // failure of the package manager, so -1 stands for either case.
        PackageInfo info = packageInfo(context, packageName, 0);
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName, 0);
        return info == null ? "" : info.versionName;
    }

    /** "versionName_versionCode" of this app. */
    public static String formatPackageVersion(Context context) {
        // A versionName of "1.2.0" and a code of 120 give "1.2.0_120". If the lookup fails, the
        // result is "_-1", because the name falls back to "" and the code to -1.
        return getAppVersionName(context, context.getPackageName()) + '_' + getAppVersionCode(context, context.getPackageName());
    }

    private static PackageInfo packageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static String getCurrentProcessNameNew(Context context) {
        // From API 28, Application.getProcessName() answers directly. Older releases scan the
        // running processes for the one whose pid matches this process.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == android.os.Process.myPid()) {
                return process.processName;
            }
        }
        // When no running entry matches this pid, the package name is returned, which is the name
        // of the app's main process.
        return context.getPackageName();
    }

    /** SHA-256 of the signing certificate of an APK file, hex, or null. */
    public static String getSignatureSha256(String apkPath) {
        Application app = application();
        PackageInfo info = app == null ? null : app.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Every signer's certificate goes into one digest in array order, so an APK with
            // several signers yields one hash over all of them, not the first signer's hash.
            for (Signature signature : info.signatures) {
                digest.update(signature.toByteArray());
            }
            return FileUtils.hex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /** The phone is one of the maker's own. */
    public static boolean isVivoMobile() {
        // The check ignores case, so "VIVO" and "Vivo" match as well.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** This app is a third-party app, not a system one. */
    public static boolean isThirdApp() {
        Application app = application();
        // When the Application cannot be reached, the app is treated as third-party.
        return app == null || (app.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    /** The running client was loaded from a plugin APK rather than from this app. */
    public static boolean isDynamicEnv() {
        // The two loaders differ only when SdkManager's client class loader is not the one that
        // loaded this class.
        return SdkManager.getInstance().getClientClassLoader() != Helpers.class.getClassLoader();
    }

    public static boolean isFullScreen(Activity activity) {
        // Only the window's own FLAG_FULLSCREEN attribute is read; system UI visibility flags are
        // not consulted.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void killCurrentProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            // A URL that no app can handle throws ActivityNotFoundException, a RuntimeException,
            // which is logged and not rethrown.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException e) {
            LOG.e("Helpers", "no browser for " + url, e);
        }
    }

    public static int stringToInt(String value, int defaultValue) {
        try {
            // The value is trimmed, so " 42 " gives 42. A null value, "abc" or an out-of-range
            // "99999999999" all throw and return defaultValue.
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static boolean stringToBoolean(String value, boolean defaultValue) {
        // Only a null or blank value yields the default. Any other text except "true" in any case
        // gives false, so "yes" gives false.
        return value == null || value.trim().isEmpty() ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    private static Application application() {
        try {
            // ActivityThread.currentApplication is a hidden platform method reached by reflection.
            // Any failure, including a missing method, gives null.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
