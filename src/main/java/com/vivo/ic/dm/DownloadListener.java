package com.vivo.ic.dm;

/**
 * What the download manager tells about its downloads; called on its download threads.
 */
public interface DownloadListener {

    void onDownloadStatusChanged(DownloadInfo info, int status);

    void onDownloadSizeChange(DownloadInfo info, long currentBytes, long totalBytes);

    void onDownloadPaused(DownloadInfo info, int status);

    void onDownloadFailed(DownloadInfo info, int status);

    void onDownloadSucceed(DownloadInfo info, int status);
}
