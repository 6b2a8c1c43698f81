/*
 * Runs two startup checks: one may start a background configuration check, and the other fails
 * fast when two SDK interfaces are not at their expected names.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.VivoUnionManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.security.crypto.DecryptionKt;
import app.security.crypto.strings.codec.StringDecoder;

public class SdkStartupChecker {
    public static void startDynamicCheck(Context context) {
        // Proceeds only when self-check is enabled on the manager and Helpers reports no dynamic
        // environment.
        if (VivoUnionManager.getInstance().isSelfCheck() && !Helpers.isDynamicEnv()) {
            String message = DecryptionKt.decryptWithKey(new byte[]{}, 55) + Helpers.isDynamicEnv();
            LOG.i(StringDecoder.decode(new byte[]{}, 207), message);
            // ConfigChecker gets the caller's context and runs on a worker thread, so this method
            // returns at once.
            ThreadUtils.runOnWorkerThread(new ConfigChecker(context));
        }
    }

    public static void verifyInterfaces() {
        String canonicalName = ISdkClient.class.getCanonicalName();
        boolean equals = TextUtils.equals(DecryptionKt.decryptWithKey(new byte[]{}, 229), canonicalName);
        String policyCanonicalName = IClientPolicy.class.getCanonicalName();
        boolean policyEquals = TextUtils.equals(DecryptionKt.decryptWithKey(new byte[]{}, 208), policyCanonicalName);
        // Throws if either interface's canonical name differs from its expected string, for
        // example after the classes were renamed or moved to another package.
        if (!equals || !policyEquals) {
            throw new RuntimeException(DecryptionKt.decryptWithKey(new byte[]{}, 190));
        }
    }
}
