/*
 * Checks that the launcher holds an app key, activity, callback, token, signature and params
 * before letting the chain continue.
 */
package com.vivo.sdkplugin.steps;

import android.text.TextUtils;

import com.vivo.sdkplugin.PluginLauncher;
import com.vivo.unionsdk.account.Authenticator;
import com.vivo.unionsdk.utils.LOG;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public class ParamCheckStep implements PluginStep {

    @Override
    public void process(StepContext param) {
        LOG.d(DecryptionKt.decode(new byte[]{}, 171), DecryptionKt.decode(new byte[]{}, 28));
        final PluginLauncher launcher = (PluginLauncher) param;
        // An empty string means no check failed; each failing branch replaces it with a message.
        String error = "";
        // The checks run in this order and stop at the first failure, so only one missing item is
        // reported per call.
        if (TextUtils.isEmpty(launcher.getAppKey())) {
            error = StringDecoder.decode(new byte[]{}, 226);
        } else if (launcher.getActivity() == null) {
            error = DecryptionKt.decode(new byte[]{}, 27);
        } else if (launcher.getCallback() == null) {
            error = DecryptionKt.decode(new byte[]{}, 250);
        } else if (TextUtils.isEmpty(launcher.getToken())) {
            error = DecryptionKt.decode(new byte[]{}, 117);
        } else if (TextUtils.isEmpty(launcher.getSignature())) {
            error = DecryptionKt.decode(new byte[]{}, 119);
        } else if (TextUtils.isEmpty(launcher.getParams())) {
            error = DecryptionKt.decode(new byte[]{}, 116);
        }

        if (TextUtils.isEmpty(error)) {
            // param valid proceed
            LOG.i(StringDecoder.decode(new byte[]{}, 250), DecryptionKt.decode(new byte[]{}, 185));
            param.proceed();
        } else {
            LOG.i(DecryptionKt.decode(new byte[]{}, 136), DecryptionKt.decode(new byte[]{}, 163) + error);
            // Failure is reported through Authenticator with code 100 rather than through the
            // launcher's callback, and the chain is not advanced.
            Authenticator.getInstance().notifyFailed(100);
        }
    }
}
