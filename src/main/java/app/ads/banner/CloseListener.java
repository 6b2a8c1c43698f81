/*
 * Callback that an overlay view's release(1) invokes when it closes.
 */
package app.ads.banner;

public interface CloseListener {
    void onClose();
}
