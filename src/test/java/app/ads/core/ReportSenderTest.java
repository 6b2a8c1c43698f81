/*
 * Checks two things about ReportSender: the launch time it keeps, and the stage events it sends.
 * The events are written to the log under the tag "EventModule", and heard() reads them back from
 * there. Each test first resets ReportSender's static level and start time. Both launch activities
 * and stage reports depend on that static state.
 */
package app.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.jh.bjhcr.vivo.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.security.crypto.DecryptionKt;

@RunWith(RobolectricTestRunner.class)
public class ReportSenderTest {

    @Before
    public void freshProcess() {
        // The statics can outlive a single test within the same runner, so they are put back to -1
        // and 0. Otherwise a launch or stage from an earlier test would shape this one.
        ReportSender.level = -1;
        ReportSender.startTime = 0;
    }

    @Test
    public void theLauncherMarksTheLaunchOnceAndAnEventReachesTheHub() {
        Robolectric.buildActivity(GameActivity.class).setup();
        long launch = ReportSender.getLaunchTime();
        // A second launcher start must leave the first launch time in place, which the next
        // assertion checks.
        Robolectric.buildActivity(GameActivity.class).setup();

        assertTrue(launch > 0);
        assertEquals(launch, ReportSender.getLaunchTime());
        assertEquals(4, ReportSender.level);
        // The logged message has the form "name {key=value}", so this call is heard as "gift
        // {gift=box}".
        ReportSender.sendSingle("gift", "box");
        assertEquals(List.of("gift {gift=box}"), heard("gift"));
    }

    @Test
    public void eachStageIsSentOnceAndOnlyWhileTheStagesRise() {
        // The two stage event names are taken from the decoder with keys 18 and 46, the same way
        // the code under test gets them.
        String first = DecryptionKt.decryptWithKey(new byte[]{}, 18);
        String second = DecryptionKt.decryptWithKey(new byte[]{}, 46);
        // The calls go 1, 1, 2, 1. The repeated 1 and the 1 after 2 must send nothing, so each
        // stage event is heard exactly once.
        ReportSender.reportStage(1);
        ReportSender.reportStage(1);
        ReportSender.reportStage(2);
        ReportSender.reportStage(1);

        assertEquals(1, heard(first).size());
        assertTrue(heard(first).get(0).contains("=" + Build.CPU_ABI));
        assertEquals(1, heard(second).size());
    }

    /**
     * Keeps the "EventModule" log messages that begin with the event name and a space. The space
     * stops one name from matching another name it prefixes.
     */
    private static List<String> heard(String event) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventModule")) {
            if (item.msg.startsWith(event + " ")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }
}
