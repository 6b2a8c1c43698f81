/*
 * Runs the verify check through the proxy client for a fresh GameActivity with no login info
 * registered and expects exactly one verifyFailed with code 100. The loop advances the main-looper
 * clock 100 ms per round and sleeps 10 ms, for at most 100 rounds, stopping as soon as a result is
 * recorded.
 */
package com.vivo.unionsdk.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jh.bjhcr.vivo.GameActivity;
import com.vivo.unionsdk.client.load.SdkManager;
import com.vivo.unionsdk.open.AuthenticCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The channel's verify check, as the game asks it once the start has run the SDK: no account, no pass. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticatorTest {
    @Test
    public void theVerifyCheckRefusesAGameWithoutASignedInAccount() throws Exception {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        final List<String> results = new ArrayList<>();
        SdkManager.getInstance().getProxyClient().doAuthentication(new AuthenticCallback() {
            @Override
            public void verifyOk() {
                results.add("ok");
            }

            @Override
            public void verifyFailed(int code) {
                results.add("failed " + code);
            }
        }, game, "pay-app-key");
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Comparing the whole list's text also fails the test if a second callback has arrived by
        // the time of the check.
        assertEquals("[failed 100]", results.toString());
    }
}
