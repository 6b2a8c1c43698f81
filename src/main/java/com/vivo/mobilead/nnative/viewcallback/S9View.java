package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a view as click area 9: the button.
 */
public interface S9View {
}
