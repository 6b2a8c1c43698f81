package com.vivo.mobilead.listener;

import android.os.SystemClock;
import android.view.View;

/**
<<<<<<< HEAD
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
=======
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
>>>>>>> adsdk-glue
    }

    public abstract void onThreadholdClick(View v);
}
