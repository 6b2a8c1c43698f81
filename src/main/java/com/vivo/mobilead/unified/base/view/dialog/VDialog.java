package com.vivo.mobilead.unified.base.view.dialog;

import android.content.DialogInterface;

import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;

/**
 * A dialog over a playing video, filled from its data, that reports the areas clicked on it.
 */
public interface VDialog<T> {
    void bindData(T data);

    void setAreaClickListener(DialogAreaClickListener dialogAreaClickListener);

    void setDismissListener(DialogInterface.OnDismissListener onDismissListener);

    void setShowListener(DialogInterface.OnShowListener onShowListener);

    void show();

    void dismiss();
}
