package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The deep link into an ordinary app.
 */
public class NormalDeeplink extends Deeplink {

    public NormalDeeplink(JSONObject json) {
        super(json);
    }
}
