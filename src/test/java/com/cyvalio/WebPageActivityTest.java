/*
 * Tests WebPageActivity opened the way the game opens it, through IntentNavigator from
 * GameActivity, against a local HTTP server. Paths ending in ".html" get a small page, and any
 * other path gets FILE. The tests cover the page load and settings, the JavaScript bridge results,
 * a confirmed download landing in the download folder, a cancelled download dialog coming back,
 * and a missing URL. Each test gets its own server on a free port, which stop() shuts down.
 */
package com.cyvalio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jh.bjhcr.vivo.GameActivity;
import com.jh.bjhcr.vivo.R;
import com.sun.net.httpserver.HttpServer;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.intent.model.IntentNavigator;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {
    /**
     * The body for non-page paths and the bytes the downloaded file must match.
     */
    private static final byte[] FILE = "the file that the page offers".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The path decides the body: ".html" gets the page and everything else gets FILE.
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".html")
                    ? "<html><body>rewards</body></html>".getBytes(StandardCharsets.UTF_8) : FILE;
            exchange.sendResponseHeaders(200, body.length);
            // Closing the body stream ends the exchange, so the client sees a complete response.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    // the page as the game opens it: IntentNavigator.launchWithExtras from the game's activity
    private WebPageActivity open(String url, String label) {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        IntentNavigator.instance().launchWithExtras(game, url, label, null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePageAndHandsTheBridgeResultsToTheCaller() {
        String url = base + "/reward.html";
        WebPageActivity page = open(url, "Rewards");
        WebView webView = page.findViewById(R.id.fnf);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Rewards", ((TextView) page.findViewById(R.id.ujz)).getText().toString());
        // The page must never allow mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // The bridge is found under the JavaScript interface name that comes from the decryptor
        // with key 125.
        WebPageActivity.RewardBridge bridge = (WebPageActivity.RewardBridge)
                shadowOf(webView).getJavascriptInterface(DecryptionKt.decryptWithKey(new byte[0], 125));
        // giveReward sets result code 2 and passes the reward as an extra; jumpTo below sets code
        // 3 with the target; goback finishes the page.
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
    public void aConfirmedDownloadIsFetchedIntoTheDownloadFolder() throws Exception {
        WebPageActivity page = open(base + "/reward.html", "Rewards");
        String fileUrl = base + "/gift.zip";
        // Calls the download listener directly, as the WebView would for a link to the file.
        shadowOf((WebView) page.findViewById(R.id.fnf)).getDownloadListener()
                .onDownloadStart(fileUrl, "agent", "attachment", "application/zip", FILE.length);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper idles so the work posted by the confirm button runs.
        shadowOf(Looper.getMainLooper()).idle();

        // Looks the download up by its URL and takes the first match.
        DownloadInfo download = DownloadManager.getInstance().queryDownloads(null, new String[]{fileUrl}, null).get(0);
        // Waits up to 100 rounds of 50 ms, about 5 s, for the status to become a success.
        for (int i = 0; i < 100 && !Downloads.Impl.isStatusSuccess(download.getStatus()); i++) {
            Thread.sleep(50);
        }
        assertEquals(Downloads.Impl.STATUS_SUCCESS, download.getStatus());
        // The saved file must hold exactly the bytes the server sent.
        assertArrayEquals(FILE, Files.readAllBytes(new File(download.getFileName()).toPath()));
    }

    @Test
    public void aDownloadDialogClosedWithTheBackKeyAsksAgainAtTheNextDownload() {
        WebPageActivity page = open(base + "/reward.html", "Rewards");
        WebView webView = page.findViewById(R.id.fnf);
        String fileUrl = base + "/gift.zip";
        shadowOf(webView).getDownloadListener().onDownloadStart(fileUrl, "agent", "attachment", "application/zip", FILE.length);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // cancel() is what the back key does to a dialog, so this stands for closing it with back.
        first.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(webView).getDownloadListener().onDownloadStart(fileUrl, "agent", "attachment", "application/zip", FILE.length);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // The next download must open a new dialog, so a cancelled dialog does not stop the page
        // from asking again.
        assertTrue(second != first && second.isShowing());
    }

    @Test
    public void withoutAUrlItShowsItsMessageAndFinishes() {
        // With no URL, the page shows a toast and finishes.
        WebPageActivity page = open(null, null);
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(page.isFinishing());
    }
}
