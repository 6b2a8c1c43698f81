package com.vivo.mobilead.unified.base.view.splash;

import android.view.View;

import com.vivo.mobilead.model.Analysis;

/**
 * The interactions of an ad's action button besides a click: a shake of the phone and a slide over the ad.
 */
public interface InteractionListener {
    void onShake(Analysis analysis);

    void onSlide(View view, Analysis analysis);
}
