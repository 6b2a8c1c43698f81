package app.sdk.base.core.callback.account.holder;

import app.callback.account.StringResultListener;

/** Waits for the signed-in account's openId. */
public interface ActivityHolder extends StringResultListener {
}
