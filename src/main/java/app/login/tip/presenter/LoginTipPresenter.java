package app.login.tip.presenter;

/**
 * What the login-tip dialog's buttons do: confirm goes on to log in, cancel declines.
 */
public interface LoginTipPresenter {
    void onConfirm();

    void onCancel();
}
