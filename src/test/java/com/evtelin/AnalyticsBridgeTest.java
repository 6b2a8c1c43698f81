/*
 * Records one event with a single attribute through the analytics bridge and passes only if the
 * log holds, under the EventModule tag, a line with the event name followed by its attribute map.
 */
package com.evtelin;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeTest {

    @Test
    public void anEventFromTheEngineReachesTheTrackerManagersKeyEvents() {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("level", "3");
        AnalyticsBridge.recordEventWithParams("level_up", attributes);

        boolean reached = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventModule")) {
            // One matching line is enough, because the |= keeps reached true once set and other
            // lines under the tag are ignored.
            reached |= item.msg.equals("level_up {level=3}");
        }
        assertTrue(reached);
    }
}
