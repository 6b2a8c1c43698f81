package app.task.callback;

import app.core.base.registry.provider.key.ServiceKey;
import app.sdk.base.core.callback.account.holder.ActivityHolder;

/** A sign-in service: it takes a holder that waits for the account's openId. */
public interface Interceptor extends ServiceKey {
    void intercept(ActivityHolder holder);
}
