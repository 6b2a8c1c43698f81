/*
 * Drives ReportManager's sending and retrying of reports stored in DBManager's report table. Each
 * report is inserted into the table first and is then either sent directly or left for the retry
 * pass. The test polls the retry counts kept in the table to see how many tries each report has
 * used and whether it has been removed.
 */
package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportManagerTest {

    @Before
    public void setUp() {
        // Gives the SDK its context and app id before any report is stored or sent.
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "media-1");
    }

    /** A report stored and handed to the manager, as ReportUtil does it. */
    private ReportData report(String event, int triesSoFar, int thirdParty) {
        // The event name is put into the URL's query, which is how triesOf finds this report again
        // later.
        ReportData data = new ReportData(ReportData.buildUrl("https://report.example/ad",
                Collections.singletonMap("event", event)), "event");
        data.setRetryTimes(triesSoFar);
        data.setIsThirdReport(thirdParty);
        data.setPosID("pos-1");
        DBManager.getInstance().insertReportData(data);
        return data;
    }

    /**
     * Returns the stored retry count of the first unsent report whose URL contains event=<event>,
     * or -1 once no such row is left, which is how a dropped report shows up.
     */
    private static int triesOf(String event) {
        for (ReportData data : DBManager.getInstance().getUnSuccReporterRequests()) {
            if (data.getUrl().contains("event=" + event)) {
                return data.getRetryTimes();
            }
        }
        return -1;
    }

    private static void waitFor(String event, int tries) throws InterruptedException {
        // Polls every 50 ms for up to 10 s and returns quietly on timeout, so when the expected
        // count never arrives, the assertions that follow are what fail.
        long end = System.currentTimeMillis() + 10000;
        while (triesOf(event) != tries && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    @Test
    public void anUnsentReportIsKeptRetriedAndDroppedAfterItsLastTry() throws Exception {
        ReportManager.getInstance().sendRequest(report("show", 0, 0));
        // the report cannot be sent here (no cipher key for it): it fails, is tried once more at once, and both tries count
        waitFor("show", 2);
        assertEquals(2, triesOf("show"));

        // a monitor report goes out unencrypted; after its last failed try it is dropped
        report("click", 5, 1);
        ReportManager.getInstance().beginToRetryReporter();
        // Gives the retry pass 11 s of simulated time; afterwards the show report reaches 3 tries
        // and the click report, stored with 5 tries already, is removed.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        waitFor("show", 3);
        waitFor("click", -1);
        assertEquals(3, triesOf("show"));
        assertEquals(-1, triesOf("click"));
        // Only the show report remains, and it still has the row id and position id it was stored
        // with.
        List<ReportData> kept = DBManager.getInstance().getUnSuccReporterRequests();
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).getRowID() > 0);
        assertEquals("pos-1", kept.get(0).getPosID());
    }
}
