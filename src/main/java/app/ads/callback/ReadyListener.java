/*
 * Callback interface with one no-argument method for signalling readiness.
 */
package app.ads.callback;

public interface ReadyListener {
    void onReady();
}
