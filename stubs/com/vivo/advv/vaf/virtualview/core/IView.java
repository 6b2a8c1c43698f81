// Stand-in for the VirtualView template engine's IView (a native view that a template lays out); the engine is not in the repository.
package com.vivo.advv.vaf.virtualview.core;

/**
 * A native view inside a VirtualView template: the template measures and lays it out through these calls.
 */
public interface IView {
    void measureComponent(int widthMeasureSpec, int heightMeasureSpec);

    void comLayout(int l, int t, int r, int b);

    void onComMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onComLayout(boolean changed, int l, int t, int r, int b);

    int getComMeasuredWidth();

    int getComMeasuredHeight();
}
