/*
 * One process-wide instance holds four concurrent maps keyed by the same request id. The ad's side
 * puts its listeners and dynamic info before the screen starts, and the screen removes them. Each
 * entry is therefore handed over once and leaves the map when taken. Null keys and values are
 * ignored on both sides, since ConcurrentHashMap rejects them.
 */
package com.vivo.mobilead.video;

import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands a video ad's listeners and dynamic style from the ad's wrap to the screen that plays it, under the
 * request id that the screen's intent carries; the screen takes them out with the remove methods.
 */
public class RewardVideoCallbackManager {

    private static final RewardVideoCallbackManager INSTANCE = new RewardVideoCallbackManager();

    private final ConcurrentHashMap<String, UnifiedVivoRewardVideoAdListener> rewardCallbacks = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, UnifiedVivoInterstitialAdListener> interstitialCallbacks = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, MediaListener> mediaListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, DynamicInfo> dynamicInfos = new ConcurrentHashMap<>();

    public static RewardVideoCallbackManager from() {
        return INSTANCE;
    }

    /**
     * Skips a null key or value, which ConcurrentHashMap would refuse with a NullPointerException;
     * a second put under the same key replaces the first.
     */
    private static <T> void put(ConcurrentHashMap<String, T> map, String key, T value) {
        if (key != null && value != null) {
            map.put(key, value);
        }
    }

    /**
     * Takes the entry out as it returns it, so a second remove of the same key gives null; a null
     * key gives null instead of throwing.
     */
    private static <T> T remove(ConcurrentHashMap<String, T> map, String key) {
        return key == null ? null : map.remove(key);
    }

    public void putRewardVideoCallBack(String key, UnifiedVivoRewardVideoAdListener listener) {
        put(rewardCallbacks, key, listener);
    }

    public void putInterstitialCallBack(String key, UnifiedVivoInterstitialAdListener listener) {
        put(interstitialCallbacks, key, listener);
    }

    public void putMediaListener(String key, MediaListener listener) {
        put(mediaListeners, key, listener);
    }

    public void putDynamicInfo(String key, DynamicInfo info) {
        put(dynamicInfos, key, info);
    }

    public UnifiedVivoRewardVideoAdListener removeRewardVideoCallBack(String key) {
        return remove(rewardCallbacks, key);
    }

    public UnifiedVivoInterstitialAdListener removeInterstitialCallBack(String key) {
        return remove(interstitialCallbacks, key);
    }

    public MediaListener removeMediaListener(String key) {
        return remove(mediaListeners, key);
    }

    public DynamicInfo removeDynamicInfo(String key) {
        return remove(dynamicInfos, key);
    }
}
