package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Hands a dialog's show on to a listener that it holds only weakly, so the dialog does not keep its owner alive.
 */
public class WeakOnShowListener<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {

    private final WeakReference<T> listener;

    public WeakOnShowListener(T listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        T target = listener.get();
        if (target != null) {
            target.onShow(dialog);
        }
    }
}
