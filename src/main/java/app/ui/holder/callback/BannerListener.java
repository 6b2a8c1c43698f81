/*
 * Declares banner callbacks for click, close, bound ad data and update events.
 */
package app.ui.holder.callback;

import app.sdk.ui.data.AdData;

public
interface BannerListener {

    void onClick();

    void onClose();

    void onBind(AdData adData);

    void onUpdate(BannerEvent bannerEvent);
}
