package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a view as click area 6: the dialog's button.
 */
public interface S6View {
}
