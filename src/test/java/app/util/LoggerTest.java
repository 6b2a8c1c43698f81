/*
 * Checks that Logger.logError writes its message to the Android log at error level.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerTest {

    @Test
    public void anErrorIsLoggedAtErrorLevel() {
        Logger.logError("Loader", "the file is gone", new IllegalStateException());
        int level = -1;
        // Keeps the level of the last log entry ending with the message. If nothing matches, the
        // level stays -1 and the assertion fails.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.endsWith("the file is gone")) {
                level = item.type;
            }
        }
        assertEquals(Log.ERROR, level);
    }
}
