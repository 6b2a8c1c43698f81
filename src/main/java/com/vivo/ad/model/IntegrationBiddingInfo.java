/*
 * Reads a source type and a load parameter string from JSON once in the constructor and exposes
 * both read-only. Unlike the other models here, it is not Serializable.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class IntegrationBiddingInfo {

    //渠道号
    private int sourceType;

    //请求参数
    private String loadParam;

    public String getLoadParam() {
        return loadParam;
    }

    public int getSourceType() {
        return sourceType;
    }

    public IntegrationBiddingInfo(JSONObject jsonObject){
        sourceType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 178), jsonObject);
        loadParam = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 51), jsonObject);
    }

}
