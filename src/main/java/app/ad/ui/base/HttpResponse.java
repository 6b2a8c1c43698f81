/*
 * Routes ad lifecycle events, each identified by an AdInfo, to receivers held in three maps.
 * Loaded, shown, clicked, closed and failed events go to an AdListener found first by the info's
 * id and otherwise by its key. Load start, data ready and load end go to an EmbeddedView found by
 * key. An event with no matching receiver is dropped silently. Only a failure removes a listener,
 * and only its id entry. The shared instance comes from SingletonBase, and content lookups go to
 * AdManager.
 */
package app.ad.ui.base;

import android.text.TextUtils;

import java.util.HashMap;

import app.ad.ui.view.AdContent;
import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.TextDecoder;
import app.util.Logger;
import singleton.SingletonBase;

public class HttpResponse extends SingletonBase {
    /**
     * Keyed by AdInfo key strings; used by the load start, data ready and load end paths.
     */
    public final HashMap<String, EmbeddedView> embeddedViews = new HashMap<>();

    /**
     * Consulted only when the id map has no entry for the info's id.
     */
    public final HashMap<String, AdListener> listenersByKey = new HashMap<>();

    /**
     * Checked first; getId is boxed to an Integer key.
     */
    public final HashMap<Integer, AdListener> listenersById = new HashMap<>();

    public interface EmbeddedView {
        void onLoadStart(AdInfo info);

        void onDataReady(AdInfo info, ActivityHolder holder);

        void onLoadEnd();
    }

    public interface AdListener {
        void onLoaded(AdInfo adInfo, ActivityHolder activityHolder);

        void onShown(AdInfo adInfo);

        void onClosed(AdInfo adInfo);

        void onClicked(AdInfo adInfo);

        void onFailed(AdInfo adInfo);
    }

    public static HttpResponse getInstance() {
        return (HttpResponse) SingletonBase.getInstance(HttpResponse.class);
    }

    public void closeAd(AdInfo info) {
        AdListener listener = findListener(info);
        if (listener != null) {
            listener.onClosed(info);
        }
    }

    /**
     * Looks the listener up by id first, then by key.
     */
    public final AdListener findListener(AdInfo info) {
        if (info == null) {
            return null;
        }
        AdListener result = null;
        // The id map wins. If id 5 is in this map, the key map is never consulted for that info,
        // even when the stored value is null. The size checks only skip lookups on empty maps.
        if (listenersById.size() > 0 && listenersById.containsKey(info.getId())) {
            result = listenersById.get(info.getId());
        } else if (listenersByKey.size() > 0 && !TextUtils.isEmpty(info.getKey())) {
            result = listenersByKey.get(info.getKey());
        }
        return result;
    }

    public void showAd(AdInfo info) {
        AdListener listener = findListener(info);
        Logger.logInfo(TextDecoder.decode(new byte[]{}, 98), TextDecoder.decode(new byte[]{}, 124));
        if (listener != null) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 50), TextDecoder.decode(new byte[]{}, 226));
            listener.onShown(info);
        }
    }

    public void clickAd(AdInfo info) {
        AdListener listener = findListener(info);
        if (listener != null) {
            listener.onClicked(info);
        }
    }

    /**
     * The holder is passed through unchanged to the embedded view found by key.
     */
    public void dispatchDataReady(AdInfo info, ActivityHolder activityHolder) {
        EmbeddedView embeddedView = findEmbedded(info);
        if (embeddedView != null) {
            embeddedView.onDataReady(info, activityHolder);
        }
    }

    public final EmbeddedView findEmbedded(AdInfo info) {
        if (info == null || TextUtils.isEmpty(info.getKey())) {
            return null;
        }
        return embeddedViews.get(info.getKey());
    }

    public final void removeListenerById(AdInfo info) {
        if (info == null) {
            return;
        }
        if (listenersById.size() > 0) {
            listenersById.remove(info.getId());
        }
    }

    public void handleFailure(AdInfo info) {
        // The logged message ends with the current number of key listeners.
        String message = StringDecoder.decode(new byte[]{}, 146) + listenersByKey.size();
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 186), message);
        AdListener listener = findListener(info);
        if (listener != null) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 118));
            listener.onFailed(info);
            // After onFailed, only the id entry is dropped, so later events for this info fall
            // back to the key map if its key is registered there.
            removeListenerById(info);
        }
    }

    public void notifyLoadStart(AdInfo info) {
        EmbeddedView embeddedView = findEmbedded(info);
        if (embeddedView != null) {
            embeddedView.onLoadStart(info);
        }
    }

    public void loadAd(AdInfo info, ActivityHolder holder) {
        AdListener listener = findListener(info);
        if (listener != null) {
            listener.onLoaded(info, holder);
        }
    }

    /**
     * This takes a raw key rather than an AdInfo, so a null key is looked up directly in the
     * HashMap instead of being rejected.
     */
    public void notifyLoadEnd(String key) {
        EmbeddedView embeddedView = embeddedViews.get(key);
        if (embeddedView != null) {
            embeddedView.onLoadEnd();
        }
    }

    /**
     * Delegates to the AdManager singleton, and this class does not keep the content.
     */
    public AdContent getContent(String key) {
        return AdManager.getInstance().getContent(key);
    }
}
