/*
 * Redeems CD keys end to end against a local CdKeyServer whose address reaches CdKeyWorker through
 * a system property. With CdKeyCore enabled, running the service's init again puts its worker into
 * PluginRegistry.cdKeyBridge. Each redeem result shows up as a toast, which awaitToast waits for.
 * tearDown turns the switch off, clears the bridge and the property, and stops the server so each
 * test starts with redeeming off.
 */
package app.cdkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.ads.core.AdInfo;
import app.cdkey.bridge.CdKeyCore;
import app.cdkey.bridge.CdKeyService;
import app.cdkey.bridge.CdKeyWorker;
import app.core.PluginRegistry;
import cdkey.server.CdKeyServer;

@RunWith(RobolectricTestRunner.class)
public class CdKeyRedeemTest {
    private CdKeyServer server;

    /**
     * The switch, the bridge and the property are static or process-wide, so they must be undone
     * for the next test.
     */
    @After
    public void tearDown() {
        CdKeyCore.enabled = false;
        PluginRegistry.cdKeyBridge = null;
        System.clearProperty(CdKeyWorker.SERVER_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Returns the first CdKeyService among the services that start-up created, and fails the test
     * if start-up made none.
     */
    private static CdKeyService service() {
        for (Object service : AdInfo.getServices()) {
            if (service instanceof CdKeyService) {
                return (CdKeyService) service;
            }
        }
        throw new AssertionError("no CD-key service started");
    }

    /**
     * Idles the main looper every 25 ms, up to 200 times or about 5 s, until a toast exists, then
     * returns the latest toast's text.
     */
    private static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.shadowMainLooper().idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aKeyGoesToTheServerAndItsAnswerIsShownOnce() throws Exception {
        // the start ran the service with its switches off: nothing reaches the worker
        assertNull(PluginRegistry.cdKeyBridge);
        // The server knows one key, and redeeming it yields "100 gems".
        server = new CdKeyServer(Collections.singletonMap("GIFT2024", "100 gems"));
        // start() returns the server's address, and the worker reads it from this property.
        System.setProperty(CdKeyWorker.SERVER_PROPERTY, server.start());
        CdKeyCore.enabled = true;
        // init runs again with the switch now on, and only then does the bridge get its worker.
        service().init();
        CdKeyWorker worker = PluginRegistry.cdKeyBridge;
        assertSame(service().manager, worker);

        // The player id given here is the one the server records against the redeemed key, as the
        // check below shows.
        worker.start(null, "player-7");
        worker.startUseCDKey("GIFT2024");
        assertEquals("Redeemed: 100 gems", awaitToast());
        assertEquals("player-7", server.getRedeemed().get("GIFT2024"));

        // Clearing the old toast makes awaitToast wait for the answer to the second redeem instead
        // of returning the first one.
        ShadowToast.reset();
        // The same key a second time must be refused by the server.
        worker.startUseCDKey("GIFT2024");
        assertEquals("Code already used", awaitToast());
    }

    @Test
    public void aMalformedKeyNeverReachesTheServer() throws Exception {
        server = new CdKeyServer(Collections.singletonMap("GIFT2024", "100 gems"));
        System.setProperty(CdKeyWorker.SERVER_PROPERTY, server.start());
        CdKeyCore.enabled = true;
        service().init();
        // A key with a space and "!" is rejected before any request, so the server's redeemed map
        // stays empty.
        PluginRegistry.cdKeyBridge.startUseCDKey("GIFT 2024!");
        assertEquals("This code is not valid.", awaitToast());
        assertTrue(server.getRedeemed().isEmpty());
    }
}
