package app.ads.platform.base;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.ui.view.AdContent;
import app.security.crypto.text.decode.StringDecoder;
import app.util.Logger;

/**
 * One ad request of the game: its parameters (position, app id, type, placement config) under the keys that
 * {@link app.ads.vivo.manager.AdManager#openSplash(String, String, String, String)} writes, its id in the
 * engine's cache (-1 when the shell made it itself), its state, and the events that the channel's agents
 * report on it. The agents name the same events differently; each name here is one of those events.
 */
public class AdRequest {
    public static final int STATE_NEW = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_SHOWN = 3;
    public static final int STATE_CLOSED = 4;
    public static final int STATE_FAILED = -1;

    private static final String TAG = "AdRequest";
    // the keys under which AdManager.openSplash puts position id, app id and type
    private static final String KEY_POSITION = StringDecoder.decode(new byte[]{}, 197);
    private static final String KEY_APP_ID = StringDecoder.decode(new byte[]{}, 214);
    private static final String KEY_TYPE = StringDecoder.decode(new byte[]{}, 121);

    public enum ErrorReason {NO_IMAGE}

    public enum EventType {EVENT_READY, EVENT_SHOW, EVENT_ERROR, EVENT_CLICK, EVENT_DISMISS, EVENT_CLOSE, EVENT_FAIL, EVENT_REWARD}

    /** Told when the ad that answers the request closes. */
    public interface AdCloseListener {
        void onAdClosed();
    }

    /** Receives each event of the request (the engine's cache). */
    public interface EventListener {
        void onEvent(AdRequest request, EventType type, String code, String message);
    }

    private final HashMap<String, String> params;
    private int id = -1;
    private int state = STATE_NEW;
    private int clicks;
    private String errorCode = "";
    private String errorMessage = "";
    private Object adData;
    private boolean rendered;
    private String renderLabel = "";
    private String mediaLabel = "";
    private AdCloseListener closeListener;
    private EventListener eventListener;

    public AdRequest(HashMap<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
    }

    // A request of the engine's ad cache: its ad type, position and app id.
    public static AdRequest create(String type, String positionId, String appId) {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_TYPE, type);
        params.put(KEY_POSITION, positionId);
        params.put(KEY_APP_ID, appId);
        return new AdRequest(params);
    }

    // An event of the splash that the shell opened itself, with no request of the engine behind it.
    public static void trackEvent(String tag, EventType type, String positionId) {
        Logger.logInfo(TAG, tag + " " + type + " " + positionId);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return getParam(KEY_TYPE);
    }

    public String getKey() {
        return getParam(KEY_POSITION);
    }

    public String getPositionId() {
        return getKey();
    }

    public String getPosId() {
        return getKey();
    }

    public String getAdId() {
        return getKey();
    }

    // the clicks on the request's ad, when the id is its own
    public int countFor(int id) {
        return id == this.id ? clicks : 0;
    }

    // the request as the engine reads it: id, type, position, state, clicks and the last error
    public String toJson() {
        try {
            return new JSONObject().put("id", id).put("type", getType()).put("position", getKey()).put("state", state)
                    .put("clicks", clicks).put("errorCode", errorCode).put("errorMessage", errorMessage).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getAppId() {
        return getParam(KEY_APP_ID);
    }

    // "" when the key is not set
    public String getParam(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    public String getConfig(String key) {
        return getParam(key);
    }

    public void putExtra(String key, String value) {
        params.put(key, value);
    }

    public String describe() {
        return "id=" + id + " state=" + state + " rendered=" + rendered + " " + renderLabel + " " + mediaLabel + " " + params;
    }

    public int getState() {
        return state;
    }

    public int getClicks() {
        return clicks;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    // the ad's data (the native ad's wrapper) once it is ready
    public Object getAdData() {
        return adData;
    }

    // a native ad whose material is a video
    public boolean isVideo() {
        return adData instanceof AdContent && ((AdContent) adData).getVideoView() != null;
    }

    // how a template rendered the ad, for its reports
    public void setLabels(String renderLabel, String mediaLabel) {
        this.renderLabel = renderLabel;
        this.mediaLabel = mediaLabel;
    }

    public void markRendered() {
        rendered = true;
    }

    public boolean isRendered() {
        return rendered;
    }

    public void reset() {
        resetRequest();
    }

    // drops the ad and the close listener once the ad's views are recycled
    public void clear() {
        adData = null;
        closeListener = null;
    }

    public void setCloseCallback(AdCloseListener listener) {
        closeListener = listener;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    // A type with no ad of its own: it is loaded at once and taken back to new for the next load.
    public void prepareRequest() {
        onLoaded();
    }

    public void resetRequest() {
        state = STATE_NEW;
        rendered = false;
        adData = null;
    }

    public void onLoadFinished() {
        state = STATE_LOADED;
    }

    public void onLoaded() {
        ready(null);
    }

    public void markLoaded() {
        state = STATE_READY;
    }

    public void reportReady() {
        ready(null);
    }

    public void notifyAdReady(Object data) {
        ready(data);
    }

    public void notifyShow() {
        state = STATE_SHOWN;
        dispatch(EventType.EVENT_SHOW, "", "");
    }

    public void reportShown() {
        notifyShow();
    }

    public void reportShow() {
        notifyShow();
    }

    public void markShown() {
        state = STATE_SHOWN;
    }

    public void notifyClick() {
        clicks++;
        dispatch(EventType.EVENT_CLICK, "", "");
    }

    public void reportClick() {
        notifyClick();
    }

    // the player earned the reward of a reward video
    public void notifyReward() {
        dispatch(EventType.EVENT_REWARD, "", "");
    }

    public void notifyFailed(String code, String message) {
        fail(EventType.EVENT_FAIL, code, message);
    }

    public void reportLoadFailed(String code, String message) {
        fail(EventType.EVENT_FAIL, code, message);
    }

    public void notifyLoadError(String step, String reason, String code, String message) {
        fail(EventType.EVENT_FAIL, code.isEmpty() ? step : code, message.isEmpty() ? reason : message);
    }

    public void reportShowFailed(String code, String message) {
        fail(EventType.EVENT_ERROR, code, message);
    }

    public void notifyError(String step, String reason, String code, String message) {
        fail(EventType.EVENT_ERROR, code.isEmpty() ? step : code, message.isEmpty() ? reason : message);
    }

    public void reportError(String step, String reason, String code, String message) {
        notifyError(step, reason, code, message);
    }

    // the engine asked to show an ad that is not there
    public void reportMiss(String step, String reason, String code, String message) {
        notifyError(step, reason, code, message);
    }

    public void reportDismiss() {
        dispatch(EventType.EVENT_DISMISS, "", "");
        markClosed();
    }

    public void markClosed() {
        state = STATE_CLOSED;
        AdCloseListener listener = closeListener;
        closeListener = null;
        if (listener != null) {
            listener.onAdClosed();
        }
        dispatch(EventType.EVENT_CLOSE, "", "");
    }

    public void release() {
        if (state != STATE_CLOSED) {
            markClosed();
        }
        adData = null;
    }

    private void ready(Object data) {
        state = STATE_READY;
        if (data != null) {
            adData = data;
        }
        dispatch(EventType.EVENT_READY, "", "");
    }

    private void fail(EventType type, String code, String message) {
        state = STATE_FAILED;
        errorCode = code;
        errorMessage = message;
        dispatch(type, code, message);
    }

    private void dispatch(EventType type, String code, String message) {
        Logger.logInfo(TAG, type + " " + describe() + " " + code + " " + message);
        if (eventListener != null) {
            eventListener.onEvent(this, type, code, message);
        }
    }
}
