/*
 * Callback interface with one method that receives a string message.
 */
package app.ads.callback;

public interface MessageListener {
    void onMessage(String message);
}
