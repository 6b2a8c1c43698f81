package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Hands a dialog's dismiss on to a listener that it holds only weakly, so the dialog does not keep its owner alive.
 */
public class WeakOnDismissListener<T extends DialogInterface.OnDismissListener> implements DialogInterface.OnDismissListener {

    private final WeakReference<T> listener;

    public WeakOnDismissListener(T listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        T target = listener.get();
        if (target != null) {
            target.onDismiss(dialog);
        }
    }
}
