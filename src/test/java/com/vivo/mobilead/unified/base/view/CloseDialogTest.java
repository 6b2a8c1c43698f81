package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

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
        assertEquals(List.of(501, 502), areas);
    }
}
