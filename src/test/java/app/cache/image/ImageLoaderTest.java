/*
 * Tests ImageLoader against a local HTTP server that serves one 40x30 PNG and counts its hits. One
 * test loads the same URL twice through the shared loader and checks that only the first load
 * reaches the network. The other test stops the server before loading, then checks that the
 * failure is reported and nothing is cached. The await helper waits for results that arrive from
 * worker threads and from posts to the main thread.
 */
package app.cache.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * Counts the requests the server answers, to prove the second load never left the disk cache.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Encodes the PNG once and serves it for every path. Port 0 lets the system pick a free port,
     * so the returned URL carries the real one.
     */
    private String serve() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // The length header is set to the PNG's byte count so the client reads exactly one
            // image.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
    }

    // waits for the loader's worker threads and its posts to the main thread
    private static void await(List<String> results, int count) throws InterruptedException {
        // Polls at most 250 rounds of 20 ms, about 5 s, and stops as soon as the expected number
        // of results has arrived.
        for (int i = 0; i < 250 && results.size() < count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static ImageLoader.Listener recorder(List<String> results) {
        return new ImageLoader.Listener() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                // A success is recorded as its size, for example "40x30", so the assertions can
                // compare plain strings.
                results.add(bitmap.getWidth() + "x" + bitmap.getHeight());
            }

            @Override
            public void onLoadFailed(String url, String message) {
                results.add("failed");
            }
        };
    }

    @Test
    public void aPictureIsFetchedOnceThenServedFromTheDiskCache() throws Exception {
        String url = serve();
        List<String> results = new ArrayList<>();
        // Both loads go through the one shared instance, so the second one can find what the first
        // one cached.
        ImageLoader loader = ImageLoader.getSharedInstance();
        loader.loadImage(RuntimeEnvironment.getApplication(), url, recorder(results));
        await(results, 1);
        loader.loadImage(RuntimeEnvironment.getApplication(), url, recorder(results));
        await(results, 2);

        assertEquals(List.of("40x30", "40x30"), results);
        // One hit on the server for two loads shows the second bitmap came from the cache.
        assertEquals(1, requests.get());
    }

    @Test
    public void aServerThatCannotBeReachedFailsTheLoad() throws Exception {
        String url = serve();
        // With the server stopped, the connection to the URL fails, so the listener must get
        // onLoadFailed.
        server.stop(0);
        List<String> results = new ArrayList<>();
        ImageLoader.getSharedInstance().loadImage(RuntimeEnvironment.getApplication(), url, recorder(results));
        await(results, 1);

        assertEquals(List.of("failed"), results);
        // A failed load must leave no entry under its URL in the bitmap cache.
        assertNull(ImageLoader.getSharedInstance().bitmapCache.get(url));
    }
}
