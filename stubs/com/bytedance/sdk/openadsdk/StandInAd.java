// Stand-in for the Pangle (TT) ad SDK: the plain ad view and main-thread timing that its stand-in ads share.
package com.bytedance.sdk.openadsdk;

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

final class StandInAd {

    /** How long a stand-in video plays. */
    static final long VIDEO_MILLIS = 3000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAd() {
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    static void postDelayed(Runnable runnable, long delay) {
        MAIN.postDelayed(runnable, delay);
    }

    /** A plain ad view naming the request's position; its close mark is the second child. */
    static FrameLayout view(Context context, String codeId, View.OnClickListener onClose) {
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.rgb(0x1e, 0x3a, 0x5f));
        TextView text = new TextView(context);
        text.setText("TT ad " + codeId);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        layout.addView(text, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.YELLOW);
        close.setOnClickListener(onClose);
        layout.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        return layout;
    }

    /** Shows the view over the activity; the dialog's dismissal runs onDismiss. */
    static Dialog showFullScreen(Activity activity, View view, final Runnable onDismiss) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> onDismiss.run());
        dialog.show();
        return dialog;
    }
}
