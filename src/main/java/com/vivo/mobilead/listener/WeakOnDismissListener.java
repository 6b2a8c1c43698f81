package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * A dialog's dismiss listener that holds its target weakly, so that the dialog does not keep the target alive.
 */
public class WeakOnDismissListener<T extends DialogInterface.OnDismissListener> implements DialogInterface.OnDismissListener {

    private final WeakReference<T> target;

    public WeakOnDismissListener(T target) {
        this.target = new WeakReference<>(target);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        T listener = target.get();
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
