package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a view as click area 3: the ending card.
 */
public interface S3View {
}
