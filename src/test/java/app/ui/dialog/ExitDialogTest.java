/*
 * Checks the launcher's back key. It opens an "Exit" dialog asking "Leave the game?". Confirming
 * that opens a separate "Update" dialog whose message starts with "Version ".
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jh.bjhcr.vivo.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    @Test
    public void theBackKeyAsksToLeaveAndLeavingOffersTheUpdate() {
        GameActivity launcher = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Back on the launcher asks before leaving instead of finishing at once.
        launcher.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("Exit", shadowOf(exit).getTitle().toString());
        assertEquals("Leave the game?", shadowOf(exit).getMessage().toString());

        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The update dialog is posted, so the main looper must idle before the latest dialog is
        // read.
        ShadowLooper.shadowMainLooper().idle();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // It must be a new dialog and not the exit dialog still showing.
        assertNotSame(exit, update);
        assertTrue(update.isShowing());
        assertEquals("Update", shadowOf(update).getTitle().toString());
        assertTrue(shadowOf(update).getMessage().toString().startsWith("Version "));
    }
}
