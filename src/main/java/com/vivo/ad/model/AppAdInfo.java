/*
 * Describes the app behind an install ad, built once from a JSON object: a long id, a name, a
 * package name, an icon URL, an integer version code and a description. Values are read through
 * the typed JsonParserUtil getters getLong, getInt and getString, with keys that StringDecoder or
 * StringDecoder2 produce. There are no setters, so an instance keeps what its constructor read.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.security.crypto.text.decoder.StringDecoder;
import app.security.crypto.text.decoder.StringDecoder2;

/**
 * 安装广告应用信息。
 */
public class AppAdInfo implements Serializable {

    private long id;
    private String name;
    private String appPackage;
    private String iconUrl;
    private int versionCode;
    private String description;

    public AppAdInfo(JSONObject jsonObject) {
        // getLong is used here so that ids beyond the int range keep their full value.
        this.id = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 117), jsonObject);
        this.name = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 147), jsonObject);
        this.appPackage = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 44), jsonObject);
        this.iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 49), jsonObject);
        this.versionCode = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 28), jsonObject);
        this.description = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 90), jsonObject);
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String toString() {
        // A quote character is appended after name, appPackage and iconUrl, but not after the
        // numbers id and versionCode. The description is followed directly by the closing brace.
        return StringDecoder2.decode(new byte[]{}, 14) + id + StringDecoder.decode(new byte[]{}, 20) + name + '\''
                + StringDecoder2.decode(new byte[]{}, 1) + appPackage + '\'' + StringDecoder.decode(new byte[]{}, 84) + iconUrl + '\''
                + StringDecoder2.decode(new byte[]{}, 220) + versionCode + StringDecoder.decode(new byte[]{}, 46) + description + '}';
    }
}
