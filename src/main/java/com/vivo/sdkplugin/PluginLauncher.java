/*
 * Chains three steps through the StepContext that each step receives. Start resets the index and
 * calls proceed, and each call of proceed runs the next step, which calls proceed again to go on;
 * a step that does not call it ends the chain. After the last step, proceed tells the
 * Authenticator the check passed. The launcher carries the caller's activity, keys, token and
 * callback for the steps to read.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.steps.AccountVerifyStep;
import com.vivo.sdkplugin.steps.ParamCheckStep;
import com.vivo.sdkplugin.steps.PluginStep;
import com.vivo.sdkplugin.steps.RedirectStep;
import com.vivo.sdkplugin.steps.StepContext;
import com.vivo.unionsdk.account.Authenticator;
import com.vivo.unionsdk.open.AuthenticCallback;

/** Runs the authentication steps in order: parameters, service ability, account verification; then reports success. */
public class PluginLauncher implements StepContext {
    private final PluginStep[] steps = {new ParamCheckStep(), new RedirectStep(), new AccountVerifyStep()};
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appKey;
    private final String signature;
    private final String params;
    private final String token;
    /**
     * Index of the next step to run; start resets it to 0, so a launcher can be run again.
     */
    private int next;

    private PluginLauncher(AuthenticCallback callback, Activity activity, String appKey, String signature, String params, String token) {
        this.callback = callback;
        this.activity = activity;
        this.appKey = appKey;
        this.signature = signature;
        this.params = params;
        this.token = token;
    }

    public static PluginLauncher create(AuthenticCallback callback, Activity activity, String appKey, String signature, String params, String token) {
        return new PluginLauncher(callback, activity, appKey, signature, params, token);
    }

    public void start() {
        next = 0;
        proceed();
    }

    @Override
    public void proceed() {
        // With three steps, calls one to three run them and the fourth reports success.
        if (next < steps.length) {
            steps[next++].process(this);
        } else {
            Authenticator.getInstance().notifyVerified();
        }
    }

    public Activity getActivity() { return activity; }
    public String getAppKey() { return appKey; }
    public String getToken() { return token; }
    public String getSignature() { return signature; }
    public String getParams() { return params; }
    public AuthenticCallback getCallback() { return callback; }
}
