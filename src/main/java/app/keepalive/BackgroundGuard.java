/*
 * Moves this app's task to the front after a 500 ms delay, and a static counter limits how often
 * the posted runnable re-posts itself.
 */
package app.keepalive;

import app.ads.core.AdSdkManager;
import app.configloader.Logger;
import app.configloader.TaskScheduler;

import app.text.codec.bytes.decoder.ByteArrayDecoder;
import app.text.codec.bytes.decoder.ByteArrayStringDecoder;

import android.app.ActivityManager;

import com.app.lifecycle.state.AppState;

import java.util.List;

public class BackgroundGuard {
    /**
     * Shared retry counter: reset to 0 by bringAppToFront and raised by one per retry.
     */
    public static int count = 0;

    public static int nextCount() {
        // Post-increment returns the old value, so the first call returns 0 and leaves count at 1.
        return count++;
    }

    public static void bringAppToFront() {
        count = 0;
        TaskScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityManager activityManager = (ActivityManager) AdSdkManager.getInstance().getContext().getSystemService(ByteArrayDecoder.decode(new byte[]{}, 3));
                // The first of up to 10 running tasks is moved to the front before the background
                // check.
                List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(10);
                activityManager.moveTaskToFront(list.get(0).id, 0);
                if (AppState.isBackGoud) {
                    activityManager.moveTaskToFront(list.get(0).id, 0);
                    Logger.log(ByteArrayDecoder.decode(new byte[]{}, 28), ByteArrayDecoder.decode(new byte[]{}, 12));
                } else {
                    // retry up to 10 times, every 100 ms
                    if (getCount() < 10) {
                        // With count going from 0 to 9, the runnable re-posts at most ten times,
                        // so it runs at most eleven times per call.
                        TaskScheduler.postDelayed(this, 100);
                        Logger.log(ByteArrayDecoder.decode(new byte[]{}, 28), ByteArrayStringDecoder.decode(new byte[]{}, 5));
                        nextCount();
                        return;
                    }
                }
            }
        }, 500);
    }

    public static int getCount() {
        return count;
    }
}
