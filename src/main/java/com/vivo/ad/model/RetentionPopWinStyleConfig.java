package com.vivo.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A style of the pop-up that rewards a click; triggeringBehavior says which behaviour opens it, awardHintPrefix
 * starts its hint.
 */
public class RetentionPopWinStyleConfig implements Serializable {

    private final int styleType;
    private int triggeringBehavior;
    private String awardHintPrefix;

    public RetentionPopWinStyleConfig(JSONObject json) {
        styleType = json.optInt("styleType");
        triggeringBehavior = json.optInt("triggeringBehavior");
        awardHintPrefix = json.optString("awardHintPrefix");
    }

    public int getStyleType() {
        return styleType;
    }

    public int getTriggeringBehavior() {
        return triggeringBehavior;
    }

    public void setTriggeringBehavior(int triggeringBehavior) {
        this.triggeringBehavior = triggeringBehavior;
    }

    /** The text before the reward in the pop-up's hint. */
    public String getAwardHintPrefix() {
        return awardHintPrefix;
    }

    public void setAwardHintPrefix(String awardHintPrefix) {
        this.awardHintPrefix = awardHintPrefix;
    }
}
