/*
 * Each method passes the error to its format's onAdFailed and does nothing when the listener is
 * null, so callers need no null check of their own.
 */
package com.vivo.mobilead.unified.base.util;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * Hands an error to a format's listener when there is one.
 */
public class ErrorHelper {

    public static void floaticonError(UnifiedVivoFloatIconAdListener listener, VivoAdError error) {
        // A null listener drops the error silently; nothing is logged or thrown.
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    public static void interstitialError(UnifiedVivoInterstitialAdListener listener, VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    public static void rewardVideoError(UnifiedVivoRewardVideoAdListener listener, VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
