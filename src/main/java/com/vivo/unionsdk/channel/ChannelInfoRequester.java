/*
 * Sends the channel and package name to a server endpoint and turns the reply into the integer
 * code that ChannelQueryCallback expects. DataLoader posts the parameters, the parser maps the
 * JSON reply into a PluginStep, and the load callback maps that step or the load error to a code
 * plus message. A successful step gives 0, or 1 when its flag is set, and an unsuccessful step
 * gives -2 with its message.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

import textprotect.runtime.support.decode.internal.StringDecoder;
import textprotect.runtime.support.decode.internal.StringDecoder2;

/**
 * 向服务端查询渠道信息
 */
public class ChannelInfoRequester {
    public static void postChannelRequest(String packageName, String channel, final ChannelInfoManager.ChannelQueryCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 199), channel);
        params.put(StringDecoder2.decode(new byte[]{}, 104), packageName);
        DataLoadCallback dataLoadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError loadError) {
                // A missing error or an error code of 0 gives -1, and any other load error gives
                // -2; neither carries a channel.
                if (loadError == null || loadError.getCode() == 0) {
                    callback.onResult(-1, null);
                } else {
                    callback.onResult(-2, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(ParsedData parsedData) {
                // The cast holds because the parser below always builds a PluginStep.
                PluginStep step = (PluginStep) parsedData;
                if (step.isSuccess()) {
                    int code = 0;
                    if (step.isFlag()) {
                        code = 1;
                    }
                    callback.onResult(code, step.getMessage());
                } else {
                    callback.onResult(-2, step.getMessage());
                }
            }
        };
        DataParser parser = new DataParser() {
            @Override
            public ParsedData parseData(JSONObject jsonObject) {
                PluginStep step = new PluginStep();
                step.setCode(JsonParser.getInt(jsonObject, StringDecoder2.decode(new byte[]{}, 163)));
                step.setMessage(JsonParser.getString(jsonObject, StringDecoder.decode(new byte[]{}, 137)));
                step.setFlag(JsonParser.getBoolean(jsonObject, StringDecoder2.decode(new byte[]{}, 83)).booleanValue());
                return step;
            }
        };
        // The endpoint comes from the system property unionsdk.channel.url when it is set, and
        // otherwise from the built-in default.
        DataLoader.load(System.getProperty("unionsdk.channel.url", StringDecoder.decode(new byte[]{}, 56)), params, dataLoadCallback, parser);
    }
}
