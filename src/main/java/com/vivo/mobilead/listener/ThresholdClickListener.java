package com.vivo.mobilead.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through per threshold and drops the repeats within it.
 */
public abstract class ThresholdClickListener implements View.OnClickListener {

    private static final long THRESHOLD_MILLIS = 1000;
    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < THRESHOLD_MILLIS) {
            return;
        }
        lastClickTime = now;
        onThreadholdClick(v);
    }

    public abstract void onThreadholdClick(View v);
}
