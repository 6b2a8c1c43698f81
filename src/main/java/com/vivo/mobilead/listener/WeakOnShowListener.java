package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * A dialog's show listener that holds its target weakly, so that the dialog does not keep the target (often the
 * screen or another dialog) alive.
 */
public class WeakOnShowListener<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {

    private final WeakReference<T> target;

    public WeakOnShowListener(T target) {
        this.target = new WeakReference<>(target);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        T listener = target.get();
        if (listener != null) {
            listener.onShow(dialog);
        }
    }
}
