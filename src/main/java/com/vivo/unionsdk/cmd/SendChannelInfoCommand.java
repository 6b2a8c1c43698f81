/*
 * A command carrying one channel info string; null becomes "null".
 */
package com.vivo.unionsdk.cmd;

public class SendChannelInfoCommand extends BaseCommand {
    public void setParams(String channelInfo) {
        put("channelInfo", String.valueOf(channelInfo));
    }
}
