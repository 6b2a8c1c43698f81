/*
 * Shows notice popups from a JSON list that is built with the same decoded keys the code reads.
 * StringDecoder2 shows the notice with the highest priority first, after a delay. Each button
 * press leads to the next notice down. The last notice's button offers to leave the game.
 */
package app.sdk.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.jh.bjhcr.vivo.GameActivity;
import com.jh.bjhcr.vivo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.lib.text.codec.strings.StringDecoder;
import app.sdk.notice.dialog.popup.StringDecoder2;
import app.security.crypto.DecryptionKt;

@RunWith(RobolectricTestRunner.class)
public class NoticePopupTest {
    // the notices' keys are the code's hidden strings, as the decoders give them
    private static String s(int key) {
        return StringDecoder.decode(new byte[]{}, key);
    }

    /**
     * Gives keys from the second decoder, which the notice JSON also uses for some of its fields.
     */
    private static String d(int key) {
        return DecryptionKt.decryptWithKey(new byte[]{}, key);
    }

    /**
     * Builds one notice whose text and title are derived from its name. The priority is written
     * under two keys, and every number is stored as a string.
     */
    private static JSONObject scene(String name, int priority, int type, int count, int buttonMode) throws Exception {
        return new JSONObject().put(s(187), name).put(s(12), name).put(s(244), name + " text").put(s(21), name + " title")
                .put(s(32), "" + priority).put(d(247), "" + priority).put(d(201), "" + type).put(s(226), "" + count)
                .put(d(30), "" + buttonMode);
    }

    /**
     * The popup appears only after a delay, so one second of main-looper time passes before the
     * latest dialog is read, and it must be showing.
     */
    private static Dialog shownAfterDelay() {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void highestPriorityFirstAndItsButtonShowsTheNext() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        // The array order is 5, 9, 1 but the notices must appear as 9, 5, 1: welcome, daily, last.
        // Only the last one has count 1 and button mode 1.
        JSONArray scenes = new JSONArray().put(scene("daily", 5, 1002, 0, 2)).put(scene("welcome", 9, 1001, 0, 2))
                .put(scene("last", 1, 1003, 1, 1));
        // Puts the list inside the outer object that showNext expects, with a top-level flag of 1.
        String json = new JSONObject().put(d(77), 1).put(d(44), new JSONObject().put(d(187), scenes)).toString();

        // Clearing the singleton makes this test start from a fresh instance.
        StringDecoder2.instance = null;
        StringDecoder2.getInstance().showNext(json);
        Dialog first = shownAfterDelay();
        assertEquals("welcome text", text(first, R.id.iy7));
        assertEquals("welcome title", text(first, R.id.iq3));
        // Button mode 2 labels the button "Next".
        assertEquals("Next", text(first, R.id.ma2));

        first.findViewById(R.id.ma2).performClick();
        Dialog second = shownAfterDelay();
        assertEquals("daily text", text(second, R.id.iy7));
        second.findViewById(R.id.ma2).performClick();
        // the last one's button leaves the game
        assertEquals("last text", text(shownAfterDelay(), R.id.iy7));
        // The last notice, in button mode 1, labels its button "Exit game".
        assertEquals("Exit game", text(ShadowDialog.getLatestDialog(), R.id.ma2));
    }
}
