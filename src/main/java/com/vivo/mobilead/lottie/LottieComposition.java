package com.vivo.mobilead.lottie;

/**
 * A parsed Lottie animation, as Lottie (com.airbnb.lottie) parsed it.
 */
public class LottieComposition {
    private final com.airbnb.lottie.LottieComposition composition;

    public LottieComposition(com.airbnb.lottie.LottieComposition composition) {
        this.composition = composition;
    }

    public com.airbnb.lottie.LottieComposition getComposition() {
        return composition;
    }
}
