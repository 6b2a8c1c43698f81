/*
 * Starts the notice activity with a message in an intent extra and checks three effects: the
 * message appears in the xs5 text view, a boolean preference reads true, and clicking wy6 finishes
 * the activity.
 */
package com.selnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.jh.bjhcr.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.security.crypto.strings.decode.StringDecoder;
import app.util.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
    @Test
    public void showsTheMessageRemembersItAndClosesOnItsButton() {
        // The extra's key is built at run time by StringDecoder rather than written as a literal.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 52), "Server maintenance at 3:00");
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        assertEquals("Server maintenance at 3:00", ((TextView) notice.findViewById(R.id.xs5)).getText().toString());
        // The default passed here is false, so the assertion fails unless setting up the activity
        // stored true under that preference.
        assertTrue(PreferenceUtil.getBoolean(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 83), false));
        notice.findViewById(R.id.wy6).performClick();
        assertTrue(notice.isFinishing());
    }
}
