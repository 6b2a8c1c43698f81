package com.cyvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jh.bjhcr.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {
    // the extras that IntentNavigator.launchWithExtras puts
    private static Intent pageIntent(String url, String label) {
        return new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class)
                .putExtra(DecryptionKt.decryptWithKey(new byte[]{}, 201), url)
                .putExtra(DecryptionKt.decryptWithKey(new byte[]{}, 190), label);
    }

    @Test
    public void loadsThePageAndHandsTheBridgeResultsToTheCaller() {
        String url = "http://127.0.0.1:8080/reward.html";
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, pageIntent(url, "Rewards")).setup().get();
        WebView webView = page.findViewById(R.id.fnf);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Rewards", ((TextView) page.findViewById(R.id.ujz)).getText().toString());

        WebPageActivity.RewardBridge bridge = (WebPageActivity.RewardBridge)
                shadowOf(webView).getJavascriptInterface(DecryptionKt.decryptWithKey(new byte[0], 125));
        bridge.giveReward("100 gold");
        assertEquals(2, shadowOf(page).getResultCode());
        assertEquals("100 gold", shadowOf(page).getResultIntent().getStringExtra(StringDecoder.decode(new byte[0], 175)));
        bridge.jumpTo("shop");
        assertEquals(3, shadowOf(page).getResultCode());
        assertEquals("shop", shadowOf(page).getResultIntent().getStringExtra(StringDecoder.decode(new byte[0], 79)));
        bridge.goback();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutAUrlItShowsItsMessageAndFinishes() {
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, pageIntent(null, null)).setup().get();
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(page.isFinishing());
    }
}
