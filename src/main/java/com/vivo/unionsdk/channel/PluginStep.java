package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.net.ParsedData;

/** The channel server's answer: a code (0 success), a flag and a message. */
public class PluginStep extends ParsedData {
    private boolean flag;

    public boolean isSuccess() { return getCode() == 0; }
    public boolean isFlag() { return flag; }
    public void setFlag(boolean flag) { this.flag = flag; }
}
