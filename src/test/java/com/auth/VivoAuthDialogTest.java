/*
 * Checks that VivoAuthDialog closes only through its confirm button, because the back key leaves
 * it open.
 */
package com.auth;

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
public class VivoAuthDialogTest {
    @Test
    public void onlyTheConfirmButtonCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VivoAuthDialog.class);
        VivoAuthDialog dialog = Robolectric.buildActivity(VivoAuthDialog.class, intent).setup().get();
        // Back must not finish the activity.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        // performClick returns true only when a click listener ran, so this also shows the button
        // has one.
        assertTrue(dialog.findViewById(R.id.vivo_auth_confirm).performClick());
        assertTrue(dialog.isFinishing());
    }
}
