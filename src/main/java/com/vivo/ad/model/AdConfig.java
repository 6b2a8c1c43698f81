/*
 * Reads the server's per-ad configuration once, in its constructor, into final fields with no
 * setters. Scalars come through the JSON opt methods, so a missing or mistyped key gives 0, false
 * or an empty string, never an exception. Three nested collections are built: a list of reward
 * pop-up styles, a map of commerce entries keyed by type, and a string map of trigger actions. The
 * optional button style is parsed only when its object is present. The getters return these
 * collections themselves, so any change a caller makes is seen by every holder of this config.
 */
package com.vivo.ad.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server's per-ad switches: clickable areas, download and reminder behaviour, reward and close-button timing.
 */
public class AdConfig implements Serializable {

    private final int inAdPage;
    private final int notInAdPage;
    private final int clickRewardStyleType;
    private final List<RetentionPopWinStyleConfig> clickRewardStyleList = new ArrayList<>();
    private final int clickableCtl;
    private final int spRenderType;
    private final HashMap<Integer, ECommerce> eCommerceList = new HashMap<>();
    private final ButtonStyle buttonStyle;
    private final boolean transDld;
    private final String installText;
    private final Map<String, String> trigActionMap = new HashMap<>();
    private final int showActiveReminder;
    private final int activeReminderInterval;
    private final int activityControl;
    private final int h5CloseBtnDelayShowTime;
    private final int iconRequestInterval;
    private final int incentiveVideoGetRewardSec;
    private final int interstitialStyle;
    private final int monetVideoPlayType;
    private final int playEndInteraction;
    private final int playPercentCloseBtn;
    private final int showContentIncentiveAdType;
    private final int videoLoadCloseBtn;
    private final boolean triggerClickAfterSlide;

    /**
     * Fields are assigned in constructor order. The collection fields are initialised at
     * declaration, so they are empty, not null, when their JSON arrays or objects are absent.
     */
    public AdConfig(JSONObject json) {
        inAdPage = json.optInt("inAdPage");
        notInAdPage = json.optInt("notInAdPage");
        clickRewardStyleType = json.optInt("clickRewardStyleType");
        JSONArray styles = json.optJSONArray("clickRewardStyleList");
        // The null test sits in the loop condition, so a missing array runs no iterations. Entries
        // that are not objects are skipped, and the order of the others is kept.
        for (int i = 0; styles != null && i < styles.length(); i++) {
            JSONObject style = styles.optJSONObject(i);
            if (style != null) {
                clickRewardStyleList.add(new RetentionPopWinStyleConfig(style));
            }
        }
        clickableCtl = json.optInt("clickableCtl");
        spRenderType = json.optInt("spRenderType");
        JSONArray eCommerces = json.optJSONArray("eCommerceList");
        // Entries are keyed by their own type. If two entries share a type, the later one replaces
        // the earlier: types 1, 2 and 1 leave two entries, and key 1 holds the third.
        for (int i = 0; eCommerces != null && i < eCommerces.length(); i++) {
            JSONObject eCommerce = eCommerces.optJSONObject(i);
            if (eCommerce != null) {
                ECommerce item = new ECommerce(eCommerce);
                eCommerceList.put(item.getType(), item);
            }
        }
        JSONObject style = json.optJSONObject("buttonStyle");
        // Null when the server sends no buttonStyle object, so callers must check it before use.
        buttonStyle = style == null ? null : new ButtonStyle(style);
        transDld = json.optBoolean("transDld");
        installText = json.optString("installText");
        JSONObject actions = json.optJSONObject("trigActionMap");
        if (actions != null) {
            // Every key of the object is copied. optString turns non-string values into their text
            // form, so the map always holds strings.
            for (Iterator<String> keys = actions.keys(); keys.hasNext(); ) {
                String key = keys.next();
                trigActionMap.put(key, actions.optString(key));
            }
        }
        showActiveReminder = json.optInt("showActiveReminder");
        activeReminderInterval = json.optInt("activeReminderInterval");
        activityControl = json.optInt("activityControl");
        h5CloseBtnDelayShowTime = json.optInt("h5CloseBtnDelayShowTime");
        iconRequestInterval = json.optInt("iconRequestInterval");
        incentiveVideoGetRewardSec = json.optInt("incentiveVideoGetRewardSec");
        interstitialStyle = json.optInt("interstitialStyle");
        monetVideoPlayType = json.optInt("monetVideoPlayType");
        playEndInteraction = json.optInt("playEndInteraction");
        playPercentCloseBtn = json.optInt("playPercentCloseBtn");
        showContentIncentiveAdType = json.optInt("showContentIncentiveAdType");
        videoLoadCloseBtn = json.optInt("videoLoadCloseBtn");
        // optBoolean accepts a JSON boolean or the strings "true" and "false", and gives false
        // otherwise.
        triggerClickAfterSlide = json.optBoolean("triggerClickAfterSlide");
    }

    public int getInAdPage() {
        return inAdPage;
    }

    public int getNotInAdPage() {
        return notInAdPage;
    }

    public int getClickRewardStyleType() {
        return clickRewardStyleType;
    }

    /**
     * Returns the same list instance the config holds, not a copy.
     */
    public List<RetentionPopWinStyleConfig> getClickRewardStyleList() {
        return clickRewardStyleList;
    }

    public int getClickableCtl() {
        return clickableCtl;
    }

    public int getSpRenderType() {
        return spRenderType;
    }

    /**
     * Returns the map built in the constructor, keyed by each entry's getType().
     */
    public HashMap<Integer, ECommerce> getECommerceList() {
        return eCommerceList;
    }

    public ButtonStyle getButtonStyle() {
        return buttonStyle;
    }

    public boolean isTransDld() {
        return transDld;
    }

    public String getInstallText() {
        return installText;
    }

    /**
     * Returns the config's own map, so a caller's additions or removals affect later readers.
     */
    public Map<String, String> getTrigActionMap() {
        return trigActionMap;
    }

    public int getShowActiveReminder() {
        return showActiveReminder;
    }

    public int getActiveReminderInterval() {
        return activeReminderInterval;
    }

    public int getActivityControl() {
        return activityControl;
    }

    public int getH5CloseBtnDelayShowTime() {
        return h5CloseBtnDelayShowTime;
    }

    public int getIconRequestInterval() {
        return iconRequestInterval;
    }

    public int getIncentiveVideoGetRewardSec() {
        return incentiveVideoGetRewardSec;
    }

    public int getInterstitialStyle() {
        return interstitialStyle;
    }

    public int getMonetVideoPlayType() {
        return monetVideoPlayType;
    }

    public int getPlayEndInteraction() {
        return playEndInteraction;
    }

    public int getPlayPercentCloseBtn() {
        return playPercentCloseBtn;
    }

    public int getShowContentIncentiveAdType() {
        return showContentIncentiveAdType;
    }

    public int getVideoLoadCloseBtn() {
        return videoLoadCloseBtn;
    }

    public boolean isTriggerClickAfterSlide() {
        return triggerClickAfterSlide;
    }
}
