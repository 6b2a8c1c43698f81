package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a view as click area 8: the ad's picture area.
 */
public interface S8View {
}
