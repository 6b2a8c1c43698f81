package com.vivo.mobilead.lottie;

/**
 * Gives a Lottie animation the typefaces of its text layers.
 */
public class FontAssetDelegate extends com.airbnb.lottie.FontAssetDelegate {
}
