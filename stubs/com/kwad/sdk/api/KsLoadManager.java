// Stand-in for the Kuaishou (KS) ad SDK: the ad loader; each load answers on the main thread with an ad built from the scene.
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {

    /** The error a scene without a position gets. */
    public static final int ERROR_NO_POSITION = 40003;

    KsLoadManager() {
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        StandInAd.post(() -> {
            // Only the position is checked here, and any positive one gets a single ad at once,
            // while the real SDK requests ads over the network and can answer a valid scene with
            // an error.
            if (scene.getPosId() <= 0) {
                listener.onError(ERROR_NO_POSITION, "no position");
            } else {
                listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd(scene.getPosId())));
            }
        });
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        StandInAd.post(() -> {
            if (scene.getPosId() <= 0) {
                listener.onError(ERROR_NO_POSITION, "no position");
            } else {
                listener.onNativeAdLoad(Collections.singletonList(new StandInNativeAd(scene.getPosId())));
            }
        });
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        StandInAd.post(() -> {
            if (scene.getPosId() <= 0) {
                listener.onError(ERROR_NO_POSITION, "no position");
            } else {
                // The count is always 1 here, before the ad is handed over.
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.getPosId()));
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        StandInAd.post(() -> {
            if (scene.getPosId() <= 0) {
                listener.onError(ERROR_NO_POSITION, "no position");
            } else {
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd(scene.getPosId())));
            }
        });
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        StandInAd.post(() -> {
            if (scene.getPosId() <= 0) {
                listener.onError(ERROR_NO_POSITION, "no position");
            } else {
                listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(scene.getPosId())));
            }
        });
    }
}
