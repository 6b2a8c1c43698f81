package com.vivo.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A style of the pop-up that rewards a click; triggeringBehavior says which behaviour opens it.
 */
public class RetentionPopWinStyleConfig implements Serializable {

    private final int styleType;
    private final int triggeringBehavior;

    public RetentionPopWinStyleConfig(JSONObject json) {
        styleType = json.optInt("styleType");
        triggeringBehavior = json.optInt("triggeringBehavior");
    }

    public int getStyleType() {
        return styleType;
    }

    public int getTriggeringBehavior() {
        return triggeringBehavior;
    }
}
