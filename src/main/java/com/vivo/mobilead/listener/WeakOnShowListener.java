package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
<<<<<<< HEAD
 * A dialog's show listener that holds its target weakly, so that the dialog does not keep the target (often the
 * screen or another dialog) alive.
 */
public class WeakOnShowListener<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {

    private final WeakReference<T> target;

    public WeakOnShowListener(T target) {
        this.target = new WeakReference<>(target);
=======
 * Hands a dialog's show on to a listener that it holds only weakly, so the dialog does not keep its owner alive.
 */
public class WeakOnShowListener<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {

    private final WeakReference<T> listener;

    public WeakOnShowListener(T listener) {
        this.listener = new WeakReference<>(listener);
>>>>>>> adsdk-glue
    }

    @Override
    public void onShow(DialogInterface dialog) {
<<<<<<< HEAD
        T listener = target.get();
        if (listener != null) {
            listener.onShow(dialog);
=======
        T target = listener.get();
        if (target != null) {
            target.onShow(dialog);
>>>>>>> adsdk-glue
        }
    }
}
