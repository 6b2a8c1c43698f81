/*
 * Downloads a plugin APK, writes it under the app's files directory and checks it before handing
 * it to PluginManager for installation. downloadAndInstall starts the download through DataLoader,
 * and its callback copies the stream to a file, calls verifyPackage and reports the outcome
 * through StabilityReporter. verifyPackage runs fixed checks in order: it parses the archive,
 * reads a nonzero metadata integer and compares the file digest with the expected digest in
 * PluginInfo. It installs only when every check passes and returns a numeric status code.
 */
package com.vivo.unionsdk.plugin.install2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.net.DataLoadCallback2;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.client.plugin.PluginManager;
import com.vivo.unionsdk.plugin.info.ReportRecord;
import com.vivo.unionsdk.plugin.install.apk.info.PluginInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

import app.security.crypto.DecryptionKt;
import app.security.crypto.text.decode.StringDecoder;

/**
 * apk的安装和校验操作
 */
public class ApkInstaller {

    /**
     * 校验安装包并安装
     *
     * @param context 上下文
     * @param apkPath 本地安装包文件路径
     * @param info    插件信息
     * @return 结果 -1:参数为空 0:安装成功 2:元数据值为0或读取失败 3:包信息获取失败 4:摘要不匹配 5:安装失败
     */
    public static int verifyPackage(Context context, String apkPath, PluginInfo info) {
        return verifyPackageInternal(context, apkPath, info);

    }

    /**
     * Each failed check returns at once, so the code names the first check that failed. For
     * example, an archive that parses and has a nonzero metadata value but whose digest differs
     * from info.digest returns 4 and is not installed.
     */
    private static int verifyPackageInternal(Context context, String apkPath, PluginInfo info) {
        if (context == null || info == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 24), DecryptionKt.decryptWithKey(new byte[]{}, 227));
            return -1;
        }
        // This stays 0 when the metadata entry is absent or reading it throws, since
        // Helpers.stringToInt is given 0 as its fallback. Both cases lead to code 2 below.
        int stringToInt = 0;

        try {
            PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
            if (packageArchiveInfo == null) {
                LOG.d(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 71));
                return 3;
            }
            // A null applicationInfo or metaData throws a NullPointerException here. The catch
            // below handles it and leaves the value at 0.
            Object obj = packageArchiveInfo.applicationInfo.metaData.get(DecryptionKt.decryptWithKey(new byte[]{}, 215));
            if (obj != null) {
                stringToInt = Helpers.stringToInt(obj.toString(), 0);
            }
        } catch (Exception e) {
            // The exception is only logged and control falls through to the zero check, so a parse
            // failure here returns 2 instead of propagating.
            LOG.e(StringDecoder.decode(new byte[]{}, 55), DecryptionKt.decryptWithKey(new byte[]{}, 53), e);
        }
        if (stringToInt == 0) {
            LOG.e(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 31));
            return 2;
        }
        File file = new File(apkPath);
        String digest = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 124));
        // A missing expected digest, a digest that could not be computed and a mismatch are all
        // rejected alike. The comparison ignores case, so hex strings that differ only in letter
        // case still match.
        if (TextUtils.isEmpty(info.digest) || TextUtils.isEmpty(digest) || !info.digest.equalsIgnoreCase(digest)) {
            LOG.e(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 23));
            return 4;
        }

        ReportRecord reportRecord = new ReportRecord();
        reportRecord.priority = -1;
        // The record's name holds a second digest of the same file, computed with its own
        // algorithm argument.
        reportRecord.name = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 61));
        reportRecord.reportId = info.name;
        reportRecord.version = info.version;
        // The metadata integer that passed the zero check is carried into the record's interval
        // field.
        reportRecord.interval = stringToInt;
        reportRecord.url = apkPath;
        // The install is reached only after all checks pass. Its boolean result maps to 0 on
        // success or 5 on failure.
        boolean installPlugin = PluginManager.installPlugin(context, reportRecord);

        LOG.d(StringDecoder.decode(new byte[]{}, 22), DecryptionKt.decryptWithKey(new byte[]{}, 22) + installPlugin);
        return installPlugin ? 0 : 5;
    }

    /**
     * 下载sdk安装包，并安装
     *
     * @param context 上下文
     * @param info    插件信息
     */
    public static void downloadAndInstall(final Context context, final PluginInfo info) {
        if (info == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 120), DecryptionKt.decryptWithKey(new byte[]{}, 110));
            return;
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 48) + info.name);

        // The load runs asynchronously and this method returns before the download finishes.
        // Results are seen only through logs and StabilityReporter.
        DataLoader.load(info.url, 1, null, new DataLoadCallback2() {
            @Override
            public void onDataLoaded(InputStream inputStream) {
                ReportRecord report = new ReportRecord();
                // This string form of the version is passed to every StabilityReporter.report call
                // below.
                String version = "" + info.version;
                report.version = info.version;
                report.reportId = info.name;
                report.priority = -1;
                StabilityReporter.recordVersion(context, report.version + "");
                String fileName = context.getFilesDir().getAbsolutePath() + DecryptionKt.decryptWithKey(new byte[]{}, 216) + info.name;
                File cacheFile = new File(fileName);
                boolean copyToFile = FileUtils.copyToFile(inputStream, cacheFile, false);
                if (copyToFile) {
                    int verifyResult = ApkInstaller.verifyPackage(context, fileName, info);
                    // Any nonzero code deletes the plugin matching this record's name and version,
                    // then reports the code with flag 1.
                    if (verifyResult != 0) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 37));
                        try {
                            // A failed delete is caught so that the stability report below is
                            // still sent.
                            PluginManager.deletePlugin(context, report);
                        } catch (Exception e) {
                            LOG.e(DecryptionKt.decryptWithKey(new byte[]{}, 9), DecryptionKt.decryptWithKey(new byte[]{}, 242));
                        }
                        StabilityReporter.report(context, 1, verifyResult, version);
                    } else {
                        LOG.d(DecryptionKt.decryptWithKey(new byte[]{}, 167), DecryptionKt.decryptWithKey(new byte[]{}, 237));
                        StabilityReporter.report(context, 0, verifyResult, version);
                    }
                } else {
                    // A copy failure is reported as code 1, which verifyPackage never returns, so
                    // reports can tell a copy failure from a verification code.
                    StabilityReporter.report(context, 1, 1, version);
                    LOG.e(StringDecoder.decode(new byte[]{}, 49), DecryptionKt.decryptWithKey(new byte[]{}, 238));
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A download failure is only logged and sends no stability report.
                LOG.e(StringDecoder.decode(new byte[]{}, 170), DecryptionKt.decryptWithKey(new byte[]{}, 247));
            }
        }, null);
    }

}
