/*
 * Checks the click reports of two area views and the measured size of a deploy hot area. The tap
 * helper lays a view out, sends it a down/up pair and then calls performClick. Each listener
 * appends the view and its Analysis to shared lists, so the indices follow tap order. The picture
 * reports area 8 with storeParam set, and the button reports area 9 with isBtnClick set, each with
 * the touch point. The hot area is built from two settings, with values 20 and 40, and must
 * measure to those values in dp.
 */
package com.vivo.mobilead.unified.base.view.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.mobilead.model.Analysis;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AreaViewClickTest {

    @Test
    public void aTappedAreaViewReportsItsAreaAndWhereItWasTouched() {
        Application app = RuntimeEnvironment.getApplication();
        List<Analysis> clicks = new ArrayList<>();
        List<View> views = new ArrayList<>();
        AdRoundImageView picture = new AdRoundImageView(app, 12);
        BtnADButton button = new BtnADButton(app);
        picture.setOnADWidgetClickListener((v, a) -> { views.add(v); clicks.add(a); });
        button.setOnADWidgetClickListener((v, a) -> { views.add(v); clicks.add(a); });

        tap(picture, 30, 40);
        tap(button, 5, 6);

        // Exactly two reports means each tap, despite both the touch pair and performClick, yields
        // one click per view.
        assertEquals(2, clicks.size());
        assertSame(picture, views.get(0));
        assertEquals(8, clicks.get(0).area);
        assertTrue(clicks.get(0).storeParam);
        assertEquals(30, clicks.get(0).x);
        assertEquals(40, clicks.get(0).y);
        assertEquals(9, clicks.get(1).area);
        assertTrue(clicks.get(1).isBtnClick);
        assertEquals(5, clicks.get(1).x);
    }

    @Test
    public void aDeployHotAreaTakesTheSizeOfItsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeployClickBtnInfo.DeployBtnInfo info = new DeployClickBtnInfo.DeployBtnInfo(new JSONObject()
                .put(StringDecoder2.decode(new byte[]{}, 121), 20).put(StringDecoder.decode(new byte[]{}, 50), 40));
        BtnDeployHotView hotArea = new BtnDeployHotView(app, null, 0);
        hotArea.setDataToView(info);
        // UNSPECIFIED specs set no limit, so the measured size comes only from the view's own
        // settings.
        hotArea.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Settings are in dp. At density 2.0, the setting 40 gives an 80 px width and the setting
        // 20 a 40 px height, and the expected sizes are rounded with Math.round.
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(40 * density), hotArea.getMeasuredWidth());
        assertEquals(Math.round(20 * density), hotArea.getMeasuredHeight());
    }

    private static void tap(View view, float x, float y) {
        // A 200x100 frame keeps both tap points, (30, 40) and (5, 6), inside the view's bounds.
        view.layout(0, 0, 200, 100);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        view.performClick(); // a detached view queues its own click until it is attached
    }
}
