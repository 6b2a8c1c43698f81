/*
 * Models e-commerce data as a type, a target type and a URL, built either from explicit values or
 * from JSON. When parsed with target type 2, the constructor also turns a string array of colors
 * into int values via ColorUtil.parseColor. Otherwise colors stays null unless given to the
 * four-argument constructor or setColors.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ColorUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * 描述：电商信息
 */
public class ECommerce implements Serializable {

    private int type;

    // 为 2 时解析颜色列表
    private int targetType;
    private String url;
    /**
     * Null unless filled; when parsed, its length and order match the JSON string array.
     */
    private int[] colors;

    public ECommerce(int type, int targetType, String url) {
        this.type = type;
        this.targetType = targetType;
        this.url = url;
    }

    public int[] getColors() {
        return colors;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ECommerce(int type, int targetType, String url, int[] colors) {
        this.type = type;
        this.targetType = targetType;
        this.url = url;
        this.colors = colors;
    }

    public ECommerce(JSONObject jsonObject){
        type = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 220), jsonObject);
        targetType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 51), jsonObject);
        url = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 171), jsonObject);

        // Colors are only read for target type 2. A null or empty array leaves colors null rather
        // than a zero-length array.
        if (targetType == 2) {
            List<String> strings = JsonParserUtil.getStringArray(StringDecoder.decode(new byte[]{}, 116), jsonObject);
            if (strings != null && !strings.isEmpty()) {
                colors = new int[strings.size()];
                int index = 0;
                for (String color : strings) {
                    // index advances in step with the list, so colors[i] holds the parsed value of
                    // the i-th string.
                    colors[index++] = ColorUtil.parseColor(color);
                }
            }
        }

    }

}
