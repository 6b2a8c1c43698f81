package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a view as click area 14: the animation.
 */
public interface S14View {
}
