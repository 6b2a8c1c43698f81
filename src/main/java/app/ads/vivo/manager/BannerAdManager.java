/*
 * Keeps, per request id, the SDK banner object and the view it delivers. loadBanner creates and
 * stores the ad, and the SDK's onAdReady stores the view. openBanner hands that view to the host
 * callback. A close from the SDK or from the host detaches the view and destroys the ad, and a
 * failed load destroys the ad. clearTimeOutAd is the shared cleanup that drops both entries for an
 * id.
 */
package app.ads.vivo.manager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import ads.platform.base.AdCallback;
import app.ads.platform.base.AdRequest;
import app.ads.core.ActivityHolder;

/**
 * The banner agent of the ad manager: loads a banner of the ad SDK for a request, hands its view to the host
 * on open, and takes it down on close.
 */
public class BannerAdManager {
    /**
     * Banner objects by request id, kept so clearTimeOutAd can destroy them; an entry is added
     * before loadAd and removed only in clearTimeOutAd.
     */
    private final SparseArray<UnifiedVivoBannerAd> ads = new SparseArray<>();
    /**
     * Views delivered by onAdReady; openBanner treats a missing entry as no banner loaded.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public void loadBanner(final AdRequest request) {
        AdParams params = new AdParams.Builder(request.getPositionId()).build();
        UnifiedVivoBannerAd ad = new UnifiedVivoBannerAd(ActivityHolder.getInstance().getActivity(), params, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                // Stored before the request is notified, so a host that opens at once from
                // notifyAdReady already finds the view.
                views.put(request.getId(), view);
                request.notifyAdReady(view);
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                // Destroys the ad and drops any view before reporting, so a later openBanner for
                // this id reports a miss.
                clearTimeOutAd(request);
                request.reportLoadFailed(error.getCode() + "", error.getMsg());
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
                // A close from the SDK runs the same teardown as a close from the host.
                closeBanner(request);
            }
        });
        // Overwrites any earlier entry stored under the same request id.
        ads.put(request.getId(), ad);
        ad.loadAd();
    }

    public void openBanner(AdRequest request, AdCallback callback) {
        View view = views.get(request.getId());
        if (view == null) {
            // Reported as a miss, not an error: either nothing was loaded for this id or it was
            // already cleared.
            request.reportMiss("openBanner", "no banner loaded", "", "");
        } else if (callback == null) {
            request.reportError("openBanner", "no host", "", "");
        } else {
            callback.showAd(view, request.getType());
        }
    }

    public void closeBanner(AdRequest request) {
        View view = views.get(request.getId());
        // Detached only when the parent is a ViewGroup; a view that was never attached has a null
        // parent and is left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Runs even when no view was stored, so the ad of a request that never became ready is
        // still destroyed.
        clearTimeOutAd(request);
        request.markClosed();
    }

    public void clearTimeOutAd(AdRequest request) {
        UnifiedVivoBannerAd ad = ads.get(request.getId());
        if (ad != null) {
            ad.destroy();
        }
        // Calling cleanup again for the same id finds no ad and only repeats these removals.
        ads.remove(request.getId());
        views.remove(request.getId());
    }
}
