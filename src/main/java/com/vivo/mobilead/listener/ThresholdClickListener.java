package com.vivo.mobilead.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes one click per threshold time and drops the rapid repeats.
 */
public abstract class ThresholdClickListener implements View.OnClickListener {

    /** The least time between two clicks that count. */
    private static final long THRESHOLD_MILLIS = 500;

    private long lastClickTime = -THRESHOLD_MILLIS;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= THRESHOLD_MILLIS) {
            lastClickTime = now;
            onThreadholdClick(v);
        }
    }

    public abstract void onThreadholdClick(View v);
}
