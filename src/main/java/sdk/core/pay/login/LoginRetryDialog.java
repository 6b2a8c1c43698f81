/*
 * Builds a two-button alert on the first show and reuses it on later calls. The retry button calls
 * the listener's onRetry and the exit button calls onExit. setListener must be called before the
 * player taps a button.
 */
package sdk.core.pay.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jh.bjhcr.vivo.R;

import sdk.core.pay.login.dialog.LoginDialogListener;

/** Shown when the player cancels the login that the game needs: log in again, or leave the game. */
public class LoginRetryDialog {
    private final Context context;
    /**
     * The click handlers read this field at tap time, so a later setListener redirects the taps
     * even on a dialog that is already built.
     */
    private LoginDialogListener listener;
    private AlertDialog dialog;

    public LoginRetryDialog(Context context) {
        this.context = context;
    }

    public void setListener(LoginDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The dialog is built only on the first show and then kept, so repeated calls show the
        // same dialog instead of stacking new ones.
        if (dialog == null) {
            // Not cancellable: back or an outside tap cannot close it, so the player must choose
            // one of the two buttons.
            dialog = new AlertDialog.Builder(context)
                    .setMessage(R.string.pay_login_retry_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.pay_login_retry, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            listener.onRetry();
                        }
                    })
                    .setNegativeButton(R.string.pay_login_exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            listener.onExit();
                        }
                    })
                    .create();
        }
        dialog.show();
    }
}
