/*
 * Renders one exit-panel cell for an app ad and checks its text and click reports. The cell is
 * built with position 3, and each click report carries that position. A click on the child at
 * index 2 reports area 9 with isBtnClick set, and a click on the cell itself reports area 8. The
 * app name is stored under a StringDecoder2 key, and the expected button text is also read through
 * StringDecoder2.
 */
package com.vivo.mobilead.unified.base.view.exitfloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.security.crypto.text.decoder.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExitFloatItemViewTest {

    @Test
    public void anExitFloatCellShowsTheAppAndReportsItsClicksWithItsPosition() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject appInfo = new JSONObject().put(StringDecoder2.decode(new byte[]{}, 147), "Puzzle");
        ADItemData ad = new ADItemData(new JSONObject().put("adType", 2).put("adStyle", 2).put("appInfo", appInfo));
        List<Analysis> clicks = new ArrayList<>();
        ExitFloatItemView cell = new ExitFloatItemView(activity, 3);
        // Reports are appended in click order, so index 0 is the button click and index 1 the cell
        // click.
        cell.setOnADWidgetItemClickListener((v, a) -> clicks.add(a));

        cell.render(ad);
        // Child 1 shows the name and child 2 is the button; these indices follow the cell's layout
        // order.
        assertEquals("Puzzle", ((TextView) cell.getChildAt(1)).getText().toString());
        assertEquals(StringDecoder2.decodeString(new byte[]{}, 201),
                ((TextView) cell.getChildAt(2)).getText().toString());

        cell.getChildAt(2).performClick();
        cell.performClick();
        assertEquals(2, clicks.size());
        assertEquals(3, clicks.get(0).position);
        assertTrue(clicks.get(0).isBtnClick);
        assertEquals(9, clicks.get(0).area);
        assertEquals(3, clicks.get(1).position);
        assertEquals(8, clicks.get(1).area);
    }
}
