/*
 * Checks the host app's own manifest at runtime through PackageManager: whether a named activity
 * resolves inside the app's package, and whether each permission in PermissionsGroup is requested.
 * The activity check and the group permission check throw IllegalStateException on a miss rather
 * than returning false, so callers get a crash instead of a flag. hasRegisterPermission is the
 * non-throwing lookup that the group check calls once per permission.
 */
package com.vivo.mobilead.util.exceptionself;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.vivo.mobilead.util.VADLog;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class CheckManifestUtils {

    private static String TAG = StringDecoder2.decodeString(new byte[]{}, 246);

    /**
     * 检测Activity是否注册
     * @param context 上下文
     * @param activityName 需要检测的Activity的类名
     * @return Activity是否已经注册
     */
    public static boolean hasActivityRegistered(Context context,String activityName){
        Intent intent = new Intent();
        PackageManager packageManager = context.getPackageManager();
        // The component is pinned to the app's own package, so an activity with the same class
        // name in another app never counts.
        intent.setClassName(context.getPackageName(),activityName);
        // Flags of 0 apply no filtering; a null result means the manifest declares no such
        // activity.
        ResolveInfo info = packageManager.resolveActivity(intent, 0);
        if (info == null){
            Log.i(TAG,activityName+ StringDecoder.decode(new byte[]{},91));
            // The method never returns false: a missing activity always ends in this exception.
            throw new IllegalStateException(StringDecoder.decode(new byte[]{},250)+activityName+ StringDecoder.decode(new byte[]{},162));
        }else {
            return true;
        }
    }

    /**
     * 检测AndroidManifest中是否注册了权限
     * @param permissionName 需要检测的权限名称
     * @param context 上下文
     * @return 权限是否被注册
     */
    public static boolean hasRegisterPermission(String permissionName, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // GET_PERMISSIONS is required here, or requestedPermissions is not filled in.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] strings = packageInfo.requestedPermissions;
            // requestedPermissions is null when the manifest requests no permissions, which falls
            // through to false.
            if (strings!=null){
                for (String s : strings) {
                    // Exact, case-sensitive match on the full permission name.
                    if ((s.equals(permissionName))){
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a failed package lookup, is only logged and then treated as not
            // registered.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检测AndroidManifest中是否注册了广告所需权限
     * @param context 上下文
     */
    public static void isPermissionRegistered(Context context){
        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();
        // The first permission missing from the manifest throws, so later entries are not checked.
        for (String permissionName:PermissionsGroup.persionGroups){
            if (!hasRegisterPermission(permissionName,context)){
                VADLog.i(TAG, StringDecoder.decode(new byte[]{},75));
                throw new IllegalStateException(StringDecoder2.decodeString(new byte[]{},77)+permissionName+ StringDecoder.decode(new byte[]{},217));
            }else {
                //注册了权限还需要进一步判断该权限是否被用户手动关闭了
                //PackageManager.PERMISSION_DENIED 表示未授权
                if (Build.VERSION.SDK_INT >= 23 && PackageManager.PERMISSION_DENIED == pm.checkPermission(permissionName, pkgName)) {
                    // An ungranted permission is only logged; unlike a missing manifest entry it
                    // does not stop the loop.
                    VADLog.i(TAG, StringDecoder2.decodeString(new byte[]{},176)+permissionName);
                }
            }
        }
    }
}
