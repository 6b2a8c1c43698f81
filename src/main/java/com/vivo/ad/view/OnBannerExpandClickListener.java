package com.vivo.ad.view;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;

/**
 * Clicks on a reward video's banner card: its button and its background, with the click area.
 */
public interface OnBannerExpandClickListener {
    void onBtnClick(ADItemData adItemData, Analysis analysis, int area);

    void onBgClick(ADItemData adItemData, Analysis analysis, int area);
}
