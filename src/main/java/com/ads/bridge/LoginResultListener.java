/*
 * Forwards a login result to the callback held by the enclosing object, reporting failure with an
 * empty message when the result is null and doing nothing when no callback is set.
 */
package com.ads.bridge;

import java.util.HashMap;

import app.core.login.ActivityHolder;
import app.core.login.LoginResult;

public class LoginResultListener implements ActivityHolder {
    public final /* synthetic */ VelmeTro$46 outer;

    public LoginResultListener(VelmeTro$46 outerInstance) {
        this.outer = outerInstance;
    }

    @Override
    public void onResult(LoginResult result) {
        if (this.outer.val$callBack != null) {
            if (result != null) {
                result.putExtras(new HashMap<>());
                throw null;
            }
            this.outer.val$callBack.onResult(false, "");
        }
    }
}
