/*
 * Callback that receives a single file path string as its result.
 */
package app.core.callback;

public interface ResultCallback {
    void onResult(String filePath);
}
