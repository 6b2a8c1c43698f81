/*
 * Callback interface with one no-argument method for signalling completion.
 */
package app.ads.callback;

public interface CompleteListener {
    void onComplete();
}
