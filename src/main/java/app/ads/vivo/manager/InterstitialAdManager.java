/*
 * Tracks each interstitial through three maps keyed by request id. ads holds the SDK object from
 * load until cleanup, ready marks a loaded ad not yet shown, and shown marks one whose showAd was
 * called. openInterstitial moves an id from ready to shown, and the shown mark lets onAdFailed
 * tell a show failure from a load failure. Close and failure both end in clearTimeOutAd, which
 * empties all three entries.
 */
package app.ads.vivo.manager;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import ads.platform.base.AdCallback;
import app.ads.platform.base.AdRequest;
import app.ads.core.ActivityHolder;

/**
 * The interstitial agent of the ad manager: loads an interstitial of the ad SDK for a request and shows it on
 * open; the SDK shows it over the game.
 */
public class InterstitialAdManager {
    private final SparseArray<UnifiedVivoInterstitialAd> ads = new SparseArray<>();
    /**
     * Set by onAdReady and cleared on open, so each loaded ad can be opened once.
     */
    private final SparseArray<AdRequest> ready = new SparseArray<>();
    private final SparseArray<AdRequest> shown = new SparseArray<>();

    public void loadInterstitial(final AdRequest request) {
        AdParams params = new AdParams.Builder(request.getPositionId()).build();
        UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(ActivityHolder.getInstance().getActivity(), params, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                ready.put(request.getId(), request);
                request.onLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                // Read before clearTimeOutAd, which removes the shown entry; reading it afterwards
                // would always report a load failure.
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
            public void onAdClose() {
                closeAd(request);
            }
        });
        // Stored before loadAd, so the object exists, and can be destroyed, while loading is still
        // under way.
        ads.put(request.getId(), ad);
        ad.loadAd();
    }

    public void openInterstitial(AdRequest request, AdCallback callback) {
        UnifiedVivoInterstitialAd ad = ads.get(request.getId());
        // Both checks are needed: the ad object is stored at the start of loading, but only
        // onAdReady adds the ready entry.
        if (ad == null || ready.get(request.getId()) == null) {
            request.reportMiss("openInterstitial", "no interstitial loaded", "", "");
            return;
        }
        ready.remove(request.getId());
        // Marked before showAd, so a failure the SDK reports during the show is classed as a show
        // failure.
        shown.put(request.getId(), request);
        ad.showAd();
    }

    public void closeAd(AdRequest request) {
        // The ad is destroyed and its entries dropped before the request is marked closed.
        clearTimeOutAd(request);
        request.markClosed();
    }

    public void clearTimeOutAd(AdRequest request) {
        UnifiedVivoInterstitialAd ad = ads.get(request.getId());
        if (ad != null) {
            ad.destroy();
        }
        ads.remove(request.getId());
        ready.remove(request.getId());
        shown.remove(request.getId());
    }
}
