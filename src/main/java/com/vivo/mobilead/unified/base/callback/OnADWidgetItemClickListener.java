package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.Analysis;

/**
 * Receives a click on an ad's view with where and how it was clicked.
 */
public interface OnADWidgetItemClickListener {
    void onClick(View view, Analysis analysis);
}
