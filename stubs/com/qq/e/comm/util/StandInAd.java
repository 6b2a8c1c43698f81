// Stand-in for the GDT (Tencent) ad SDK: the plain ad view and main-thread timing that its stand-in ads share.
package com.qq.e.comm.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandInAd {

    /** How long a stand-in video plays. */
    public static final long VIDEO_MILLIS = 3000;

    /** The error a request without a position id gets. */
    public static final int ERROR_NO_POSITION = 4001;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAd() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        MAIN.postDelayed(runnable, delay);
    }

    public static boolean invalid(String posId) {
        return posId == null || posId.isEmpty();
    }

    /** Fills the layout with the plain ad: a text naming the position and a close mark. */
    public static void fill(FrameLayout layout, String posId, View.OnClickListener onClose) {
        Context context = layout.getContext();
        layout.setBackgroundColor(Color.rgb(0x2e, 0x5e, 0x2e));
        TextView text = new TextView(context);
        text.setText("GDT ad " + posId);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        layout.addView(text, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.YELLOW);
        close.setOnClickListener(onClose);
        layout.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
    }

    /** Shows the view over the activity; the dialog's dismissal runs onDismiss. */
    public static Dialog showFullScreen(Activity activity, View view, Runnable onDismiss) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> onDismiss.run());
        dialog.show();
        return dialog;
    }
}
