/*
 * Collects names of installed non-system apps and checks whether one package is installed. It also
 * records when the app list was last fetched, both in memory and through FPSetting, so isTimeout
 * can tell when an hour has passed since then.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.vivo.mobilead.manager.FPSetting;

import java.util.List;

import app.security.crypto.strings.codec.StringDecoder;

public class PkgUtil {
    /**
     * Stays -1 until the first getInstallStatus call stores 0 or 1, which is then returned on
     * every later call.
     */
    private static int installStatus = -1;
    private static final int DEFAULT_GET_TIME = 60 * 60 * 1000; // 一小时
    /**
     * Zero means nothing has been saved in this process, so getGetApplistTime falls back to the
     * value stored in FPSetting.
     */
    private static long getApplistTime;

    private static long getGetApplistTime() {
        if (getApplistTime != 0) {
            return getApplistTime;
        }
        return FPSetting.getInstance().getAppListTime();
    }

    public static boolean isCanUseAppList() {
        return PrivacyHelper.from().isVivoCanUseApplist();
    }

    /**
     * True once more than 3,600,000 ms have passed. For example, a fetch 3,700,000 ms ago returns
     * true.
     */
    public static boolean isTimeout() {
        return System.currentTimeMillis() - getGetApplistTime() > DEFAULT_GET_TIME;
    }

    public static String getPkgs(Context context) {
        if (context == null || context.getPackageManager() == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        try {
            // Any exception here is caught below, and the method returns whatever names were
            // appended before it was thrown.
            List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(5);
            if (pkgs != null && pkgs.size() > 0) {
                int count = 0;
                // Collection stops after 300 qualifying packages, even if more are installed.
                for (int i = 0; i < pkgs.size() && count < 300; i++) {
                    PackageInfo info = pkgs.get(i);
                    if (info != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0
                            && !TextUtils.isEmpty(info.packageName)) {
                        count++;
                        if (sb.length() == 0) {
                            // The prefix is written only once, before the first name.
                            sb.append(StringDecoder.decode(new byte[] {82}, 41));
                        }
                        sb.append(info.packageName);
                        // A separator follows each name, and the last one is overwritten after the
                        // loop.
                        sb.append(StringDecoder.decode(new byte[] {124}, 80));
                    }
                }
            }
        } catch (Exception e) {
        }

        // 替换末尾字符
        if (sb.length() > 1) {
            // The length check skips this step when no name was added, so an empty list returns
            // "".
            sb.replace(sb.length() - 1, sb.length(), StringDecoder.decode(new byte[] {102}, 27));
        }
        return sb.toString();
    }

    /**
     * 获取app的安装状态，1-已安装，0-未安装。结果首次获取后会被缓存。
     *
     * @param context     上下文。
     * @param packageName app的包名。
     * @return 1表示已安装，0表示未安装或参数无效。
     */
    public static int getInstallStatus(Context context, String packageName) {
        if (installStatus != -1) {
            return installStatus;
        }
        if (TextUtils.isEmpty(packageName) || null == context) {
            installStatus = 0;
            return installStatus;
        }
        PackageInfo packageInfo = null;
        try {
            if (context.getPackageManager() != null) {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            }

        } catch (Exception e) {
        }
        if (packageInfo == null) {
            installStatus = 0;
        } else {
            installStatus = 1;
        }
        return installStatus;
    }

    /**
     * Both copies are updated so that this process and later reads through FPSetting see the same
     * time.
     */
    public static void saveAppListTime(long time) {
        getApplistTime = time;
        FPSetting.getInstance().saveApplistTime(time);
    }
}
