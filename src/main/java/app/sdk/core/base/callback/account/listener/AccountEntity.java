package app.sdk.core.base.callback.account.listener;

/** A signed-in account of a channel. */
public interface AccountEntity {
}
