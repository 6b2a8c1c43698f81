/*
 * Holds one ad monitoring report address parsed from JSON: an integer type, an integer level and
 * the URL string. Instances are ordered by level through compareTo, so sorting a list of them puts
 * lower levels first. toString prints all three fields.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.security.crypto.text.decoder.StringDecoder;
import app.security.crypto.text.decoder.StringDecoder2;

/**
 * 广告监测上报地址实体类。
 */
public class AdMonitorUrl implements Comparable<AdMonitorUrl>, Serializable {

    private int type;
    private int level;
    private String url;

    public AdMonitorUrl(JSONObject jsonObject) {
        this.type = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 78), jsonObject);
        this.level = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 82), jsonObject);
        this.url = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 103), jsonObject);
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 141) + type + StringDecoder.decode(new byte[]{}, 82) + level + '\'' + StringDecoder2.decode(new byte[]{}, 241) + url + '\'' + '}';
    }

    @Override
    public int compareTo(AdMonitorUrl url) {
        // The subtraction gives a negative, zero or positive result; for example, levels 1 and 3
        // give -2, so level 1 sorts before level 3. Equal levels give 0 even when the URLs differ.
        return this.getLevel() - url.getLevel();
    }
}
