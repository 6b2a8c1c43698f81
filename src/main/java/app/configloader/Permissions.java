/*
 * Wraps runtime permission checks and requests. Below API 23, grants are read from the
 * PackageManager; from 23 on, they come from ContextCompat. hasAllPermissions stops at the first
 * missing permission. Requests go through ActivityCompat with request code 1, and manifest
 * declarations are checked separately.
 */
package app.configloader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permissions {
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * An empty argument list returns true.
     */
    public static boolean hasAllPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (!hasPermission(context, perm)) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String... permissions) {
        // Null or empty lists send no request, and any exception from the request is swallowed, so
        // callers get no failure signal.
        if (permissions != null && permissions.length > 0) {
            try {
                ActivityCompat.requestPermissions(activity, permissions, 1);
            } catch (Exception e) {
            }
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        if (!isMarshmallowOrLater()) {
            return context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0;
        }
        return ContextCompat.checkSelfPermission(context, permission) == 0;
    }

    // Checks the permissions listed in this app's own manifest (4096 = GET_PERMISSIONS).
    public static boolean isPermissionDeclared(Context context, String permission) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 4096);
            // Matching is by substring, so any requested entry that merely contains the given text
            // counts as declared.
            for (String requested : pi.requestedPermissions) {
                if (requested.contains(permission)) {
                    return true;
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
