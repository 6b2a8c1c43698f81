// Stand-in for the channel-reader library (not served by a registry): a V1 channel is the APK's zip comment.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.util.zip.ZipFile;

public class V1ChannelReader {
    public static ChannalInfo readChannel(File apk, String packageName) {
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            return new ChannalInfo(comment == null ? null : comment.trim(), null);
        } catch (Exception e) {
            return new ChannalInfo(null, e);
        }
    }
}
