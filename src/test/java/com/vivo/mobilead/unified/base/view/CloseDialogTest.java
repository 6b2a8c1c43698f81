/*
 * Drives a CloseDialog through its button row and checks what its area click listener receives.
 * The first test clicks the row's two buttons across two show() calls and records the area codes.
 * The second sends a real down/up pair to the dialog's root view at the centre of the first button
 * and records the reported point. Both tests reach the row by position: the content view's first
 * child is the dialog's root, and the root's third child is the button row. A change to that
 * layout order breaks the lookups.
 */
package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloseDialogTest {

    @Test
    public void theCloseButtonsOfTheVideoPromptReportCloseAndResume() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> areas = new ArrayList<>();
        CloseDialog dialog = new CloseDialog(activity);
        dialog.setAreaClickListener((area, where, action) -> areas.add(area));

        dialog.show();
        assertTrue(dialog.isShowing());
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(2);
        buttons.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        buttons.getChildAt(1).performClick();
        // Each click adds one area code, so the list holds the first button's 501 and then the
        // second button's 502. The second click's effect on visibility is not checked.
        assertEquals(List.of(501, 502), areas);
    }

    @Test
    public void aTapOnAButtonReportsWhereTheFingerWas() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CoordinateInfo> taps = new ArrayList<>();
        CloseDialog dialog = new CloseDialog(activity);
        dialog.setAreaClickListener((area, where, action) -> taps.add(where));
        dialog.show();
        // Lets layout and posted work from show() run, so the buttons have real positions before
        // they are read.
        ShadowLooper.idleMainLooper();
        ViewGroup closeView = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) closeView.getChildAt(2);
        View left = buttons.getChildAt(0);
        // Child positions are relative to their parent, so the point in root coordinates is the
        // row offset plus the button offset plus half the button's size. For example, a row at
        // (40, 300) and a 120x48 button at (0, 0) give (100, 324).
        float x = buttons.getLeft() + left.getLeft() + left.getWidth() / 2f;
        float y = buttons.getTop() + left.getTop() + left.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The touch goes to the root view, not the button, so the root's own dispatch must route
        // it to the button.
        closeView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        closeView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        assertEquals(1, taps.size());
        // The reported coordinates are compared with the truncated float centre; for example,
        // 100.5 is expected as 100.
        assertEquals((int) x, taps.get(0).getX());
        assertEquals((int) y, taps.get(0).getY());
    }
}
