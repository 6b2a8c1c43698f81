// Stand-in for the VirtualView template engine's Utils (units and expressions); the engine is not in the repository.
package com.vivo.advv;

import android.content.res.Resources;

/**
 * The engine's helpers: dp to pixels, and whether an attribute's value is a data expression ({@code ${path}}).
 */
public final class Utils {

    private Utils() {
    }

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }
}
