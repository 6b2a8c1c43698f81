package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/**
 * The close prompt's taps on an interactive reward ad (material 44): its app card (505), button (503) or quit (504).
 */
public interface InteractiveRetainClickListener {
    void onClick(Analysis analysis, int area);
}
