package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.VivoAdError;

/**
 * What the splash ad view reports to its ad: clicks on its parts, its interactions, its show, skip, time-out and failure.
 */
public interface SplashClickListener {
    void btnClick(ADItemData adItemData, Analysis analysis);

    void fiveClick(ADItemData adItemData, Analysis analysis, boolean areaClick);

    void onWipeClick(ADItemData adItemData, Analysis analysis);

    void onShake(Analysis analysis);

    void onSlide(View view, Analysis analysis);

    void onAdShow();

    void onAdFailed(VivoAdError vivoAdError);

    void skipAd();

    void timeOver();
}
