package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.HashMap;

/** Asks the service app to verify the game's account and signature. */
public class VerifyRequest extends BaseCommand {
    public void setParams(HashMap<String, String> values) {
        params.putAll(values);
    }
}
