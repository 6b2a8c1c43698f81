/*
 * Holds a button's animation type and color, both read once from a JSON object in the constructor
 * and afterwards only exposed through getters.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class ButtonStyle implements Serializable {

    /**
     * 按钮动画类型，缺省为 -1
     */
    private int btnAnim;
    // 按钮颜色
    private String btnColor;

    public ButtonStyle(JSONObject jsonObject){
        // Passes -1 as the fallback, matching the documented default when the key is absent.
        btnAnim = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 40), jsonObject, -1);
        btnColor = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 32), jsonObject);
    }

    public int getBtnAnim() {
        return btnAnim;
    }

    public String getBtnColor() {
        return btnColor;
    }
}
