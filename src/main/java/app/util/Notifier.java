package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Notifier {

    /**
     * Request permission to user.
     * @param activity The activity instance.
     * @param permissions The list of permissions to be requested.
     */
    public static void requestPermissions(Activity activity, String... permissions) {
        if (permissions != null && permissions.length > 0) {
            try {
                ActivityCompat.requestPermissions(activity, permissions, 1);
            } catch (Exception e) {}
        }
    }

    /**
     * Check whether the context has been granted all the given permissions.
     * @param ctx The context instance.
     * @param permissions The list of permissions to be checked.
     * @return Returns true if the context has all permissions, returns false otherwise.
     */
    public static boolean hasAllPermissions(Context ctx, String... permissions) {
        boolean pass = true;

        for (String permission : permissions) {
            if (!Notifier.hasPermission(ctx, permission)) {
                pass = false;
                break;
            }
        }

        return pass;
    }

    /**
     * Check whether the phone provides Runtime Permissions for developer to request user permission.
     * @return Return true if the phone provides Runtime Permissions, returns false otherwise.
     */
    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Check whether the program has been granted the permission.
     * @param ctx The context instance.
     * @param permission The permission to be checked.
     * @return Returns true if the permission is granted, returns false otherwise.
     */
    public static boolean hasPermission(Context ctx, String permission) {
        if (Build.VERSION.SDK_INT >= 23) { // Build.VERSION_CODES.M
            return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
        }
        else {
            return ctx.getPackageManager().checkPermission(permission, ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Check the program whether declares the permission.
     * @param ctx The context instance.
     * @param permission The permission to be checked.
     * @return Returns true if the program declares the permission, returns false otherwise.
     */
    public static boolean declaresPermission(Context ctx, String permission) {
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;

            for (String p : permissions) {
                if (p.contains(permission)) return true;
            }
        }
        catch (PackageManager.NameNotFoundException e) {}

        return false;
    }

}
