/*
 * Checks that DeviceInfo2.hasNotch reports no notch for an activity whose window is not attached
 * yet.
 */
package app.util;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfo2Test {

    @Test
    public void aScreenAskedFromItsOnCreateBeforeItsWindowIsAttachedHasNoCutout() throws Exception {
        // Only create() runs, so the activity has not been attached to a window, like a call made
        // from its onCreate.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        assertFalse(DeviceInfo2.hasNotch(activity));
    }
}
