package com.vivo.mobilead.unified.base.callback;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;

/**
 * Hears the clicks on a banner ad's view: its button, its background and its close mark.
 */
public interface BannerClickListener {

    void onBtnClick(ADItemData data, Analysis analysis);

    void onBgClick(ADItemData data, Analysis analysis);

    void onCloseClick();
}
