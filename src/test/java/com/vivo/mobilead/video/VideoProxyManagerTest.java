package com.vivo.mobilead.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.videoproxy.SourceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoProxyManagerTest {

    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        VideoProxyManager.from().shutdown();
    }

    @Test
    public void aVideoPlaysThroughTheProxyAndIsCachedWhenPreloaded() throws Exception {
        final byte[] video = new byte[50 * 1024];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        final AtomicInteger fetches = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            fetches.incrementAndGet();
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        // the device has its shared storage, as a phone does (the storage check reads it)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // a fresh process: the SDK's init of an earlier test in this JVM may have started the proxy already
        java.lang.reflect.Field isInit = VideoProxyManager.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.setBoolean(null, false);
        VideoProxyManager.from().init(app, 2, 10 * 1024 * 1024);

        // a player reads a video through the proxy: the source's bytes, and its info is kept
        String proxied = VideoProxyManager.from().getProxyUrl(base + "/played.mp4");
        assertTrue(proxied, proxied.startsWith("http://127.0.0.1:"));
        HttpURLConnection connection = (HttpURLConnection) new URL(proxied).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertArrayEquals(video, in.readAllBytes());
        }
        SourceInfo info = VideoProxyManager.from().getVideoSourceInfo(base + "/played.mp4");
        assertEquals(video.length, info.length);
        assertEquals("video/mp4", info.mime);

        // a video whose loads were stopped plays whole when a player asks for it later
        VideoProxyManager.from().shutdown(base + "/stopped.mp4");
        connection = (HttpURLConnection) new URL(VideoProxyManager.from().getProxyUrl(base + "/stopped.mp4")).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertArrayEquals(video, in.readAllBytes());
        }

        // a preloaded video reports 100 % and is then played from its cache file, without another fetch
        final CountDownLatch cached = new CountDownLatch(1);
        final AtomicReference<File> cacheFile = new AtomicReference<>();
        VideoProxyManager.from().loadVideo(base + "/preloaded.mp4", (file, url, percents) -> {
            if (percents == 100) {
                cacheFile.set(file);
                cached.countDown();
            }
        });
        assertTrue(cached.await(10, TimeUnit.SECONDS));
        int before = fetches.get();
        assertEquals(android.net.Uri.fromFile(cacheFile.get()).toString(), VideoProxyManager.from().getProxyUrl(base + "/preloaded.mp4"));
        assertEquals(video.length, cacheFile.get().length());
        assertEquals(before, fetches.get());
    }
}
