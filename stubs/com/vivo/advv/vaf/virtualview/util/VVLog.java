// Stand-in for the VirtualView template engine's VVLog; the engine is not in the repository.
package com.vivo.advv.vaf.virtualview.util;

import android.util.Log;

/**
 * The engine's log.
 */
public final class VVLog {

    private VVLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
