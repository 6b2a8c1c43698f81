/*
 * Sends synthetic touch events to a WipeImageView with a wipe threshold of 40 and checks what its
 * click listener receives. A drag from 0 to 60 dp in 10 dp steps must give one report marked WIPE
 * with a distance of at least 40, and a down and up at the same spot must give a second report
 * marked CLICK.
 */
package com.vivo.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WipeImageViewTest {

    @Test
    public void aLongEnoughWipeIsReportedOnceAndATapAsAClick() {
        WipeImageView wipe = new WipeImageView(Robolectric.buildActivity(Activity.class).setup().get());
        wipe.setDistanceThreshold(40);
        List<Analysis> reports = new ArrayList<>();
        wipe.setOnADWidgetClickListener((v, a) -> reports.add(a));
        // Touch coordinates are in pixels, so dp steps are multiplied by the density; at density
        // 2.0 the last move lands at 120 px.
        float density = wipe.getResources().getDisplayMetrics().density;

        touch(wipe, MotionEvent.ACTION_DOWN, 0);
        for (int dp = 10; dp <= 60; dp += 10) {
            touch(wipe, MotionEvent.ACTION_MOVE, dp * density);
        }
        touch(wipe, MotionEvent.ACTION_UP, 60 * density);
        // Six moves, several of them past the threshold, still produce a single report.
        assertEquals(1, reports.size());
        assertEquals(Constants.TriggerAction.WIPE, reports.get(0).triggerAction);
        assertTrue(reports.get(0).distance >= 40);

        touch(wipe, MotionEvent.ACTION_DOWN, 5);
        touch(wipe, MotionEvent.ACTION_UP, 5);
        assertEquals(Constants.TriggerAction.CLICK, reports.get(1).triggerAction);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, y stays at 10 and meta state at 0, so
        // only the action and x vary.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }
}
