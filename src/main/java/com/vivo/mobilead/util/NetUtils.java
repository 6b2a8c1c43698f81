/*
 * Reads the active network from the system connectivity service and reduces it to a connected flag
 * or a small connect-type code; a failed lookup counts as no network.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state. Connect types: 0 none, 1 wifi, 2 mobile, 3 other.
 */
public class NetUtils {

    private static NetworkInfo getActiveInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = context == null ? null : getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /** true when there is no network. */
    public static boolean isConnectNull(Context context) {
        return !isNetworkAvailable(context);
    }

    public static int getNetType(Context context) {
        NetworkInfo info = context == null ? null : getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any other connected type, such as ethernet, maps to 3.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }
}
