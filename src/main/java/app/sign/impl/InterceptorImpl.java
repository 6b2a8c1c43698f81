/*
 * Registers a non-null ActivityHolder callback with the AccountManager singleton and ignores a
 * null argument.
 */
package app.sign.impl;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.base.core.callback.account.holder.ActivityHolder;
import app.task.callback.Interceptor;
import account.vivo.AccountManager;

@ServiceImpl
public class InterceptorImpl implements Interceptor {

    @Override
    public void intercept(ActivityHolder apolloCallback) {
        if (apolloCallback == null) {
            return;
        }
        // Each call adds the holder again; duplicates are not checked here.
        AccountManager.getInstance()
                .addCallback(apolloCallback);
    }
}
