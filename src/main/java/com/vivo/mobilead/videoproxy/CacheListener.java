package com.vivo.mobilead.videoproxy;

import java.io.File;

/**
 * Told how much of a video lies in the cache while it is loaded.
 */
public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);

    /** What the video's source told when its fetch began. */
    default void onSourceInfo(SourceInfo sourceInfo) {
    }
}
