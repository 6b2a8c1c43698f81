package app.cache.event;

import android.content.ContentValues;
import android.content.Context;

import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.download.DownloadUtil;

/**
 * The shell's downloads (the web page's files): each request goes to the ad SDK's download list, saved where
 * that list saves its files.
 */
public final class DownloadManager2 {
    private static final DownloadManager2 INSTANCE = new DownloadManager2();

    private DownloadManager2() {
    }

    public static DownloadManager2 getInstance(Context context) {
        DownloadManager manager = DownloadManager.getInstance();
        synchronized (manager) {
            if (!manager.isInit()) {
                manager.init(context, DownloadUtil.getDownloadPathPrefix(context));
            }
        }
        return INSTANCE;
    }

    /** Starts the request's download; returns its id in the SDK's list. */
    public long enqueue(DownloadRequest request) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Column.URI, request.url);
        values.put(Downloads.Column.FILE_NAME_HINT, request.fileName);
        return DownloadManager.getInstance().start(values);
    }

    public static final class DownloadRequest {
        private final String url;
        private String description;
        private String fileName;

        public DownloadRequest(String url) {
            this.url = url;
        }

        public DownloadRequest setDescription(String description) {
            this.description = description;
            return this;
        }

        public DownloadRequest setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }
    }
}
