/*
 * Reads the channel written into the app's own installed APK on a worker thread and reports it
 * through a ChannelInfoCallback. readChannelAsync wraps the context, package name and callback in
 * a ChannelReadTask and hands it to ThreadUtils. The task finds the APK through the package's
 * sourceDir, picks a reader by the mode detected in the file, and passes on either the channel or
 * an empty string.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;

import com.vivo.unionsdk.account.SdkBootstrap;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import textprotect.runtime.support.decode.internal.StringDecoder;
import textprotect.runtime.support.decode.internal.StringDecoder2;

public class ChannelReadHelper {
    public static void readChannelAsync(Context context, ChannelInfoCallback callback) {
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), callback));
    }

    public static class ChannelReadTask extends SafetyTask {
        private final ChannelInfoCallback callback;
        private final Context context;
        private final String packageName;


        public ChannelReadTask(Context context, String pkgName, ChannelInfoCallback callback) {
            super();
            this.context = context;
            this.packageName = pkgName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // With no callback there is no one to report to, so the APK is not read at all.
            if (callback == null) {
                return;
            }
            try {
                //打开文件
                File apkFile = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);

                //根据写入方式选择读取器
                int isV2 = ChannelReaderUtil.getMode(apkFile, packageName);
                // The general reader's result is the default; mode 1 or 2 replaces it with the V1
                // or V2 reader's result, and any other mode keeps the default.
                ChannalInfo channelInfo = ChannelReaderUtil.readChannel(apkFile, packageName);
                if (1 == isV2) {
                    channelInfo = V1ChannelReader.readChannel(apkFile, packageName);
                } else if (2 == isV2) {
                    channelInfo = V2ChannelReader.readChannl(apkFile, packageName);
                }

                // An invalid result becomes "" only while SdkBootstrap is enabled; otherwise the
                // channel from that result is reported as read.
                if (!channelInfo.isRight() && SdkBootstrap.getInstance().isEnabled()) {
                    if (channelInfo.mException != null) {
                        LOG.i(StringDecoder2.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 152), channelInfo.mException);
                    } else {
                        LOG.i(StringDecoder2.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 225));
                    }
                    callback.onReadResult("");
                } else {
                    String channel = channelInfo.getChannel();
                    LOG.i(StringDecoder.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 244) + channel);
                    callback.onReadResult(channel);
                }
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 66), e);
                callback.onReadResult("");
            }
        }
    }
}
