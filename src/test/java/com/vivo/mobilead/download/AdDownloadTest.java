/*
 * Serves a 16 KB file from a local HTTP server and checks that setting an app ad on a new install
 * button view downloads it through the SDK. The download library is pointed at this application's
 * folder first. The test then polls the ad download manager for up to ten seconds until the
 * package's status reads 6, and checks that DownloadUtil finds the package's file with the size 16
 * given in the app info.
 */
package com.vivo.mobilead.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.ADItemData;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.AppBackgroundManager;
import com.vivo.mobilead.manager.VivoAdHelperAccess;
import com.vivo.mobilead.unified.base.view.area.BtnAdInstallView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import app.security.crypto.text.decoder.StringDecoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdDownloadTest {

    private HttpServer server;

    @After
    public void stopServer() {
        // The null check covers a test that failed before the server was created.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void anInstallButtonDownloadsItsAppAndStartsItsInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VivoAdHelperAccess.init(app, "media-1");
        final byte[] apk = new byte[16 * 1024];
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            // The length is given up front, so the 16384 bytes go out as a fixed-length body
            // instead of in chunks.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
            exchange.close();
        });
        server.start();
        JSONObject appInfo = new JSONObject().put(StringDecoder.decode(new byte[]{}, 44), "com.example.shooter")
                .put("downloadUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk")
                .put("size", 16);
        ADItemData ad = new ADItemData(new JSONObject().put("adType", 2).put("adStyle", 2).put("appInfo", appInfo));

        AppBackgroundManager.getInstance().setAppForeground(true);

        AdDownloadManager manager = AdDownloadManager.from();
        // the download library outlives the application of an earlier test: it saves into this one's folder
        DownloadManager.getInstance().init(app, DownloadUtil.getDownloadPathPrefix(app));

        // Setting the ad on this view is the only step in the test that starts the download.
        new BtnAdInstallView(app).setText(ad);

        long end = System.currentTimeMillis() + 10000;
        // The main looper is idled on each round so callbacks posted to it can run while the test
        // waits.
        while (manager.getDownloadStatus("com.example.shooter") != 6 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(6, manager.getDownloadStatus("com.example.shooter"));
        assertTrue(DownloadUtil.isDownload(app, "com.example.shooter", 16));
    }
}
