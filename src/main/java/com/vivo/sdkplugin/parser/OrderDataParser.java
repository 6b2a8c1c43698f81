/*
 * Converts a server JSON response into a PluginStep. It reads one nested object by key and copies
 * type, name, priority, title, link, count and version from it into the step.
 */
package com.vivo.sdkplugin.parser;

import com.vivo.sdkplugin.model.PluginStep;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

/**
 * 订单数据解析器
 */
public class OrderDataParser extends DataParser {
    @Override
    public ParsedData parseData(JSONObject jSONObject) {
        PluginStep pluginStep = new PluginStep();
        // When the nested object is absent, a PluginStep with none of these setters called is
        // still returned rather than null.
        JSONObject object = JsonParser.getJSONObject(jSONObject, StringDecoder2.decode(new byte[]{}, 239));
        if (object != null) {
            pluginStep.setType(JsonParser.getInt(object, StringDecoder2.decode(new byte[]{}, 188)));
            pluginStep.setName(JsonParser.getString(object, StringDecoder2.decode(new byte[]{}, 131)));
            pluginStep.setPriority(JsonParser.getInt(object, StringDecoder.decode(new byte[]{}, 10)));
            pluginStep.setTitle(JsonParser.getString(object, StringDecoder2.decode(new byte[]{}, 199)));
            pluginStep.setLink(JsonParser.getString(object, StringDecoder2.decode(new byte[]{}, 159)));
            pluginStep.setCount(JsonParser.getInt(object, StringDecoder2.decode(new byte[]{}, 144)));
            pluginStep.setVersion(JsonParser.getInt(object, StringDecoder2.decode(new byte[]{}, 96)));
        }
        return pluginStep;
    }
}
