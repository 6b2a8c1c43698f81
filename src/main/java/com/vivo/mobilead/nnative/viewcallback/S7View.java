package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a view as click area 7: the video.
 */
public interface S7View {
}
