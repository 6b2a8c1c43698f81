package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * The host's listener on a self-rendered native ad: the loaded ads' data to render, or the error; then the show and
 * the click of a registered ad.
 */
public interface NativeAdListener {

    void onADLoaded(List<NativeResponse> responses);

    void onNoAD(AdError adError);

    void onClick(NativeResponse response);

    void onAdShow(NativeResponse response);
}
