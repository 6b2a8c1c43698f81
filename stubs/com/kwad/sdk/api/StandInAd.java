// Stand-in for the Kuaishou (KS) ad SDK: the plain ad view and main-thread timing that its stand-in ads share.
package com.kwad.sdk.api;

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

    /** How long a stand-in video plays, and a splash shows. */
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

    /** A plain ad view naming the scene's position, with a close mark. */
    static FrameLayout view(Context context, long posId, View.OnClickListener onClose) {
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.rgb(0x6b, 0x2e, 0x10));
        TextView text = new TextView(context);
        text.setText("KS ad " + posId);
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

    static Dialog showFullScreen(Activity activity, View view, Runnable onDismiss) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> onDismiss.run());
        dialog.show();
        return dialog;
    }

    /** Runs onShow each time the view is attached. */
    static void onAttach(View view, Runnable onShow) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
