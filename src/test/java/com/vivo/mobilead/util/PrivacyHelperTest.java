/*
 * Checks that PrivacyHelper reads device values only when the host's VCustomController allows it.
 * With a controller that overrides nothing, the IP reads as non-empty. With Wi-Fi and phone state
 * refused, the IP and MAC come back empty, and the IMEI comes from the host's own getImei.
 * SensitiveParamsHelper is initialised first, and the test ends by restoring a permissive
 * controller.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.vivo.mobilead.model.VCustomController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyHelperTest {

    @Test
    public void theDeviceValuesAreReadOnlyWhileTheHostAllowsThem() {
        Application app = RuntimeEnvironment.getApplication();
        // SensitiveParamsHelper is initialised before any PrivacyHelper call in this test.
        SensitiveParamsHelper.from().init(app);

        // An empty anonymous controller keeps every default answer of VCustomController.
        PrivacyHelper.from().init(new VCustomController() {
        });
        assertFalse(PrivacyHelper.from().getVivoIp().isEmpty());

        PrivacyHelper.from().init(new VCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                return false;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getImei() {
                return "host-imei";
            }
        });
        // With both permissions refused, each value is an empty string rather than null.
        assertEquals("", PrivacyHelper.from().getVivoIp());
        assertEquals("", PrivacyHelper.from().getVivoMac());
        // With phone state refused, the value returned is the host's IMEI string.
        assertEquals("host-imei", PrivacyHelper.from().getVivoImei());
        PrivacyHelper.from().init(new VCustomController() { // the gate outlives this test
        });
    }
}
