/*
 * Sends channel and version; put() leaves out a null value.
 */
package com.vivo.unionsdk.cmd;

public class ClientLaunchCommand extends BaseCommand {
    public void setParams(String channel, String version) {
        put("channel", channel);
        put("version", version);
    }
}
