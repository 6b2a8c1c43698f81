/*
 * Manages plugin archives whose path is held in a ReportRecord. installPlugin first checks the
 * record, the archive's digest and its signing certificate. It then extracts the archive's
 * libraries under a per-record folder in the app's files directory and marks the record enabled.
 * loadPlugin copies chosen manifest meta-data and the archive path into SdkManager's config and
 * builds a DelegatingClassLoader over the archive. deletePlugin removes the per-record folder and
 * the archive.
 */
package com.vivo.unionsdk.client.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.plugin.info.PluginRegistry;
import com.vivo.unionsdk.plugin.info.ReportRecord;
import com.vivo.unionsdk.client.load.DelegatingClassLoader;
import com.vivo.unionsdk.client.load.SdkManager;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class PluginManager {
    public static boolean installPlugin(Context context, ReportRecord record) {
        if (!verifyPlugin(record)) {
            return false;
        }

        try {
            // An already enabled record returns true without a second extraction, but verification
            // still runs on every call, so a changed archive returns false even when enabled.
            if (record.enabled) {
                return true;
            }

            // 获取插件基础路径
            String folder = context.getFilesDir().getAbsolutePath()
                    + StringDecoder2.decryptWithKey(new byte[]{}, 27)
                    + record.reportId.hashCode();
            // The folder suffix is reportId.hashCode(), for example 97 for reportId "a". Hash
            // codes can be negative, so the name may start with a minus sign.
            String soDir = folder + StringDecoder2.decryptWithKey(new byte[]{}, 246);

            ApkLibExtractor.extractLibs(context, record.url, soDir);

            // enabled is set only after extraction returns, so an exception leaves the record
            // disabled and a later call extracts again.
            record.enabled = true;
            PluginRegistry.getInstance(context).updateRecord(record);
        } catch (Exception e) {
            // Any exception, including one from updateRecord, is passed to CrashReporter and the
            // method returns false.
            CrashReporter.getInstance().report(e, false);
            return false;
        }
        return true;
    }

    public static ClassLoader loadPlugin(Context context, ReportRecord record) {
        // getPackageArchiveInfo returns null for an archive it cannot parse, so this method
        // expects a readable APK at record.url and does no verification of its own.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(record.url, PackageManager.GET_META_DATA);
        Bundle metaData = packageInfo.applicationInfo.metaData;
        // 解析meta数据
        if (metaData != null) {
            // Only keys with the fixed prefix are copied. Bundle.getString yields null for values
            // that are not strings.
            for (String key : metaData.keySet()) {
                if (!TextUtils.isEmpty(key) && key.startsWith(StringDecoder.decode(new byte[]{}, 206))) {
                    SdkManager.getInstance().putConfig(key, metaData.getString(key));
                }
            }
        }

        SdkManager.getInstance().putConfig(StringDecoder.decode(new byte[]{}, 221), record.url);

        String folder = context.getFilesDir().getAbsolutePath()
                + StringDecoder2.decryptWithKey(new byte[]{}, 179)
                + record.reportId.hashCode();
        String optimizedDexDir = folder + StringDecoder.decode(new byte[]{}, 58);
        String soPath = folder + StringDecoder2.decryptWithKey(new byte[]{}, 111);

        new File(soPath).mkdirs();

        // The loader is built with the framework class loader as its parent and is then given this
        // class's loader through setParentLoader.
        DelegatingClassLoader testPluginClassLoader = new DelegatingClassLoader(record.url, soPath, optimizedDexDir, Context.class.getClassLoader());

        ClassLoader defaultParent = PluginManager.class.getClassLoader();
        testPluginClassLoader.setParentLoader(defaultParent);

        return testPluginClassLoader;
    }

    public static void deletePlugin(Context context, ReportRecord record) {
        String folder = context.getFilesDir().getAbsolutePath()
                + StringDecoder2.decryptWithKey(new byte[]{}, 108)
                + record.reportId.hashCode();

        FileUtils.delete(new File(folder));
        FileUtils.delete(new File(record.url));
    }

    private static boolean verifyPlugin(ReportRecord record) {
        if (record == null) {
            return false;
        }

        File file = new File(record.url);

        // A record passes only with version exactly 1 and interval above 4771. For example,
        // interval 4771 is rejected and 4772 continues.
        if (1 != record.version || 4771 >= record.interval) {
            LOG.e(StringDecoder2.decryptWithKey(new byte[]{}, 76),
                    StringDecoder.decode(new byte[]{}, 240));
            return false;
        }

        // The file digest must equal record.name, and TextUtils.equals treats two nulls as equal.
        String signValue = FileUtils.digest(file, StringDecoder2.decryptWithKey(new byte[]{}, 88));
        if (!TextUtils.equals(signValue, record.name)) {
            LOG.e(StringDecoder2.decryptWithKey(new byte[]{}, 175),
                    StringDecoder.decode(new byte[]{}, 6)
                            + record.name
                            + StringDecoder2.decryptWithKey(new byte[]{}, 205)
                            + signValue);
            return false;
        }

        signValue = Helpers.getSignatureSha256(record.url);
        // Calling equals on the fixed constant means a null signValue simply fails the check.
        if (!StringDecoder.decode(new byte[]{}, 71).equals(signValue)) {
            LOG.e(StringDecoder2.decryptWithKey(new byte[]{}, 133),
                    StringDecoder2.decryptWithKey(new byte[]{}, 162)
                            + signValue);
            return false;
        }

        return true;
    }
}
