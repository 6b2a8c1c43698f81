package com.vivo.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A link into an installed app; status 1 means the link may be opened.
 */
public class Deeplink implements Serializable {

    private final String url;
    private final int status;

    public Deeplink(JSONObject json) {
        url = json.optString("url");
        status = json.optInt("status");
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }
}
