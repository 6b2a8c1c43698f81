/*
 * Reports whether the installed app version differs from the one last saved in preferences, and
 * saves the current one. getVersionCode reads the package info and caches code and name in static
 * fields, which isVersionChanged and saveVersion then read. A missing stored entry counts as a
 * change.
 */
package app.versioncheck;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import app.util.PreferenceUtil;

public class VersionCheck {
    public static String versionName = "";
    /**
     * The value -1 means not yet read, so getVersionCode queries the package manager again while
     * it stays -1.
     */
    public static long versionCode = -1;

    /**
     * 版本是否更改
     */
    public static boolean isVersionChanged(Context context) {
        if (PreferenceUtil.contains(DecryptionKt.decryptWithKey(new byte[]{}, 147), "") && PreferenceUtil.contains(StringDecoder.decode(new byte[]{}, 240), "")) {
            // This call must come before the name comparison below, since versionName is filled in
            // only by getVersionCode.
            long currentCode = getVersionCode(context);
            long preCode = PreferenceUtil.getLong(DecryptionKt.decryptWithKey(new byte[]{}, 109), "", -1);
            String preName = PreferenceUtil.getString(StringDecoder.decode(new byte[]{}, 253), "", "");
            // A difference in either value counts as a change, for example stored code 5 against
            // installed code 6 returns true.
            if (currentCode != preCode || !versionName.equals(preName)) {
                return true;
            }
        } else {
            // 尚未保存和校验版本！
            return true;
        }
        return false;
    }

    /**
     * 保存版本
     */
    public static void saveVersion(Context context) {
        PreferenceUtil.putLong(StringDecoder.decode(new byte[]{}, 68), "", getVersionCode(context));
        PreferenceUtil.putString(StringDecoder.decode(new byte[]{}, 253), "", versionName);
    }

    @SuppressWarnings("deprecation")
    public static long getVersionCode(Context context) {
        // After a successful lookup the cached value is reused; after a failed one it stays -1, so
        // the next call tries again.
        if (versionCode == -1) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
                // API 28 and later expose the long version code; older releases only have the int
                // field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    versionCode = packInfo.getLongVersionCode();
                else
                    versionCode = packInfo.versionCode;
                versionName = packInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }

        return versionCode;
    }
}
