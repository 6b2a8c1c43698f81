package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a view as click area 1: the banner.
 */
public interface S1View {
}
