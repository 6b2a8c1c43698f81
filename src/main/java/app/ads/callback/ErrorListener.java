/*
 * Callback interface whose single method receives an error description as text.
 */
package app.ads.callback;

public interface ErrorListener {
    void onError(String message);
}
