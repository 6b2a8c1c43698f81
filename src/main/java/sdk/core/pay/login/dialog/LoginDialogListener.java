/*
 * Receives the player's choice from the login retry dialog.
 */
package sdk.core.pay.login.dialog;

public interface LoginDialogListener {
    void onExit();

    void onRetry();
}
