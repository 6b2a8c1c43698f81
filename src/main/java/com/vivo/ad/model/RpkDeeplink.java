package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The deep link into a quick app.
 */
public class RpkDeeplink extends Deeplink {

    public RpkDeeplink(JSONObject json) {
        super(json);
    }
}
