/*
 * Parses the interactive button from its JSON object and sorts its numeric type into tap, shake,
 * slide or wipe. Each kind is checked by a static test on the type, and the instance methods pass
 * the stored type to those tests. The optional areas and the trigger threshold are built only when
 * their JSON objects are present. Otherwise they stay null and callers must check them.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The ad's interactive button: its style file (url), its kind (1-2 tap, 3 shake, 4-6 slide, 7 wipe), layout and areas.
 */
public class ActiveButton implements Serializable {

    private int type;
    private String url;
    private int layout;
    private AreaSize buttonArea;
    private AreaSize clickArea;
    private AreaSize slideArea;
    private TriggerThreshold triggerThreshold;

    public ActiveButton() {
    }

    /**
     * Missing keys leave type and layout at 0 and url as an empty string. A type of 0 matches none
     * of the kind tests.
     */
    public ActiveButton(JSONObject json) {
        type = json.optInt("type");
        url = json.optString("url");
        layout = json.optInt("layout");
        JSONObject area = json.optJSONObject("buttonArea");
        // One variable is reused for all three optional area objects, and each is checked for null
        // separately.
        buttonArea = area == null ? null : new AreaSize(area);
        area = json.optJSONObject("clickArea");
        clickArea = area == null ? null : new AreaSize(area);
        area = json.optJSONObject("slideArea");
        slideArea = area == null ? null : new AreaSize(area);
        JSONObject threshold = json.optJSONObject("triggerThreshold");
        triggerThreshold = threshold == null ? null : new TriggerThreshold(threshold);
    }

    /**
     * A button without a style file is not usable, whatever its type.
     */
    public boolean isUsable() {
        return !TextUtils.isEmpty(url);
    }

    public boolean allowClick() {
        return allowClick(type);
    }

    public boolean isShakeType() {
        return isShakeType(type);
    }

    public boolean isSlideType() {
        return isSlideType(type);
    }

    /** A tap button (its animation shows a hand). */
    public static boolean isHandType(int type) {
        return allowClick(type);
    }

    /**
     * Tap means type 1 or 2, so isHandType and allowClick always agree.
     */
    public static boolean allowClick(int type) {
        return type == 1 || type == 2;
    }

    public static boolean isShakeType(int type) {
        return type == 3;
    }

    /**
     * Slide covers types 4, 5 and 6. Wipe is the single type 7 and has only an instance test.
     */
    public static boolean isSlideType(int type) {
        return type == 4 || type == 5 || type == 6;
    }

    public boolean isWipeType() {
        return type == 7;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLayout() {
        return layout;
    }

    public AreaSize getButtonArea() {
        return buttonArea;
    }

    public AreaSize getClickArea() {
        return clickArea;
    }

    public void setClickArea(AreaSize clickArea) {
        this.clickArea = clickArea;
    }

    public AreaSize getSlideArea() {
        return slideArea;
    }

    public TriggerThreshold getTriggerThreshold() {
        return triggerThreshold;
    }

    public void setTriggerThreshold(TriggerThreshold triggerThreshold) {
        this.triggerThreshold = triggerThreshold;
    }
}
