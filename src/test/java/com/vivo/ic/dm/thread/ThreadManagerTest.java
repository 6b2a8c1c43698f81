/*
 * Posts a task to a named checker thread and finds that thread, then advances its looper 11
 * seconds on a daemon thread. While the test thread holds the manager's monitor, it waits for the
 * checker thread to block and then posts a second task. The second task must still run within five
 * seconds, so a post made while the idle thread is being released is not lost.
 */
package com.vivo.ic.dm.thread;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.HandlerThread;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadManagerTest {

    @Test
    public void aTaskPostedWhileItsIdleThreadIsBeingReleasedStillRuns() throws Exception {
        ThreadManager manager = ThreadManager.getInstance();
        CountDownLatch first = new CountDownLatch(1);
        manager.post2(first::countDown, "checker");
        assertTrue(first.await(5, TimeUnit.SECONDS));
        // The handler thread is found by the name given to post2.
        HandlerThread thread = (HandlerThread) Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("checker")).findFirst().get();
        // the thread's idle time runs out
        Thread clock = new Thread(() -> shadowOf(thread.getLooper()).idleFor(Duration.ofSeconds(11)));
        clock.setDaemon(true);

        CountDownLatch second = new CountDownLatch(1);
        synchronized (manager) {
            clock.start();
            // its release waits for the manager, which a caller holds as it posts
            for (int i = 0; i < 500 && thread.getState() != Thread.State.BLOCKED; i++) {
                Thread.sleep(10);
            }
            manager.post2(second::countDown, "checker");
        }
        assertTrue(second.await(5, TimeUnit.SECONDS));
    }
}
