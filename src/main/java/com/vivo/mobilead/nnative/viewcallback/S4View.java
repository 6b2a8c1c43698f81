package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a view as click area 4: the ending card's button.
 */
public interface S4View {
}
