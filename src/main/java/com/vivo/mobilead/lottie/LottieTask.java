package com.vivo.mobilead.lottie;

import com.airbnb.lottie.LottieResult;

import java.util.concurrent.Callable;

/**
 * A Lottie load that runs on Lottie's executor and hands its result to its listeners on the main thread.
 */
public class LottieTask<T> extends com.airbnb.lottie.LottieTask<T> {

    public LottieTask(Callable<LottieResult<T>> runnable) {
        super(runnable);
    }
}
