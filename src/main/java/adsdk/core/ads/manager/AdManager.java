package adsdk.core.ads.manager;

import com.ads.adapter.vivo.BaseAdAdapter;

import java.util.ArrayList;
import java.util.List;

import ads.platform.base.SettingsStore;
import ads.platform.core.base.AccountListener;
import app.ads.platform.base.AdRequest;
import app.util.Logger;

/**
 * The engine's ad cache: the requests that the game's bridge ({@link com.velmetro.AdCacheBridge}) loads, each with
 * an id of its own, by ad type (the engine's name of an ad); a load goes to the channel adapters of the ad loader,
 * and a request leaves the cache when its ad closes.
 */
public class AdManager implements AdRequest.EventListener {
    private static final String TAG = "AdCache";
    private static AdManager instance;
    private final List<AdRequest> requests = new ArrayList<>();
    // the parameter under which a request carries its priority to the channel
    static final String PRIORITY = "priority";
    private int nextId = 1;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    // A new request of the type, with its position from the ad settings of the start-up config (the entry named
    // by the type) and the settings' app id. While one of the type is loading or ready, no other is made, unless
    // ignoreSleep.
    public void loadAd(String type, boolean ignoreSleep, int priority) {
        if (!ignoreSleep && !getRequests(type, AdRequest.STATE_NEW, AdRequest.STATE_READY).isEmpty()) {
            Logger.logInfo(TAG, "an ad of " + type + " is already on its way");
            return;
        }
        SettingsStore settings = AccountListener.getLoaderInstance().getSettings();
        AdRequest request = AdRequest.create(type, settings != null ? settings.get(type) : "",
                settings != null ? settings.getSetting() : "");
        request.setId(nextId++);
        request.setEventListener(this);
        request.putExtra(PRIORITY, String.valueOf(priority));
        requests.add(request);
        for (BaseAdAdapter adapter : AccountListener.getLoaderInstance().getAdapters()) {
            adapter.loadAD(request);
        }
    }

    // the ready ads of the type, in the order of the cache
    public List<AdRequest> getAdList(String type) {
        return getRequests(type, AdRequest.STATE_READY);
    }

    // an ad of the position is ready
    public boolean hasAd(String positionId) {
        for (AdRequest request : requests) {
            if (request.getState() == AdRequest.STATE_READY && request.getAdId().equals(positionId)) {
                return true;
            }
        }
        return false;
    }

    // the engine showed the type's ad itself
    public void setShown(String type) {
        List<AdRequest> ready = getAdList(type);
        if (!ready.isEmpty()) {
            ready.get(0).markShown();
        }
    }

    // the engine puts off the type's ready ads: they go behind the others
    public void markDelayed(String type) {
        List<AdRequest> ready = getAdList(type);
        requests.removeAll(ready);
        requests.addAll(ready);
    }

    // a click on the type's shown ad, that the engine saw
    public void reportClick(String type) {
        List<AdRequest> shown = getRequests(type, AdRequest.STATE_SHOWN);
        if (!shown.isEmpty()) {
            shown.get(0).notifyClick();
        }
    }

    public AdRequest getAdInfo(int id) {
        for (AdRequest request : requests) {
            if (request.getId() == id) {
                return request;
            }
        }
        return null;
    }

    // the number of ready ads
    public int getCacheSize() {
        int size = 0;
        for (AdRequest request : requests) {
            size += request.getState() == AdRequest.STATE_READY ? 1 : 0;
        }
        return size;
    }

    // the settings that the engine handed name a position (their token) whose ad is ready
    public boolean canShow(SettingsStore settings) {
        return hasAd(settings.getToken());
    }

    // drops the requests that ended (failed or closed)
    public void flushAll() {
        for (AdRequest request : new ArrayList<>(requests)) {
            if (request.getState() == AdRequest.STATE_FAILED || request.getState() == AdRequest.STATE_CLOSED) {
                requests.remove(request);
            }
        }
    }

    // closes and drops every request
    public void releaseAll() {
        for (AdRequest request : new ArrayList<>(requests)) {
            release(request);
        }
    }

    // closes and drops the type's requests
    public void removeCache(String type) {
        for (AdRequest request : getRequests(type)) {
            release(request);
        }
    }

    // drops the type's ready ads that were not shown, and their ads in the adapters
    public void evict(String type) {
        for (AdRequest request : getAdList(type)) {
            requests.remove(request);
            for (BaseAdAdapter adapter : AccountListener.getLoaderInstance().getAdapters()) {
                adapter.clearTimeOutAd(request);
            }
        }
    }

    public void setPriority(String type, int priority) {
        for (AdRequest request : getRequests(type)) {
            request.putExtra(PRIORITY, String.valueOf(priority));
        }
    }

    // drops the type's requests from the cache, leaving their ads as they are
    public void removeEntry(String type) {
        requests.removeAll(getRequests(type));
    }

    // the number of requests in the state
    public int getStatus(int state) {
        int count = 0;
        for (AdRequest request : requests) {
            count += request.getState() == state ? 1 : 0;
        }
        return count;
    }

    @Override
    public void onEvent(AdRequest request, AdRequest.EventType type, String code, String message) {
        if (type == AdRequest.EventType.EVENT_CLOSE) {
            requests.remove(request);
        }
    }

    private void release(AdRequest request) {
        requests.remove(request);
        for (BaseAdAdapter adapter : AccountListener.getLoaderInstance().getAdapters()) {
            adapter.closeAD(request);
        }
        request.release();
    }

    // the type's requests in one of the states (any state when none is given)
    private List<AdRequest> getRequests(String type, int... states) {
        List<AdRequest> found = new ArrayList<>();
        for (AdRequest request : requests) {
            boolean inState = states.length == 0;
            for (int state : states) {
                inState |= request.getState() == state;
            }
            if (inState && request.getType().equals(type)) {
                found.add(request);
            }
        }
        return found;
    }
}
