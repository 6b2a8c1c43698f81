package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/**
 * A reward video's taps besides its controls: the top card's background, and the close prompt's app card (505)
 * and its button (503).
 */
public interface RewardClickExpandListener extends RewardClickListener {
    void bannerBgClick(Analysis analysis);

    void endingBtnClick(Analysis analysis, int area);

    void endingClick(Analysis analysis, int area);
}
