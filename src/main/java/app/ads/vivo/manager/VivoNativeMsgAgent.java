/*
 * Keeps only the express view per request id. The SDK's onAdReady stores the view and notifies the
 * request, and openSplash hands the stored view to the host. A close from the SDK detaches the
 * view from its parent, destroys it and marks the request closed. The SDK ad object is not stored;
 * it is created, loaded and then reached only through its listener.
 */
package app.ads.vivo.manager;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import ads.platform.base.AdCallback;
import app.ads.platform.base.AdRequest;
import app.ads.core.ActivityHolder;

/**
 * The native express agent of the ad manager: loads a native express ad of the ad SDK for a message or native
 * splash request and hands its view to the host on open.
 */
public class VivoNativeMsgAgent {
    /**
     * Views by request id, added by onAdReady and removed only by clearTimeOutAd.
     */
    private final SparseArray<VivoNativeExpressView> views = new SparseArray<>();

    public void loadMsg(final AdRequest request) {
        AdParams params = new AdParams.Builder(request.getPositionId()).build();
        new UnifiedVivoNativeExpressAd(ActivityHolder.getInstance().getActivity(), params, new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView view) {
                // Stored before the request is notified, so an immediate openSplash finds the
                // view.
                views.put(request.getId(), view);
                request.notifyAdReady(view);
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                // Nothing is stored before onAdReady, so a failed load has no entry to clear.
                request.reportLoadFailed(error.getCode() + "", error.getMsg());
            }

            @Override
            public void onAdShow(VivoNativeExpressView view) {
                request.reportShown();
            }

            @Override
            public void onAdClick(VivoNativeExpressView view) {
                request.reportClick();
            }

            @Override
            public void onAdClose(VivoNativeExpressView view) {
                // Detached only when the parent is a ViewGroup; an unattached view is skipped.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Destroys the view and drops its entry, so a later openSplash for this id reports
                // a miss.
                clearTimeOutAd(request);
                request.markClosed();
            }
        }).loadAd();
    }

    /**
     * Opens any view this agent loaded for the request, whether the request is a message or a
     * splash.
     */
    public void openSplash(AdRequest request, AdCallback callback) {
        VivoNativeExpressView view = views.get(request.getId());
        if (view == null) {
            request.reportMiss("openSplash", "no native ad loaded", "", "");
        } else if (callback == null) {
            request.reportError("openSplash", "no host", "", "");
        } else {
            // The request's type goes with the view, so the host can tell how to place it.
            callback.showAd(view, request.getType());
        }
    }

    public void clearTimeOutAd(AdRequest request) {
        VivoNativeExpressView view = views.get(request.getId());
        if (view != null) {
            view.destroy();
        }
        // Removed even when nothing was stored, which leaves the map unchanged.
        views.remove(request.getId());
    }

    // The SDK's view pauses and resumes its own video with the activity.
    public void onPause() {
    }

    public void onResume() {
    }
}
