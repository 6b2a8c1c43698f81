package app.ad.ui.base;

import android.text.TextUtils;

import java.util.HashMap;

import app.ad.ui.view.AdContent;
import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.TextDecoder;
import app.util.Logger;
import singleton.SingletonBase;

public class HttpResponse extends SingletonBase {
    public final HashMap<String, EmbeddedView> embeddedViews = new HashMap<>();

    public final HashMap<String, AdListener> buttonRef = new HashMap<>();

    public final HashMap<Integer, AdListener> payHandlers = new HashMap<>();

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
        AdListener adListener2 = findListener(info);
        if (adListener2 != null) {
            adListener2.onClosed(info);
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
        if (payHandlers.size() > 0 && payHandlers.containsKey(info.getId())) {
            result = payHandlers.get(info.getId());
        } else if (buttonRef.size() > 0 && !TextUtils.isEmpty(info.getKey())) {
            result = buttonRef.get(info.getKey());
        }
        return result;
    }

    public void showAd(AdInfo info) {
        AdListener adListener2 = findListener(info);
        Logger.logInfo(TextDecoder.decode(new byte[]{}, 98), TextDecoder.decode(new byte[]{}, 124));
        if (adListener2 != null) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 50), TextDecoder.decode(new byte[]{}, 226));
            adListener2.onShown(info);
        }
    }

    public void clickAd(AdInfo info) {
        AdListener adListener2 = findListener(info);
        if (adListener2 != null) {
            adListener2.onClicked(info);
        }
    }

    public void dispatchDataReady(AdInfo info, ActivityHolder activityHolder) {
        EmbeddedView embeddedView2 = findEmbedded(info);
        if (embeddedView2 != null) {
            embeddedView2.onDataReady(info, activityHolder);
        }
    }

    public final EmbeddedView findEmbedded(AdInfo info) {
        if (info == null || TextUtils.isEmpty(info.getKey())) {
            return null;
        }
        return embeddedViews.get(info.getKey());
    }

    public final void removePayHandler(AdInfo info) {
        if (info == null) {
            return;
        }
        if (payHandlers.size() > 0) {
            payHandlers.remove(info.getId());
        }
    }

    public void handleFailure(AdInfo info) {
        String sp = StringDecoder.decode(new byte[]{}, 146) + buttonRef.size();
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 186), sp);
        AdListener adListener2 = findListener(info);
        if (adListener2 != null) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 118));
            adListener2.onFailed(info);
            removePayHandler(info);
        }
    }

    public void notifyLoadStart(AdInfo info) {
        EmbeddedView embeddedView2 = findEmbedded(info);
        if (embeddedView2 != null) {
            embeddedView2.onLoadStart(info);
        }
    }

    public void loadAd(AdInfo info, ActivityHolder holder) {
        AdListener adListener2 = findListener(info);
        if (adListener2 != null) {
            adListener2.onLoaded(info, holder);
        }
    }

    public void notifyLoadEnd(String key) {
        EmbeddedView embeddedView2 = embeddedViews.get(key);
        if (embeddedView2 != null) {
            embeddedView2.onLoadEnd();
        }
    }

    public AdContent getContent(String key) {
        return AdManager.getInstance().getContent(key);
    }
}
