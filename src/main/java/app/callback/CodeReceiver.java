/*
 * Callback interface that passes one integer code to its implementer.
 */
package app.callback;

public interface CodeReceiver {

    void onCodeReceived(int code);
}
