/*
 * Shows a centred login prompt that neither Back nor an outside touch can close, so its two
 * buttons are the only way out. Both confirm and cancel are forwarded to the LoginTipPresenter set
 * by setPresenter. Only cancel also closes the dialog, and only when a presenter is set.
 */
package app.login.tip;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.jh.bjhcr.vivo.R;

import app.login.tip.presenter.LoginTipPresenter;

/**
 * 要求登录提示弹窗
 */
public class LoginTipDialog extends Dialog implements View.OnClickListener {

    public LoginTipPresenter presenter;

    public LoginTipDialog(@NonNull Context context) {
        // Uses the dialog's own style when no theme is given.
        this(context, R.style.LoginTipDialog);
    }

    public LoginTipDialog(@NonNull Context context, int theme) {
        super(context, theme);

        // Layout and listeners are set in the constructor, so the buttons are wired as soon as the
        // dialog exists.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.activity_login_tip);
        this.findViewById(R.id.btn_confirm).setOnClickListener(LoginTipDialog.this);
        this.findViewById(R.id.btn_cancel).setOnClickListener(LoginTipDialog.this);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setPresenter(LoginTipPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Left empty so the Back key does not cancel the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false without calling the superclass, which skips Dialog's own touch handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Confirm leaves the dialog showing; closing it is up to the presenter.
            if (presenter != null) {
                presenter.onConfirm();
            }

        } else if (v.getId() == R.id.btn_cancel) {
            if (presenter != null) {
                presenter.onCancel();
                // Dismisses only after onCancel returns, and only if still showing, so a presenter
                // that already closed it causes no second dismiss.
                if (isShowing()) {
                    dismiss();
                }
            }

        }
    }
}
