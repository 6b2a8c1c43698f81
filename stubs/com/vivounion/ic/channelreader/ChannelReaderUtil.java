// Stand-in for the channel-reader library (not served by a registry): picks the reader for an APK.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReaderUtil {
    /** 1 when the APK carries a V1 (zip comment) channel, 0 when none. */
    public static int getMode(File apk, String packageName) {
        return V1ChannelReader.readChannel(apk, packageName).isRight() ? 1 : 0;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return V1ChannelReader.readChannel(apk, packageName);
    }
}
