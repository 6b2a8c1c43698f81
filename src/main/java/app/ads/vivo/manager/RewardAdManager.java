/*
 * Runs each reward video through the same three per-id maps: ads from load until cleanup, ready
 * between onAdReady and open, and shown after showAd. openVideo needs a ready ad and an activity,
 * preferring the host callback's activity, and passes that activity to showAd. A reward reaches
 * the request only through onRewardVerify. Close and failure both end in clearTimeOutAd, which
 * empties all three maps for the id.
 */
package app.ads.vivo.manager;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ads.platform.base.AdCallback;
import app.ads.interstitial.util.ActivityRefHolder;
import app.ads.platform.base.AdRequest;
import app.ads.core.ActivityHolder;

/**
 * The reward video agent of the ad manager: loads a reward video of the ad SDK for a request, plays it on open
 * in the SDK's screen, and tells the request when the reward is earned.
 */
public class RewardAdManager {
    private final SparseArray<UnifiedVivoRewardVideoAd> ads = new SparseArray<>();
    /**
     * Set by onAdReady and cleared on open, so each loaded video plays once.
     */
    private final SparseArray<AdRequest> ready = new SparseArray<>();
    private final SparseArray<AdRequest> shown = new SparseArray<>();

    public void loadVideo(final AdRequest request) {
        AdParams params = new AdParams.Builder(request.getPositionId()).build();
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(ActivityHolder.getInstance().getActivity(), params, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                ready.put(request.getId(), request);
                request.onLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                // Read before clearTimeOutAd removes the shown entry; read afterwards, every
                // failure would be reported as a load failure.
                boolean opened = shown.get(request.getId()) != null;
                clearTimeOutAd(request);
                if (opened) {
                    request.reportShowFailed(error.getCode() + "", error.getMsg());
                } else {
                    request.reportLoadFailed(error.getCode() + "", error.getMsg());
                }
            }

            @Override
            public void onAdShow() {
                request.reportShown();
            }

            @Override
            public void onAdClick() {
                request.reportClick();
            }

            @Override
            public void onRewardVerify() {
                // notifyReward is called only here, independent of onAdClose; a closed video whose
                // reward was never verified reports no reward.
                request.notifyReward();
            }

            @Override
            public void onAdClose() {
                closeVideo(request);
            }
        });
        ads.put(request.getId(), ad);
        ad.loadAd();
    }

    public void openVideo(AdRequest request, AdCallback callback) {
        UnifiedVivoRewardVideoAd ad = ads.get(request.getId());
        // The host's activity wins; with no callback, the holder's current activity is used, and
        // either can be null.
        Activity activity = callback != null ? callback.getActivity() : ActivityHolder.getInstance().getActivity();
        // The ad check comes first, so an unloaded video reports a miss even when no activity is
        // found.
        if (ad == null || ready.get(request.getId()) == null) {
            request.reportMiss("openVideo", "no reward video loaded", "", "");
        } else if (activity == null) {
            request.reportError("openVideo", "no activity", "", "");
        } else {
            ready.remove(request.getId());
            // Marked before showAd, so a failure during playback is reported as a show failure.
            shown.put(request.getId(), request);
            ad.showAd(activity);
        }
    }

    public void closeVideo(AdRequest request) {
        // Teardown runs before markClosed, so the request is closed only after the ad is
        // destroyed.
        clearTimeOutAd(request);
        request.markClosed();
    }

    public void clearTimeOutAd(AdRequest request) {
        UnifiedVivoRewardVideoAd ad = ads.get(request.getId());
        if (ad != null) {
            ad.destroy();
        }
        ads.remove(request.getId());
        ready.remove(request.getId());
        shown.remove(request.getId());
    }

    // The back key belongs to the reward video while its screen is open.
    public boolean onBackPressed() {
        Activity activity = ActivityRefHolder.getActivity();
        // True, meaning the key is taken, while the referenced activity exists and is not
        // finishing.
        return activity != null && !activity.isFinishing();
    }

    // The SDK's screen pauses and resumes its video itself.
    public void onPause() {
    }

    public void onResume() {
    }
}
