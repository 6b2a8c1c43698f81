/*
 * Decides from an Authenticator ability check whether the chain may continue or the user must be
 * sent to the client activity.
 */
package com.vivo.sdkplugin.steps;

import android.app.Activity;

import com.vivo.sdkplugin.PluginLauncher;
import com.vivo.unionsdk.account.Authenticator;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public class RedirectStep implements PluginStep {

    private void redirectToClient(StepContext fromStepContext) {
        // The cast to PluginLauncher throws ClassCastException if the context is any other type.
        Activity activity = ((PluginLauncher) fromStepContext).getActivity();
        HashMap<String, String> params = new HashMap<>();
        // The 1002 entry matches the value AccountVerifyStep sends when verification returns -500.
        params.put(StringDecoder.decode(new byte[]{}, 250), String.valueOf(1002));
        params.put(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 170));
        String url = UrlHelpers.appendParams(DecryptionKt.decode(new byte[]{}, 237), params);
        JumpUtils.jumpToClientActivity(activity, url, activity.getPackageName(), params);
    }

    @Override
    public void process(StepContext param) {
        LOG.d(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 247));

        // A true result proceeds; false redirects and leaves the chain stopped, with no failure
        // callback.
        boolean checkVersion = Authenticator.getInstance().checkApkAbility2
                (DecryptionKt.decode(new byte[]{}, 197));
        if (checkVersion) {
            LOG.d(DecryptionKt.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 69));
            param.proceed();
        } else {
            // redirect
            LOG.d(DecryptionKt.decode(new byte[]{}, 57), DecryptionKt.decode(new byte[]{}, 220));
            redirectToClient(param);
        }
    }
}
