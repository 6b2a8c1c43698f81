/*
 * Lifecycle contract for overlay ads: click, close listener, show, dismiss.
 */
package app.ads.banner;

import app.ads.sdk.common.AdSlot;

public interface ViewCallback {

    void onClick();

    void setCloseListener(CloseListener closeListener);

    void show(AdSlot slot);

    void dismiss();

}
