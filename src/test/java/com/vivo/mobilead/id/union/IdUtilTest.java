/*
 * Checks how IdUtil fills in the device's advertising id. With no service to bind, an update
 * leaves the id null and support false. After the shadow application routes the id service's bind
 * intent to a local Binder, an update must yield that Binder's id string and support true.
 */
package com.vivo.mobilead.id.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdUtilTest {

    /**
     * The interface token the fake service checks with enforceInterface; a transaction written
     * with a different token makes that call throw.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    @Test
    public void theOaidComesFromTheDevicesAdvertisingIdServiceOrIsUnsupported() {
        Application app = RuntimeEnvironment.getApplication();
        IdUtil.from().init(app);

        // no id service on the device: no id, not supported
        IdUtil.from().update(app);
        // Idling the main looper runs any work the update posted there before the checks.
        ShadowLooper.idleMainLooper();
        assertNull(IdUtil.from().getOaid());
        assertFalse(IdUtil.from().isSupport());

        // the device's service answers the id request
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                // Transaction code 1 answers with the id string and any other code gets null, each
                // after an empty exception header.
                reply.writeString(code == 1 ? "0f1e2d3c-device-id" : null);
                return true;
            }
        };
        // Robolectric answers a bind for this intent with the given component and Binder, so no
        // real service is involved.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);
        IdUtil.from().update(app);
        ShadowLooper.idleMainLooper();
        assertEquals("0f1e2d3c-device-id", IdUtil.from().getOaid());
        assertTrue(IdUtil.from().isSupport());
    }
}
