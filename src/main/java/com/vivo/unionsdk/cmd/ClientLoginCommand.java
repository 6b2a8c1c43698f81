/*
 * Both values pass through String.valueOf, so put's null check never drops them.
 */
package com.vivo.unionsdk.cmd;

public class ClientLoginCommand extends BaseCommand {
    public void setCommandParams(String appId, boolean loginOk) {
        put("appId", String.valueOf(appId));
        put("loginOk", String.valueOf(loginOk));
    }
}
