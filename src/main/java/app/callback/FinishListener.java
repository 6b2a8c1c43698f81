/*
 * Callback interface with one method taking no arguments and returning nothing.
 */
package app.callback;

public interface FinishListener {

    void onFinish();
}
