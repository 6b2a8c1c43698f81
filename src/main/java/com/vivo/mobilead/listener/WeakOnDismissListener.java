package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
<<<<<<< HEAD
 * A dialog's dismiss listener that holds its target weakly, so that the dialog does not keep the target alive.
 */
public class WeakOnDismissListener<T extends DialogInterface.OnDismissListener> implements DialogInterface.OnDismissListener {

    private final WeakReference<T> target;

    public WeakOnDismissListener(T target) {
        this.target = new WeakReference<>(target);
=======
 * Hands a dialog's dismiss on to a listener that it holds only weakly, so the dialog does not keep its owner alive.
 */
public class WeakOnDismissListener<T extends DialogInterface.OnDismissListener> implements DialogInterface.OnDismissListener {

    private final WeakReference<T> listener;

    public WeakOnDismissListener(T listener) {
        this.listener = new WeakReference<>(listener);
>>>>>>> adsdk-glue
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
<<<<<<< HEAD
        T listener = target.get();
        if (listener != null) {
            listener.onDismiss(dialog);
=======
        T target = listener.get();
        if (target != null) {
            target.onDismiss(dialog);
>>>>>>> adsdk-glue
        }
    }
}
