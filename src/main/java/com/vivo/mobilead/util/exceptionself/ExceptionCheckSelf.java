/*
 * Runs the ad SDK's self-checks from a lazily created singleton. init checks permissions, then
 * activity registration, then an integer read from the application's meta-data. Any failing check
 * throws IllegalStateException, so the checks after it never run. The first two checks delegate to
 * CheckManifestUtils.
 */
package com.vivo.mobilead.util.exceptionself;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.mobilead.util.VADLog;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * 异常情况自查
 */
public class ExceptionCheckSelf implements IExceptionSelf{

    private static final String TAG = null;
    private static final String WEBVIEW_ACTIVITY_NAME = null;

    private ExceptionCheckSelf(){

    }

    /**
     * volatile makes double-checked locking work, so other threads never see a partly built
     * instance.
     */
    private static volatile ExceptionCheckSelf exceptionCheckSelf;

    public static ExceptionCheckSelf getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two racing
        // threads from each creating one.
        if (exceptionCheckSelf == null){
            synchronized (ExceptionCheckSelf.class){
                if (exceptionCheckSelf == null){
                    exceptionCheckSelf = new ExceptionCheckSelf();
                }
            }
        }
        return exceptionCheckSelf;
    }

    /**
     * Order matters: a throw from an earlier check ends init before the later checks.
     */
    public void init(Context context){
        checkPermissions(context);
        checkActivityHasRegistered(context);
        checkSdkCodeIllegal(context);
    }

    @Override
    public boolean checkActivityHasRegistered(Context context) {
        return CheckManifestUtils.hasActivityRegistered(context,StringDecoder.decode(new byte[]{},75));
    }

    @Override
    public void checkPermissions(Context context) {
        CheckManifestUtils.isPermissionRegistered(context);
    }

    private void checkSdkCodeIllegal(Context context) {
        // 校验SDK合法性
        boolean isException = false;
        int metaCode = -1;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // An absent key yields 0; a null metaData bundle makes this call throw, which the
            // catch below handles.
            metaCode = applicationInfo.metaData.getInt(StringDecoder2.decodeString(new byte[]{},87), 0);
            VADLog.i(StringDecoder2.decodeString(new byte[]{},123), StringDecoder.decode(new byte[]{},201) + metaCode);
        } catch (Exception e) {
            // A failed lookup is only logged, and the code comparison below is skipped rather than
            // failed.
            isException = true;
            VADLog.i(StringDecoder2.decodeString(new byte[]{},94), StringDecoder2.decodeString(new byte[]{},123));
        }
        // Throws when the read succeeded but the value is not 6110, including the default 0 when
        // the key is absent.
        if(!isException && metaCode != 6110){
            VADLog.i(StringDecoder2.decodeString(new byte[]{},126), StringDecoder2.decodeString(new byte[]{},109));
            throw new IllegalStateException(StringDecoder2.decodeString(new byte[]{},76));
        }
    }

}
