/*
 * Stateless helpers that read the app context or the current process, test text for Han characters
 * and dispose of a round's losing network wraps.
 */
package com.vivo.mobilead.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.SparseArray;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.BaseAdWrap;

import java.util.List;

/**
 * Small shared helpers of the ad code.
 */
public class Utils {

    /** The screen's orientation that a request reports: 1 portrait, 2 landscape. */
    public static int getRequestOrientation() {
        Context context = VivoAdHelper.from().getContext();
        // Without a context, or for any orientation code other than 2, portrait (1) is reported.
        return context != null && DensityUtils.getOrientation(context) == 2 ? 2 : 1;
    }

    public static String getProcessName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Finds this process by its pid among the running processes.
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == Process.myPid()) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // A null list, no match or any exception ends here; a null context throws inside the try
        // and gets an empty string.
        return context == null ? "" : context.getPackageName();
    }

    /** Whether the text holds a Chinese character. */
    public static boolean checkCnString(String text) {
        for (int i = 0; text != null && i < text.length(); i++) {
            // Checks the Unicode script of each char, so "ad中" returns true at index 2.
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    /** Destroys a round's network wraps except the winner's (none kept when the key is null). */
    public static void destroyNewUnusedWraps(Integer winKey, SparseArray<? extends BaseAdWrap> wraps) {
        for (int i = 0; wraps != null && i < wraps.size(); i++) {
            BaseAdWrap wrap = wraps.valueAt(i);
            // winKey is unboxed for the comparison, so its null check has to come first.
            if (wrap != null && (winKey == null || wraps.keyAt(i) != winKey)) {
                wrap.destroy();
            }
        }
    }

    public static void destroyUnusedWraps(Integer winKey, SparseArray<? extends BaseAdWrap> wraps) {
        // Same behavior as destroyNewUnusedWraps.
        destroyNewUnusedWraps(winKey, wraps);
    }
}
