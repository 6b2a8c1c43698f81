// Stand-in for the channel-reader library (not served by a registry): V2 (signing-block) channels are not read here.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class V2ChannelReader {
    public static ChannalInfo readChannl(File apk, String packageName) {
        return new ChannalInfo(null, new UnsupportedOperationException("no V2 channel reader"));
    }
}
