package com.vivo.mobilead.lottie;

/**
 * The result of a Lottie task: a composition, or the failure.
 */
public interface LottieListener<T> extends com.airbnb.lottie.LottieListener<T> {
}
