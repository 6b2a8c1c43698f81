package com.vivo.mobilead.unified.base.view.splash;

import android.util.Pair;

import com.vivo.ad.model.ActiveButton;

/**
 * Collects a finger's track over an ad and tells whether it slid far enough.
 */
public interface ISlideManager {
    void clearCoordinateArray();

    void addCoordinateArray(Pair<Float, Float> coordinate);

    double getCurrentMaxSlideDistance(ActiveButton activeButton);

    boolean isSlideDistanceReached(double distance);
}
