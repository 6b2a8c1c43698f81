/*
 * Checks AccountListener, the tracker manager that start-up sets up. Its application is the app's
 * own. A registered monitor event reaches the appoint-event listener, and the display counters
 * count the event. It also checks that play time counted between the launcher's resume and pause
 * is stored in MmkvStore.
 */
package app.core.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.jh.bjhcr.vivo.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.events.AdInfo;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import app.util.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class TrackerManagerTest {

    @Test
    public void theStartRunsTheTrackerManagerAndItsEventsReachTheMonitorListenerAndCounters() {
        AccountListener manager = AccountListener.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), manager.getApplication());

        // The event name and the property keys below come from the decoders, the same way the code
        // under test reads them.
        String event = StringDecoder.decode(new byte[]{}, 27);
        // Registering the name as a monitor event is what lets the listener hear it.
        manager.registerMonitorEvent(new ArrayList<>(Collections.singletonList(event)));
        List<String> heard = new ArrayList<>();
        manager.setAppointEventListener((name, map) -> heard.add(name + map.get("level")));
        HashMap<String, String> properties = new HashMap<>();
        properties.put(StringDecoder.decode(new byte[]{}, 251), "level");
        properties.put("level", "3");
        // The first event carries only the level entries.
        manager.event(event, properties);
        // The same map is filled further, so the second event carries the first call's entries
        // plus these two.
        properties.put(DecryptionKt.decryptWithKey(new byte[]{}, 253), "level");
        properties.put(StringDecoder.decode(new byte[]{}, 133), "shown in game");
        manager.event(event, properties);

        // The listener heard both calls, each with level "3".
        assertEquals(Collections.nCopies(2, event + "3"), heard);
        assertEquals(2, manager.queryAdTypeDisPlayCount("level"));
        // Both calls count toward the display count, but one of the two is left out of the count
        // that ignores ads outside, so 2 and 1.
        assertEquals(1, manager.queryAdTypeDisPlayIgnoreAdOutsideCount("level"));
    }

    @Test
    public void playTimeRunsFromResumeToPause() {
        // Reads the first handler's total seconds before the launch, so the check below looks only
        // at what this run adds.
        long before = AdInfo.obtain().handlers.get(0).totalSeconds;
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // Moves the main looper's clock 5 s forward between resume and pause, so 5 s of play
        // should be stored.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        game.pause();

        assertEquals(before + 5, MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 97), 0));
    }
}
