/*
 * Opens the auth dialog activity under Robolectric and checks that back is ignored while the un8
 * view stays visible, then that clicking the evi view finishes the activity.
 */
package com.lorvavik;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jh.bjhcr.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthDialogActivityTest {
    @Test
    public void backIsIgnoredAndEitherButtonCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthDialogActivity.class);
        AuthDialogActivity dialog = Robolectric.buildActivity(AuthDialogActivity.class, intent).setup().get();
        // An Activity's default onBackPressed finishes it, so isFinishing staying false shows the
        // activity handles back itself.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        assertTrue(dialog.findViewById(R.id.un8).isShown());
        // performClick returns true only when a click listener ran, so this also checks that evi
        // has one.
        assertTrue(dialog.findViewById(R.id.evi).performClick());
        assertTrue(dialog.isFinishing());
    }
}
