/*
 * Checks DebugActivity's unlock and its saved settings. When Sd.sdkReady is false, the panel opens
 * behind a code dialog. A wrong code gives a toast and leaves both the flag and the panel as they
 * were. When the flag is true, the panel shows at once, and values saved there come back the next
 * time it opens, along with a debug account id.
 */
package com.Oo.oO.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.autostart.DeviceInfo2;
import com.jh.bjhcr.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.sdk.state.Sd;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    /**
     * Builds the panel from an explicit intent and runs it through setup, as a normal launch
     * would.
     */
    private DebugActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class);
        return Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
    }

    @Test
    public void aWrongUnlockCodeKeepsThePanelLocked() {
        // With the flag false, opening the panel shows the unlock dialog that the test reads next.
        Sd.sdkReady = false;
        DebugActivity panel = open();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ybu)).setText("1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper idles so the toast posted by the rejected code exists before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(Sd.sdkReady);
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.qcb).getVisibility());
    }

    @Test
    public void behindTheUnlockThePanelSavesWhatItShowsNextTime() {
        // With the flag true, the panel opens visible and shows no unlock dialog.
        Sd.sdkReady = true;
        DebugActivity panel = open();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.qcb).getVisibility());
        panel.codeText.setText("A1");
        panel.deviceIdText.setText("device-42");
        panel.modeSpinner.setSelection(1);
        // This button saves the fields, and reopening the panel shows what was saved.
        panel.findViewById(R.id.rgf).performClick();

        DebugActivity again = open();
        assertEquals("A1", again.codeText.getText().toString());
        assertEquals("device-42", ((TextView) again.findViewById(R.id.wr9)).getText().toString());
        // the device id override and the account mode: the debug account is made, saved and shown
        String account = DeviceInfo2.getCachedAccountId();
        assertTrue(account.length() > 0);
        assertEquals(account, ((TextView) again.findViewById(R.id.d1u)).getText().toString());
        // This button closes the panel.
        again.findViewById(R.id.cbc).performClick();
        assertTrue(again.isFinishing());
    }
}
