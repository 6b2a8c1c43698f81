package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a view as click area 2: the banner's button.
 */
public interface S2View {
}
