/*
 * Callback interface whose one method receives a string message when shown.
 */
package app.ads.callback;

public interface ShowListener {
    void onShow(String message);
}
