package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a view as click area 5: the H5 page.
 */
public interface S5View {
}
