/*
 * Checks that DimensionUtil.getDimensionPixelSize returns 0 when the resources lack the dimension
 * it looks up.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DimensionUtilTest {

    @Test
    public void aDimensionThatTheResourcesLackIsZero() {
        // The plain Application in the config provides the resources, and those lack the
        // dimension.
        assertEquals(0, DimensionUtil.getDimensionPixelSize(RuntimeEnvironment.getApplication()));
    }
}
