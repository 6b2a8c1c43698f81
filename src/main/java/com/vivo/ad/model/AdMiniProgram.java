/*
 * Reads two public string fields, originId and path, from a JSON object through JsonParserUtil,
 * using keys built at run time by StringDecoder2.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.security.crypto.text.decoder.StringDecoder2;

public class AdMiniProgram implements Serializable {

    public String originId;
    public String path;

    public AdMiniProgram(JSONObject jsonObject) {
        originId = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 189), jsonObject);
        path = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 148), jsonObject);
    }

}
