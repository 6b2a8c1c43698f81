/*
 * Verifies the launcher's credentials through VivoUnionManager and routes the asynchronous result
 * code. Code 0 advances the step chain, code -500 sends the user to the client activity instead,
 * and any other code is reported to the launcher's callback.
 */
package com.vivo.sdkplugin.steps;

import android.app.Activity;

import com.vivo.sdkplugin.PluginLauncher;
import com.vivo.sdkplugin.command.VerifyCallback;
import com.vivo.sdkplugin.request.VerifyRequest;
import com.vivo.unionsdk.account.VivoUnionManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public class AccountVerifyStep implements PluginStep {

    @Override
    public void process(final StepContext param) {
        LOG.d(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 177));
        // The cast assumes the StepContext given to this step is a PluginLauncher; any other type
        // throws ClassCastException here.
        final PluginLauncher launcher = (PluginLauncher) param;
        String callingPkg = launcher.getActivity().getPackageName();
        // verify
        VerifyRequest verifyRequest = new VerifyRequest();
        // Four launcher values go into one map under fixed keys; ParamCheckStep rejects empty
        // values from these same getters.
        HashMap<String, String> params = new HashMap<>();
        params.put(DecryptionKt.decode(new byte[]{}, 248), launcher.getAppKey());
        params.put(StringDecoder.decode(new byte[]{}, 250), launcher.getToken());
        params.put(StringDecoder.decode(new byte[]{}, 101), launcher.getSignature());
        params.put(DecryptionKt.decode(new byte[]{}, 82), launcher.getParams());
        verifyRequest.setParams(params);

        // The result comes back through the callback, so process can return before verification
        // finishes; callingPkg is the host activity's own package.
        VivoUnionManager.getInstance().bindGameListener(verifyRequest, new VerifyCallback() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    launcher.proceed();
                } else if (code == -500) {
                    // redirect to the client activity
                    Activity act = launcher.getActivity();
                    // This map is separate from the request map above. It carries the value 1002
                    // and is used both to build the URL and as the argument to
                    // jumpToClientActivity.
                    HashMap<String, String> params = new HashMap<>();
                    params.put(StringDecoder.decode(new byte[]{}, 244), String.valueOf(1002));
                    params.put(StringDecoder.decode(new byte[]{}, 140), DecryptionKt.decode(new byte[]{}, 191));
                    String url = UrlHelpers.appendParams(DecryptionKt.decode(new byte[]{}, 229), params);
                    JumpUtils.jumpToClientActivity(act, url, act.getPackageName(), params);
                } else {
                    // Any code other than 0 or -500 ends the chain here, and the code is passed on
                    // unchanged.
                    launcher.getCallback().verifyFailed(code);
                }
            }
        }, callingPkg);
    }
}
