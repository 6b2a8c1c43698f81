/*
 * One recorder object serves all three listener interfaces, so any callback name they have in
 * common is handled by a single method whatever ad type calls it. The strings arrive in call
 * order, so a test can compare the whole sequence at once.
 */
package com.vivo.mobilead;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.List;

/** The ad tests' listener of the reward, interstitial and float icon ads: it writes each event in the list. */
public class AdEventRecorder implements UnifiedVivoRewardVideoAdListener, UnifiedVivoInterstitialAdListener,
        UnifiedVivoFloatIconAdListener {

    /**
     * Supplied and owned by the caller; the recorder only appends and never clears it.
     */
    private final List<String> events;

    public AdEventRecorder(List<String> events) {
        this.events = events;
    }

    @Override
    public void onAdReady() {
        events.add("ready");
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        // Only the error's code is kept, after the word failed and a space.
        events.add("failed " + error.getCode());
    }

    @Override
    public void onAdClick() {
        events.add("click");
    }

    @Override
    public void onAdShow() {
        events.add("show");
    }

    @Override
    public void onAdClose() {
        events.add("close");
    }

    @Override
    public void onRewardVerify() {
        events.add("reward");
    }
}
