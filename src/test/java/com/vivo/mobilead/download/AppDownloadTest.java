/*
 * Runs the download library's manager against a local HTTP server and records how each download
 * ends, through a listener that queues the status of every pause, failure or success. One test
 * refuses the first request with 503, expects that status to end the first attempt, finds the same
 * task again by URL and package, resumes it, and expects success with the file where DownloadUtil
 * looks. The other leaves a complete file under the target name, answers any ranged request with
 * 416, and expects the new download to succeed and leave the file at its full length.
 */
package com.vivo.mobilead.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadListener;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDownloadTest {

    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aFailedFetchIsRetriedAndTheAppFileLiesWhereTheSdkLooksForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final byte[] apk = new byte[20 * 1024];
        // The count is atomic because the server calls the handler on its own threads, and it lets
        // only the first request be refused.
        final AtomicInteger requests = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            if (requests.incrementAndGet() == 1) {
                // A length of -1 means no body; only the first request gets 503, and later ones
                // get the whole file.
                exchange.sendResponseHeaders(503, -1);
            } else {
                sendWhole(exchange, apk);
            }
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";

        // The listener is registered before start, so no end status can be missed.
        final BlockingQueue<Integer> ends = listen(app);
        DownloadManager manager = DownloadManager.getInstance();
        ContentValues values = new ContentValues();
        values.put(Downloads.Column.URI, url);
        // The name hint comes from the package name, the same one later given to queryTask and
        // isDownload.
        values.put(Downloads.Column.FILE_NAME_HINT, DownloadUtil.getFileName("com.example.game"));
        long id = manager.start(values);

        // poll waits up to 10 seconds and returns null on timeout, which then fails the equality
        // check.
        assertEquals(Integer.valueOf(503), ends.poll(10, TimeUnit.SECONDS));
        // queryTask must find the task by URL and package even after it ended with 503, and must
        // return the id that start gave.
        assertEquals(id, DownloadUtil.queryTask(url, "com.example.game"));
        // Resuming the same task id makes a second request, which the server answers with the
        // whole file.
        manager.resume(id);
        assertEquals(Integer.valueOf(Downloads.Impl.STATUS_SUCCESS), ends.poll(10, TimeUnit.SECONDS));
        assertTrue(DownloadUtil.isDownload(app, "com.example.game", 20));
    }

    @Test
    public void aNewDownloadReplacesAFileThatAnEarlierOneLeftUnderItsName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final byte[] apk = new byte[12 * 1024];
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/old.apk", exchange -> {
            // like a web server, a range from the file's end on is answered with 416
            if (exchange.getRequestHeaders().getFirst("Range") != null) {
                exchange.sendResponseHeaders(416, -1);
            } else {
                sendWhole(exchange, apk);
            }
            exchange.close();
        });
        server.start();
        BlockingQueue<Integer> ends = listen(app);
        String hint = DownloadUtil.getFileName("com.example.old");
        // The leftover file is placed at the path built from the download prefix and the same hint
        // the new download will use.
        File left = new File(DownloadUtil.getDownloadPathPrefix(app) + hint);
        left.getParentFile().mkdirs();
        // The leftover already holds all 12 * 1024 bytes, so any ranged request the library makes
        // for it gets 416.
        Files.write(left.toPath(), apk);

        ContentValues values = new ContentValues();
        values.put(Downloads.Column.URI, "http://127.0.0.1:" + server.getAddress().getPort() + "/old.apk");
        values.put(Downloads.Column.FILE_NAME_HINT, hint);
        DownloadManager.getInstance().start(values);

        assertEquals(Integer.valueOf(Downloads.Impl.STATUS_SUCCESS), ends.poll(10, TimeUnit.SECONDS));
        // A length equal to the served body, 12288 bytes rather than twice that, shows the old
        // file was replaced and not appended to.
        assertEquals(apk.length, left.length());
    }

    /**
     * Sends a fixed-length 200 response carrying the whole array; the try-with-resources closes
     * the body stream.
     */
    private static void sendWhole(HttpExchange exchange, byte[] apk) throws IOException {
        exchange.sendResponseHeaders(200, apk.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(apk);
        }
    }

    /**
     * Each call initialises the shared manager with this application's download folder before
     * adding a new listener.
     */
    private static BlockingQueue<Integer> listen(Application app) {
        final BlockingQueue<Integer> ends = new LinkedBlockingQueue<>();
        DownloadManager manager = DownloadManager.getInstance();
        manager.init(app, DownloadUtil.getDownloadPathPrefix(app));
        manager.addDownloadListener(new DownloadListener() {
            // Status changes and progress are not queued; only the three ending callbacks below
            // feed the queue.
            public void onDownloadStatusChanged(DownloadInfo info, int status) {
            }

            public void onDownloadSizeChange(DownloadInfo info, long currentBytes, long totalBytes) {
            }

            // Pauses are queued as ends too, so the 503 test passes whether the library pauses or
            // fails the task.
            public void onDownloadPaused(DownloadInfo info, int status) {
                ends.add(status);
            }

            public void onDownloadFailed(DownloadInfo info, int status) {
                ends.add(status);
            }

            public void onDownloadSucceed(DownloadInfo info, int status) {
                ends.add(status);
            }
        });
        return ends;
    }
}
