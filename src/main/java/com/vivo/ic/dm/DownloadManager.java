/*
 * Keeps one process-wide list of downloads and runs each one on ThreadManager's threads. start and
 * resume set a download to PENDING and queue a fetch. The fetch measures any partial file, asks
 * for the rest with a Range header, streams into the file, and ends in finish, which picks a
 * succeed, paused or failed callback. pause and cancel only set the pause flag, and the running
 * fetch notices it at its next buffer. init must come before start, which throws otherwise.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's list of app downloads: started, queried, paused, resumed and cancelled by the ad code. Each download
 * fetches its url over HTTP on the library's threads into the path prefix given at init plus the download's file
 * name hint, resuming a partial file with a range request, and tells the listeners how it goes.
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static final int BUFFER_SIZE = 8192;
    private static final int TIMEOUT = 15000;
    private static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * Guarded by this object's lock; the order of adding is the order that queryDownloads returns.
     */
    private final List<DownloadInfo> downloads = new ArrayList<>();
    /**
     * Copy-on-write, so fetch threads can iterate over the listeners while another thread adds
     * one.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private String pathPrefix;
    /**
     * Ids start at 1 and go up under the lock, so they are not reused within the process.
     */
    private long nextId = 1;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Sets where the downloads are saved: a file's path is this prefix followed by its file name hint. */
    public synchronized void init(Context context, String pathPrefix) {
        // Keeps the application context, so the manager does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.pathPrefix = pathPrefix;
    }

    public synchronized boolean isInit() {
        return context != null;
    }

    public void addDownloadListener(DownloadListener listener) {
        // The same listener is added only once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Adds a download of the values' url under the values' file name hint and starts it; returns its id. */
    public long start(ContentValues values) {
        String url = values.getAsString(Downloads.Column.URI);
        String hint = values.getAsString(Downloads.Column.FILE_NAME_HINT);
        // Missing values or an uninitialised manager throw IllegalArgumentException before any id
        // is taken.
        if (url == null || hint == null || !isInit()) {
            throw new IllegalArgumentException("a download needs a url, a file name hint and an initialised manager");
        }
        DownloadInfo info;
        synchronized (this) {
            // The path is pathPrefix joined directly to the hint, with no separator added: prefix
            // "/sdcard/dl/" and hint "app.apk" give "/sdcard/dl/app.apk".
            info = new DownloadInfo(nextId++, url, pathPrefix + hint, hint);
            downloads.add(info);
        }
        // a new download starts from nothing: a file that an earlier one left under this name is no part of it
        new File(info.getFileName()).delete();
        // Runs outside the lock; the id comes back at once while the fetch goes on in the
        // background.
        run(info);
        return info.getId();
    }

    /** The downloads, oldest first; with urls given, only the downloads of those urls. */
    public synchronized List<DownloadInfo> queryDownloads(String selection, String[] urls, String sortOrder) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : downloads) {
            // A null urls array returns every download; otherwise a url must match exactly.
            if (urls == null || Arrays.asList(urls).contains(info.getUrl())) {
                result.add(info);
            }
        }
        return result;
    }

    public synchronized void pause(long id) {
        for (DownloadInfo info : downloads) {
            if (info.getId() == id) {
                // This only sets the flag; the fetch thread reports the pause when it next reads a
                // buffer.
                info.setPaused(true);
            }
        }
    }

    /** Goes on with a paused or failed download, from the bytes it already has. */
    public void resume(long id) {
        DownloadInfo found = null;
        synchronized (this) {
            for (DownloadInfo info : downloads) {
                // Only a paused or failed download is restarted, so resuming a running or finished
                // one does nothing.
                if (info.getId() == id && (Downloads.Impl.isStatusPause(info.getStatus()) || Downloads.Impl.isStatusError(info.getStatus()))) {
                    info.setPaused(false);
                    info.setStatus(Downloads.Impl.STATUS_PENDING);
                    found = info;
                }
            }
        }
        if (found != null) {
            // The new fetch finds the partial file and asks only for the missing bytes.
            run(found);
        }
    }

    public synchronized void cancel(long id) {
        for (int i = downloads.size() - 1; i >= 0; i--) {
            if (downloads.get(i).getId() == id) {
                // Removing the download makes isCancelled true, so its fetch stops at the next
                // buffer without a paused callback; cancel does not delete the partial file.
                downloads.remove(i).setPaused(true);
            }
        }
    }

    private synchronized boolean isCancelled(DownloadInfo info) {
        return !downloads.contains(info);
    }

    private void run(final DownloadInfo info) {
        // PENDING is set without telling the listeners; their first status callback is RUNNING,
        // from fetch.
        info.setStatus(Downloads.Impl.STATUS_PENDING);
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                fetch(info);
            }
        });
    }

    private void fetch(DownloadInfo info) {
        File file = new File(info.getFileName());
        HttpURLConnection connection = null;
        try {
            // These are the bytes already on disk; start deletes the file first, so this is above
            // 0 mainly when resuming.
            long have = file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            // A 4xx or 5xx response ends the download with the HTTP code as its status, which
            // isStatusError counts as failed, so it can be resumed.
            if (code >= 400) {
                finish(info, code);
                return;
            }
            // The file is appended to only on 206; a 200 means the whole file is coming, so the
            // file is rewritten from byte 0.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long current = append ? have : 0;
            long length = connection.getContentLengthLong();
            // With an unknown length, total is -1; otherwise it is the bytes kept plus the body:
            // 4000 on disk and a 6000-byte 206 body give 10000.
            long total = length < 0 ? -1 : current + length;
            changeStatus(info, Downloads.Impl.STATUS_RUNNING);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // The flag is checked after each read and before the write, so a pause drops
                    // only the buffer just read, which a resume fetches again.
                    if (info.isPaused()) {
                        // A cancelled download ends without a callback; a paused one reports
                        // STATUS_PAUSED_BY_APP.
                        if (!isCancelled(info)) {
                            finish(info, Downloads.Impl.STATUS_PAUSED_BY_APP);
                        }
                        return;
                    }
                    out.write(buffer, 0, read);
                    current += read;
                    for (DownloadListener listener : listeners) {
                        listener.onDownloadSizeChange(info, current, total);
                    }
                }
            }
            // The download succeeds when the length is unknown or every expected byte arrived; a
            // stream that ended early is a data error, which a resume can continue.
            finish(info, total < 0 || current == total ? Downloads.Impl.STATUS_SUCCESS : Downloads.Impl.STATUS_HTTP_DATA_ERROR);
        } catch (IOException e) {
            VLog.w(TAG, "download " + info.getId() + " failed: " + e);
            // Timeouts and network or file errors become a data error status.
            finish(info, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void changeStatus(DownloadInfo info, int status) {
        info.setStatus(status);
        for (DownloadListener listener : listeners) {
            listener.onDownloadStatusChanged(info, status);
        }
    }

    /**
     * Sets the final status and gives each listener one callback chosen by range: 2xx succeeds,
     * 193 to 196 is paused, and anything else fails.
     */
    private void finish(DownloadInfo info, int status) {
        info.setStatus(status);
        for (DownloadListener listener : listeners) {
            if (Downloads.Impl.isStatusSuccess(status)) {
                listener.onDownloadSucceed(info, status);
            } else if (Downloads.Impl.isStatusPause(status)) {
                listener.onDownloadPaused(info, status);
            } else {
                listener.onDownloadFailed(info, status);
            }
        }
    }
}
