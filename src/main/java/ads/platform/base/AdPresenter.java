/*
 * Holds at most one AdInfo slot and relays ad events to an optional PresenterListener. load and
 * loadSlot attach an ad through attachSlot, which stamps it with the decoded key and the raw key
 * and sets its state to 1. release sets the state to 0, removes this presenter from the shared
 * loader instance and drops both slot and listener. close and destroy both end in release.
 */
package ads.platform.base;

import com.codec.KeyDecoder;

public class AdPresenter {

    public String encodedKey = "";
    public AdInfo slot = null;
    public PresenterListener listener = null;

    public int loadState = -1;

    /**
     * Set by the first load call and never reset, so later load calls do nothing, even after
     * release.
     */
    public boolean loadRequested = false;

    /**
     * Runs only once; attaches the given ad if none is attached yet and reports whether one is attached.
     */
    public void load(AdInfo ad) {
        if (!loadRequested) {
            loadRequested = true;
            if (ad != null && slot == null) {
                attachSlot(ad);
                if (listener != null) {
                    listener.onLoaded();
                }
            }
            // Fires whether or not this call attached anything; the flag is true when any slot is
            // attached, including one attached earlier.
            if (listener != null) {
                listener.onLoadStateChanged(slot != null);
            }
        }
    }

    /**
     * Unlike load, this can be called again and again, and it never fires onLoadStateChanged.
     */
    public void loadSlot(AdInfo ad) {
        if (slot == null && ad != null) {
            attachSlot(ad);
            if (listener != null) {
                listener.onLoaded();
            }
        }
    }

    /**
     * Decodes the stored slot key.
     */
    public String getSlotId() {
        return KeyDecoder.decode(encodedKey);
    }

    /*
     绑定广告
     */
    public void attachSlot(AdInfo ad) {
        if (slot == null) {
            this.slot = ad;
            // The field is assigned first so these calls reach the new ad; a second attach is
            // ignored until release clears the slot.
            slot.setKey(getSlotId());
            slot.bindKey(encodedKey);
            slot.setState(1);
        }
    }

    public void notifyReady() {
        if (listener != null) {
            listener.onReady();
        }
    }

    public void notifyShown() {
        if (listener != null) {
            listener.onShow();
        }
    }

    public void notifyDismissed() {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public void dispatchEvent(ActivityHolder event) {
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    public void relayCallback(ActivityHolder holder) {
        if (listener != null) {
            listener.onRelay(holder);
        }
    }

    /**
     * onClose fires before destroy clears the listener.
     */
    public void close() {
        if (listener != null) {
            listener.onClose();
        }
        destroy();
    }

    public void release() {
        AccountListener.getLoaderInstance().removePresenter(this);
        if (slot != null) {
            slot.setState(0);
        }
        slot = null;
        listener = null;
    }

    public void destroy() {
        release();
    }

    public int getLoadState() {
        return loadState;
    }

    public AdInfo getSlot() {
        return slot;
    }

    public interface PresenterListener {
        void onLoadStateChanged(boolean loaded);

        void onLoaded();

        void onReady();

        void onShow();

        void onDismissed();

        void onClose();

        void onEvent(ActivityHolder event);

        void onRelay(ActivityHolder holder);
    }
}
