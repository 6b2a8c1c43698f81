/*
 * Loads, shows and closes floating icon ads, one per request id, through the Vivo ad SDK.
 * loadIconAD builds an ad with a listener bound to its request, stores it in iconAdArray and
 * starts loading. Once an ad reports ready, canLoadIconAD blocks further loads; the latest blocked
 * request waits in pendingRequest and is loaded when the current icon closes. openIconAd reads
 * placement from the request config and shows the stored ad. The listener's callbacks report each
 * step back to the request, and onDestroy releases every stored ad.
 */
package ad.nativeexpress.callback;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import ads.platform.base.AdCallback;
import app.ads.platform.base.AdRequest;
import app.ads.core.ActivityHolder;
import app.util.Logger;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public class FloatIconAdManager {
    private static final String TAG = null;
    /**
     * Maps request id to its ad; an entry is added in loadIconAD and removed on close, failure,
     * timeout clearing or onDestroy.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    /**
     * Set just before showAd and cleared on close; onAdFailed reads it to tell a show failure from
     * a load failure.
     */
    private boolean adOpened;
    /**
     * False from onAdReady until the icon closes or a failure arrives.
     */
    private boolean canLoadIconAD = true;
    /**
     * Holds at most one deferred request; a later deferred request replaces an earlier one.
     */
    private AdRequest pendingRequest;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;

    public FloatIconAdManager() {
    }

    /**
     * Does nothing when the id has no stored ad.
     */
    public void clearTimeOutAd(AdRequest request) {
        UnifiedVivoFloatIconAd iconAd = this.iconAdArray.get(request.getId());
        if (iconAd != null) {
            iconAd.destroy();
            this.iconAdArray.remove(request.getId());
        }
    }

    public void closeIconAd(AdRequest request) {
        UnifiedVivoFloatIconAd iconAd = this.iconAdArray.get(request.getId());

        // Without a stored ad, only an error is reported: the request is not marked closed and the
        // load gate stays as it was.
        if (iconAd == null) {
            request.reportError(StringDecoder.decode(new byte[]{}, 23), DecryptionKt.decryptWithKey(new byte[]{}, 62), "", "");
            return;
        }

        request.markClosed();

        iconAd.destroy();
        this.iconAdArray.remove(request.getId());
        // The gate reopens before the pending request is replayed, so loadIconAD starts it instead
        // of deferring it again.
        this.canLoadIconAD = true;
        if (this.pendingRequest != null) {
            AdRequest pending = this.pendingRequest;
            // Cleared before the call so the same request is not replayed on the next close.
            this.pendingRequest = null;

            loadIconAD(pending);
        }
    }

    public void loadIconAD(AdRequest request) {
        if (!this.canLoadIconAD) {
            // Deferred requests are not queued; only the most recent one is kept.
            this.pendingRequest = request;
            return;
        }
        AdParams adParams = new AdParams.Builder(request.getPosId()).build();
        UnifiedVivoFloatIconAd ad = new UnifiedVivoFloatIconAd(ActivityHolder.getInstance().getActivity(), adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 222), DecryptionKt.decryptWithKey(new byte[]{}, 238) + request.getId());
                // Any load started after this point is deferred until close or failure.
                FloatIconAdManager.this.canLoadIconAD = false;

                request.onLoaded();
                request.markLoaded();
            }

            @Override
            public void onAdShow() {
                Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 137));

                request.reportShown();
                request.markShown();
            }

            @Override
            public void onAdClick() {
                Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 50), DecryptionKt.decryptWithKey(new byte[]{}, 217));
                request.reportClick();

            }

            @Override
            public void onAdClose() {
                Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 60), DecryptionKt.decryptWithKey(new byte[]{}, 120));
                // Reset before closeIconAd, which destroys the ad and may start the pending
                // request.
                FloatIconAdManager.this.adOpened = false;
                FloatIconAdManager.this.closeIconAd(request);
            }

            @Override
            public void onAdFailed(VivoAdError e) {
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 25) + e.getCode() + DecryptionKt.decryptWithKey(new byte[]{}, 47) + e.getMsg());
                // Reopens the gate so the next load can proceed; an ad that failed is no longer
                // found by openIconAd or closeIconAd.
                FloatIconAdManager.this.iconAdArray.remove(request.getId());
                FloatIconAdManager.this.canLoadIconAD = true;
                // Example: if openIconAd already ran, the failure is reported as a show failure
                // and the request is closed; otherwise it counts as a load failure.
                if (FloatIconAdManager.this.adOpened) {
                    request.reportShowFailed(e.getCode() + "", e.getMsg());

                    request.markClosed();
                } else {
                    request.reportLoadFailed(e.getCode() + "", e.getMsg());
                }
            }
        });
        // Stored before loading so openIconAd and closeIconAd can find the ad by id.
        this.iconAdArray.put(request.getId(), ad);
        ad.loadAd();
    }

    public void onDestroy() {
        int i = 0;
        while (i < this.iconAdArray.size()) {
            UnifiedVivoFloatIconAd iconAd = this.iconAdArray.valueAt(i);
            if (iconAd != null) {
                iconAd.destroy();
            }
            i++;
        }
        this.iconAdArray.clear();
    }

    /**
     * Checks run in order (missing callback, missing activity, no stored ad); the first one that
     * fails reports an error and nothing is shown.
     */
    public void openIconAd(final AdRequest request, AdCallback callback) {
        UnifiedVivoFloatIconAd iconAd = this.iconAdArray.get(request.getId());
        if (callback == null) {
            request.reportError(DecryptionKt.decryptWithKey(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 126), "", "");
        } else if (callback.getActivity() == null) {
            request.reportError(DecryptionKt.decryptWithKey(new byte[]{}, 89), DecryptionKt.decryptWithKey(new byte[]{}, 1), "", "");
        } else if (iconAd == null) {
            request.reportError(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 120), "", "");
        } else {
            // Unset size or position values default to -2 (WRAP_CONTENT)
            String width = request.getConfig(StringDecoder.decode(new byte[]{}, 250));
            int w = -2;
            // An empty value keeps the default; a value such as "120" gives 120, while a
            // non-numeric value makes Integer.parseInt throw NumberFormatException.
            if (width.length() > 0) {
                w = Integer.parseInt(width);
            }

            String height = request.getConfig(DecryptionKt.decryptWithKey(new byte[]{}, 142));
            int h = -2;
            if (height.length() > 0) {
                h = Integer.parseInt(height);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);

            String left = request.getConfig(DecryptionKt.decryptWithKey(new byte[]{}, 238));

            int x = -2;
            if (left.length() > 0) {
                x = Integer.parseInt(left);
            }

            int y = -2;
            String top = request.getConfig(StringDecoder.decode(new byte[]{}, 233));

            if (top.length() > 0) {
                y = Integer.parseInt(top);
            }
            // x and y become the left and top margins.
            params.setMargins(x, y, -1, -1);

            Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 29), DecryptionKt.decryptWithKey(new byte[]{}, 235) + request.getType() + StringDecoder.decode(new byte[]{}, 110) + x + StringDecoder.decode(new byte[]{}, 138) + y + DecryptionKt.decryptWithKey(new byte[]{}, 77) + w + StringDecoder.decode(new byte[]{}, 102) + h);

            // Set before showAd so a failure raised while showing is reported as a show failure.
            this.adOpened = true;

            iconAd.showAd(callback.getActivity(), x, y);
        }
    }
}
