package com.vivo.mobilead.videoproxy;

/**
 * What a video's source told when it was fetched: its url, length in bytes, mime type and how long it took to
 * answer, in milliseconds.
 */
public class SourceInfo {

    public final String url;
    public final long length;
    public final String mime;
    public final long time;

    public SourceInfo(String url, long length, String mime, long time) {
        this.url = url;
        this.length = length;
        this.mime = mime;
        this.time = time;
    }
}
