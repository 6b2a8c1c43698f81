/*
 * Each loader returns a task that parses only when it runs, synchronously through Lottie, and
 * wraps the result in the SDK's composition type.
 */
package com.vivo.mobilead.lottie;

import com.airbnb.lottie.LottieResult;

import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Loads Lottie animations from a JSON stream or a zip (JSON and its images) through Lottie (com.airbnb.lottie).
 */
public class LottieCompositionFactory {

    public static LottieTask<LottieComposition> fromJsonInputStream(final InputStream stream, final String cacheKey) {
        // The stream and the cache key are captured here and read later, when the task runs.
        return new LottieTask<>(() -> wrap(com.airbnb.lottie.LottieCompositionFactory.fromJsonInputStreamSync(stream, cacheKey)));
    }

    public static LottieTask<LottieComposition> fromZipStream(final ZipInputStream stream, final String cacheKey) {
        return new LottieTask<>(() -> wrap(com.airbnb.lottie.LottieCompositionFactory.fromZipStreamSync(stream, cacheKey)));
    }

    private static LottieResult<LottieComposition> wrap(LottieResult<com.airbnb.lottie.LottieComposition> result) {
        // Keeps the value when there is one; otherwise it carries Lottie's exception over, so
        // listeners see the same failure.
        if (result.getValue() != null) {
            return new LottieResult<>(new LottieComposition(result.getValue()));
        }
        return new LottieResult<>(result.getException());
    }
}
