/*
 * A player's request reaches a server socket bound to the loopback address on a free port, and
 * each connection is served on the shared cached pool. A request is answered from the finished
 * cache file, with Range support, or by fetching the source and streaming it to the player while
 * writing a temporary file. Cache files are named by the MD5 hex of the url. A fetch becomes the
 * cache file only when it ends whole, after which trim drops the least recently used files beyond
 * the limits. Loads stop between reads once their url is in the stopped map, which loadVideo and a
 * proxied request clear before they start.
 */
package com.vivo.mobilead.videoproxy;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A video cache behind a local HTTP proxy: a player plays a video through {@link #getProxyUrl}, which answers from
 * the cache file, or fetches the source while it keeps what it reads in the cache; {@link #loadVideo} fetches a whole
 * video ahead. The cache keeps at most the given number of files and bytes, the least recently used going first.
 */
public class VideoProxyCacheServer {

    /**
     * Size of each read from the source or the cache file.
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * Connect and read timeout of the source connection, in milliseconds.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Takes only the start of a request's first byte range: "Range: bytes=1000-" gives offset
     * 1000, and an end, if any, is not read.
     */
    private static final Pattern RANGE = Pattern.compile("[Rr]ange: *bytes=(\\d+)-");
    private final File cacheDirectory;
    private final int maxCacheFilesCount;
    private final long maxCacheSize;
    /**
     * Source facts per url, filled by fetch once the source answers 200; served requests take the
     * mime type from here.
     */
    private final Map<String, SourceInfo> sourceInfos = new ConcurrentHashMap<>();
    /**
     * Urls whose loads must stop; fetch checks it before writing each buffer.
     */
    private final Map<String, Boolean> stopped = new ConcurrentHashMap<>();
    /**
     * Runs the accept loop, each client and each loadVideo; because the pool is cached, a long
     * fetch does not hold back other clients.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final ServerSocket serverSocket;

    private VideoProxyCacheServer(Builder builder) throws IOException {
        cacheDirectory = builder.cacheDirectory;
        maxCacheFilesCount = builder.maxCacheFilesCount;
        maxCacheSize = builder.maxCacheSize;
        cacheDirectory.mkdirs();
        // Port 0 lets the system choose a free port, with a backlog of 8, bound to loopback so
        // only this device reaches the proxy. A failure here reaches build as an IOException and
        // yields null.
        serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        // The accept loop blocks, so it runs on the pool and the constructor returns at once.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                acceptClients();
            }
        });
    }

    /** The cached file's uri once the whole video is cached (and such a uri is allowed), else the proxy's url. */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        File cached = getCacheFile(url);
        if (allowCachedFileUri && cached.exists()) {
            // Touching the file marks it recently used, so trim keeps it longer.
            cached.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cached).toString();
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            // Falls back to the source url itself, so playback goes straight to the network.
            return url;
        }
    }

    public SourceInfo getVideoSourceInfo(String url) {
        return url == null ? null : sourceInfos.get(url);
    }

    /** Fetches the whole video into the cache on a background thread, telling the listener how far it is. */
    public void loadVideo(final String url, final CacheListener cacheListener) {
        // Without this, an earlier shutdown(url) would stop this load at its first read.
        stopped.remove(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File cached = getCacheFile(url);
                    // Only a missing file is fetched. Fetch renames its temporary file into place
                    // only when the read matched the announced length or no length was announced,
                    // so the second check sees a complete file.
                    if (!cached.exists()) {
                        fetch(url, null, cacheListener);
                    }
                    // Reports 100 here, since fetch's own reports stop below 100.
                    if (cached.exists()) {
                        cacheListener.onCacheAvailable(cached, url, 100);
                    }
                } catch (IOException ignored) {
                }
            }
        });
    }

    /** Stops the loads of the video. */
    public void shutdown(String url) {
        if (url != null) {
            stopped.put(url, Boolean.TRUE);
        }
    }

    /** Stops every load. */
    public void release() {
        // Marks every url whose source has answered at least once; stopped entries stay until a
        // new load of that url clears them.
        for (String url : sourceInfos.keySet()) {
            stopped.put(url, Boolean.TRUE);
        }
    }

    /** Stops every load and the proxy. */
    public void shutdown() {
        release();
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        // Interrupts the pool's threads; the closed socket makes accept throw, and the loop then
        // sees isClosed and ends.
        executor.shutdownNow();
    }

    private void acceptClients() {
        // Other accept failures are ignored and the loop tries again.
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException ignored) {
            }
        }
    }

    private void serve(Socket socket) {
        // The try-with-resources closes the client socket whichever way serving ends.
        try (Socket client = socket) {
            String request = readRequest(client.getInputStream());
            // In a request line such as "GET /<encoded url> HTTP/1.1", the url lies between the
            // first '/' and the next space.
            int start = request.indexOf('/');
            int end = request.indexOf(' ', start);
            // A request without a path gets no answer and its socket is closed.
            if (start < 0 || end < 0) {
                return;
            }
            String url = URLDecoder.decode(request.substring(start + 1, end), "UTF-8");
            Matcher range = RANGE.matcher(request);
            // Without a Range header, the file is served from its start.
            long offset = range.find() ? Long.parseLong(range.group(1)) : 0;
            File cached = getCacheFile(url);
            // Not yet cached: stopped is cleared first, so that an earlier shutdown of this url
            // does not cut off the pass-through fetch.
            if (!cached.exists()) {
                stopped.remove(url);
                fetch(url, client.getOutputStream(), null);
                return;
            }
            cached.setLastModified(System.currentTimeMillis());
            SourceInfo info = sourceInfos.get(url);
            long length = cached.length();
            OutputStream out = client.getOutputStream();
            // An offset gives a 206 with Content-Range: a 1000-byte file from offset 400 sends
            // Content-Length 600 and "bytes 400-999/1000". The mime type comes only from this
            // run's sourceInfos.
            String headers = (offset > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n")
                    + "Accept-Ranges: bytes\r\nContent-Length: " + (length - offset) + "\r\n"
                    + (info != null && info.mime != null ? "Content-Type: " + info.mime + "\r\n" : "")
                    + (offset > 0 ? "Content-Range: bytes " + offset + "-" + (length - 1) + "/" + length + "\r\n" : "") + "\r\n";
            out.write(headers.getBytes(StandardCharsets.US_ASCII));
            try (InputStream in = new FileInputStream(cached)) {
                in.skip(offset);
                copy(in, out);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Fetches the source into the cache; with a client given, the proxy's answer goes to it as the bytes come.
     */
    private void fetch(String url, OutputStream client, CacheListener listener) throws IOException {
        // Start time for the answer time kept in SourceInfo.
        long begin = System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            int code = connection.getResponseCode();
            // Any answer other than 200 is passed to a client as an empty error answer, and
            // nothing is cached.
            if (code != HttpURLConnection.HTTP_OK) {
                if (client != null) {
                    client.write(("HTTP/1.1 " + code + " Source Error\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                }
                return;
            }
            // This is -1 when the source sends no length; the client then gets no Content-Length
            // and progress stays at 0.
            long length = connection.getContentLengthLong();
            String mime = connection.getContentType();
            SourceInfo info = new SourceInfo(url, length, mime, System.currentTimeMillis() - begin);
            // Recorded before the body, so getVideoSourceInfo answers while the download runs.
            sourceInfos.put(url, info);
            if (listener != null) {
                listener.onSourceInfo(info);
            }
            if (client != null) {
                client.write(("HTTP/1.1 200 OK\r\n" + (length >= 0 ? "Content-Length: " + length + "\r\n" : "")
                        + (mime != null ? "Content-Type: " + mime + "\r\n" : "") + "\r\n").getBytes(StandardCharsets.US_ASCII));
            }
            File cached = getCacheFile(url);
            // Writes into a unique temporary file with the ".download" suffix, so serve never
            // finds a half file under the cache name and trim skips it.
            File partial = File.createTempFile(cached.getName(), ".download", cacheDirectory);
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream cache = new FileOutputStream(partial)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked before each write. A stopped load deletes its temporary file and
                    // returns without caching, leaving a proxied client with a short body.
                    if (stopped.containsKey(url)) {
                        partial.delete();
                        return;
                    }
                    cache.write(buffer, 0, read);
                    if (client != null) {
                        client.write(buffer, 0, read);
                    }
                    done += read;
                    // Integer percent: 2500 of 10000 bytes gives 25.
                    int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    // Each new percent is told once, and 100 is left to loadVideo, which reports
                    // it with the finished file.
                    if (listener != null && percent != lastPercent && percent < 100) {
                        listener.onCacheAvailable(partial, url, percent);
                    }
                    lastPercent = percent;
                }
            } catch (IOException e) {
                // A read or write failure, including one on the client's stream, drops the
                // temporary file and passes the failure on.
                partial.delete();
                throw e;
            }
            // The temporary file becomes the cache file only when it holds the announced length,
            // or no length was announced, and then trim applies the limits; otherwise it is
            // deleted.
            if ((length < 0 || done == length) && partial.renameTo(cached)) {
                trim();
            } else {
                partial.delete();
            }
        } finally {
            // Runs on every path, including the early returns.
            connection.disconnect();
        }
    }

    /**
     * Walks the cache from newest to oldest by modification time, adding up count and size. The
     * file that first passes maxCacheFilesCount or maxCacheSize is deleted, and so is every older
     * file; a limit of 0 or less is off. With a limit of 2 files, the third-newest and all older
     * files go.
     */
    private void trim() {
        File[] files = cacheDirectory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        long size = 0;
        int count = 0;
        for (File file : files) {
            // Temporary downloads are neither counted nor deleted.
            if (file.getName().endsWith(".download")) {
                continue;
            }
            size += file.length();
            count++;
            if ((maxCacheFilesCount > 0 && count > maxCacheFilesCount) || (maxCacheSize > 0 && size > maxCacheSize)) {
                file.delete();
            }
        }
    }

    /**
     * The same url always maps to the same name: the 32 hex digits of its MD5, or its hashCode if
     * MD5 is missing.
     */
    private File getCacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(cacheDirectory, name.toString());
        } catch (NoSuchAlgorithmException e) {
            return new File(cacheDirectory, String.valueOf(url.hashCode()));
        }
    }

    /**
     * Reads one byte at a time up to the blank line that ends the headers, or to the end of the
     * stream. Each byte is taken as one char, which fits ASCII headers.
     */
    private static String readRequest(InputStream in) throws IOException {
        StringBuilder request = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            request.append((char) c);
            if (request.length() >= 4 && request.substring(request.length() - 4).equals("\r\n\r\n")) {
                break;
            }
        }
        return request.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Defaults to "video-cache" under the app's cache dir and no limits, since 0 turns each limit
     * off in trim.
     */
    public static class Builder {
        private final Context context;
        private File cacheDirectory;
        private int maxCacheFilesCount;
        private long maxCacheSize;

        public Builder(Context context) {
            // Keeps the application context, not the caller's.
            this.context = context.getApplicationContext();
            this.cacheDirectory = new File(this.context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File cacheDirectory) {
            this.cacheDirectory = cacheDirectory;
            return this;
        }

        public Builder maxCacheFilesCount(int maxCacheFilesCount) {
            this.maxCacheFilesCount = maxCacheFilesCount;
            return this;
        }

        public Builder maxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        /** Starts the proxy; without a free local port there is no proxy (null). */
        public VideoProxyCacheServer build() {
            try {
                return new VideoProxyCacheServer(this);
            } catch (IOException e) {
                return null;
            }
        }
    }
}
