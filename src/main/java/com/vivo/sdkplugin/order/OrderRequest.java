package com.vivo.sdkplugin.order;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the service app for the order that pays for the game's verification; it answers with the pay info. */
public class OrderRequest extends BaseCommand {
    public void setParams(Map<String, String> values) {
        params.putAll(values);
    }
}
