package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/**
 * The H5 light component over a video ad: its page's load, progress, close and clicks (type 1 the button).
 */
public interface LightComponentsListener {
    void onLoadFinish();

    void onClose();

    void onProgressChanged(int newProgress);

    void commonClick(int type, Analysis analysis);
}
