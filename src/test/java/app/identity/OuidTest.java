/*
 * Checks IdProviderClient with no ID provider on the device. Before init, asking for the OUID
 * throws. After init, the client is unsupported and both it and IdentityHelper return null for the
 * OUID.
 */
package app.identity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.identity.query.IdProviderClient;

@RunWith(RobolectricTestRunner.class)
public class OuidTest {
    @Test
    public void withoutTheDevicesIdProviderTheClientStartsUnsupportedAndGivesNoId() {
        // The query must throw before init has run, so this line has to come first.
        assertThrows(RuntimeException.class, () -> IdProviderClient.getOuid(RuntimeEnvironment.getApplication()));
        // init finds no provider on the Robolectric device and leaves the client unsupported.
        IdProviderClient.init(RuntimeEnvironment.getApplication());
        assertFalse(IdProviderClient.isSupported());
        assertNull(IdProviderClient.getOuid(RuntimeEnvironment.getApplication()));
        assertNull(IdentityHelper.getOuid(RuntimeEnvironment.getApplication()));
    }
}
