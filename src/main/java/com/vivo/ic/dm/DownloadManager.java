package com.vivo.ic.dm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SDK's list of app downloads: queried, paused and cancelled by the ad code.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();
    private final List<DownloadInfo> downloads = new ArrayList<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** The downloads, oldest first; with urls given, only the downloads of those urls. */
    public synchronized List<DownloadInfo> queryDownloads(String selection, String[] urls, String sortOrder) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : downloads) {
            if (urls == null || Arrays.asList(urls).contains(info.getUrl())) {
                result.add(info);
            }
        }
        return result;
    }

    public synchronized void pause(long id) {
        for (DownloadInfo info : downloads) {
            if (info.getId() == id) {
                info.setPaused(true);
            }
        }
    }

    public synchronized void cancel(long id) {
        for (int i = downloads.size() - 1; i >= 0; i--) {
            if (downloads.get(i).getId() == id) {
                downloads.remove(i);
            }
        }
    }
}
