package toast;

import android.content.Context;

/**
 * Converts between dp, sp and pixels for the shell's views.
 */
public final class DimenUtil {
    private DimenUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float toSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    // the larger of a stored maximum and a measured size
    public static int resolveSize(int max, int size) {
        return Math.max(max, size);
    }
}
