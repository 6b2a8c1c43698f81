/*
 * Reports the active network's type as a lower-case name, or "none" when there is no connection.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUnit {
    /** The active connection's type name, "none" without one. */
    public static String getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Locale.ROOT keeps the lower-casing the same in every locale. A network that is active
        // but not connected also counts as "none".
        return info == null || !info.isConnected() ? "none" : info.getTypeName().toLowerCase(java.util.Locale.ROOT);
    }
}
