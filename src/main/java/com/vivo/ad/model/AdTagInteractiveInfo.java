/*
 * Read-only holder for an interactive ad tag, with id, name, description and icon strings taken
 * from a JSON object in the constructor. It has getters but no setters. It uses the JsonParserUtil
 * from the webview package rather than the jsonparser one that the other models import.
 */
package com.vivo.ad.model;

import com.vivo.ic.webview.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.security.crypto.text.decoder.StringDecoder;
import app.security.crypto.text.decoder.StringDecoder2;

public class AdTagInteractiveInfo implements Serializable {

    private String id;
    private String name;        // 标签名
    private String desc;
    private String icon;

    /**
     * Each field is read on its own with a key from StringDecoder or StringDecoder2. What a
     * missing key produces depends on JsonParserUtil.getString.
     */
    public AdTagInteractiveInfo(JSONObject jsonObject) {
        this.id = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 80), jsonObject);
        this.name = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 181), jsonObject);
        this.desc = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 171), jsonObject);
        this.icon = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 196), jsonObject);
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
