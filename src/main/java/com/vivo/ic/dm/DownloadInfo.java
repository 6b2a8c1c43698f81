/*
 * Holds one download's fixed identity and its changing state. The download manager writes the
 * status and the pause flag, and its worker threads read them.
 */
package com.vivo.ic.dm;

/**
 * One download of the download manager: its id, source url, target file, status and last change.
 */
public class DownloadInfo {

    private final long id;
    private final String url;
    private final String fileName;
    private final String hint;
    private long lastMod;
    /**
     * These are volatile because the manager sets them under its lock while a fetch thread reads
     * them without the lock, between buffer writes.
     */
    private volatile boolean paused;
    private volatile int status = Downloads.Impl.STATUS_PENDING;

    public DownloadInfo(long id, String url, String fileName, String hint) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.hint = hint;
        // lastMod starts at creation time and moves forward with each status or pause change.
        this.lastMod = System.currentTimeMillis();
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHint() {
        return hint;
    }

    public long getLastMod() {
        return lastMod;
    }

    public boolean isPaused() {
        return paused;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Package-private so that only the download manager changes state; each change also updates
     * lastMod.
     */
    void setStatus(int status) {
        this.status = status;
        lastMod = System.currentTimeMillis();
    }

    void setPaused(boolean paused) {
        this.paused = paused;
        lastMod = System.currentTimeMillis();
    }
}
