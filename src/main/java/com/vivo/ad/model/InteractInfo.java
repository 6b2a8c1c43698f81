/*
 * Holds an interactive ad's screen orientation and resource URL parsed from JSON. It also has a
 * public isZkUrl flag that the constructor never assigns, so it starts false.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * 描述：互动组件额外字段
 */
public class InteractInfo implements Serializable {

    // 互动广告屏幕方向，缺省为 0
    private Integer screenOrientation;
    // 互动广告资源url
    private String interactUrl;
    public boolean isZkUrl;

    public InteractInfo(JSONObject jsonObject) {
        // Passes 0 as the fallback, matching the documented default orientation.
        screenOrientation = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 15), jsonObject, 0);
        interactUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 49), jsonObject);
    }

    public Integer getScreenOrientation() {
        return screenOrientation;
    }

    public String getInteractUrl() {
        return interactUrl;
    }
}
