package com.vivo.mobilead.lottie;

/**
 * Replaces the texts of a Lottie animation's text layers.
 */
public class TextDelegate extends com.airbnb.lottie.TextDelegate {

    public TextDelegate(LottieAnimationView animationView) {
        super(animationView);
    }
}
