/*
 * Loads, shows and closes floating icon ads through the vivo unified ad SDK, keeping each SDK ad
 * in a SparseArray keyed by its request's id. The canLoadIconAD flag drops to false once an ad is
 * ready and returns to true on close or failure. A request that arrives while the flag is false is
 * parked as the single pending request and is loaded when the current icon closes. openIconAd
 * shows a loaded ad at a position read from request parameters. SDK callbacks are forwarded to the
 * AdRequest as load, show, click, close and error events.
 */
package app.ad.icon;

import ad.mediation.base.AdConfig;
import ad.mediation.base.AdRequest;

import app.ads.core.AdSdkManager;
import app.configloader.Logger;

import app.text.codec.bytes.decoder.ByteArrayDecoder;
import app.text.codec.bytes.decoder.ByteArrayStringDecoder;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class FloatIconAdManager {
    private static final String TAG = null;
    /**
     * Cleared by onAdReady and set again by closeIconAd and onAdFailed; while it is false,
     * loadIconAD parks the request instead of loading.
     */
    private boolean canLoadIconAD = true;
    /**
     * Holds live SDK ads by request id: added when a load starts, removed on timeout, close or
     * failure, and emptied in onDestroy.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    /**
     * True from openIconAd until the SDK close callback; onAdFailed uses it to choose between a
     * show error plus close and a load error.
     */
    private boolean adOpened;
    /**
     * Holds at most one waiting request, so a later blocked call replaces an earlier one.
     */
    private AdRequest pendingRequest;

    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;


    /**
     * Destroys and forgets the ad for this request id; does nothing when none is stored.
     */
    public void clearTimeOutAd(final AdRequest request) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(request.getRequestId());
        if (iconAd != null) {
            iconAd.destroy();
            iconAdArray.remove(request.getRequestId());
        }
    }

    /**
     * With no stored ad, an error is reported and no state changes; otherwise the close is
     * reported, the ad is destroyed and loading is reopened.
     */
    public void closeIconAd(final AdRequest request) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(request.getRequestId());
        if (iconAd == null) {
            request.reportError(ByteArrayDecoder.decode(new byte[]{}, 16), ByteArrayDecoder.decode(new byte[]{}, 199), "", "");
            return;
        }
        request.onAdClosed();
        iconAd.destroy();
        iconAdArray.remove(request.getRequestId());
        canLoadIconAD = true;
        if (pendingRequest != null) {
            // Copy and clear first so the pending request is handed off exactly once.
            AdRequest pending = pendingRequest;
            pendingRequest = null;
            loadIconAD(pending);
        }
    }

    /**
     * 加载浮窗图标广告
     */
    public void loadIconAD(final AdRequest request) {
        if (!canLoadIconAD) {
            pendingRequest = request;
            return;
        }
        AdParams adParams = new AdParams.Builder(request.getPositionId()).build();
        // The listener closes over request, so every callback reports to the request that started
        // this load.
        final UnifiedVivoFloatIconAd iconAd = new UnifiedVivoFloatIconAd(AdSdkManager.getInstance().getActivity(), adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                Logger.debug(ByteArrayStringDecoder.decode(new byte[]{}, 191), ByteArrayStringDecoder.decode(new byte[]{}, 190) + request.getRequestId());
                // Blocks further loads until this icon closes or fails.
                canLoadIconAD = false;
                request.onAdLoaded();
                request.onAdReady();
            }

            @Override
            public void onAdShow() {
                Logger.debug(ByteArrayStringDecoder.decode(new byte[]{}, 23), ByteArrayStringDecoder.decode(new byte[]{}, 189));
                request.onAdShown();
                request.onAdExposure();

            }

            @Override
            public void onAdClick() {
                Logger.debug(ByteArrayDecoder.decode(new byte[]{}, 245), ByteArrayStringDecoder.decode(new byte[]{}, 0));
                request.onAdClicked();
            }

            @Override
            public void onAdClose() {
                Logger.debug(ByteArrayDecoder.decode(new byte[]{}, 87), ByteArrayDecoder.decode(new byte[]{}, 40));
                // Reset before closeIconAd so a later failure counts as a load error.
                adOpened = false;
                closeIconAd(request);
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Logger.debug(ByteArrayDecoder.decode(new byte[]{}, 49), ByteArrayStringDecoder.decode(new byte[]{}, 201) + error.getCode() + ByteArrayStringDecoder.decode(new byte[]{}, 244) + error.getMsg());
                // The ad is removed without destroy, and the shared flag reopens loading for the
                // next request.
                iconAdArray.remove(request.getRequestId());
                canLoadIconAD = true;
                // adOpened is shared by the whole manager, so any failure after openIconAd becomes
                // a show error followed by a close.
                if (adOpened) {
                    request.onShowError(error.getCode() + "", error.getMsg());
                    request.onAdClosed();
                } else {
                    request.onLoadError(error.getCode() + "", error.getMsg());
                }
            }
        });
        // Stored before loading starts so that open, close and timeout lookups by request id can
        // find it.
        iconAdArray.put(request.getRequestId(), iconAd);
        iconAd.loadAd();
    }

    /**
     * Destroys every stored ad and empties the map; the pending request and flags stay as they
     * are.
     */
    public void onDestroy() {
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd iconAd = iconAdArray.valueAt(i);
            if (iconAd != null) {
                iconAd.destroy();
            }
        }
        iconAdArray.clear();
    }


    /**
     * Checks the config, its activity and a stored ad in that order; each failure reports its own
     * error and returns before adOpened is set.
     */
    public void openIconAd(final AdRequest request, AdConfig config) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(request.getRequestId());
        if (config == null) {
            request.reportError(ByteArrayDecoder.decode(new byte[]{}, 52), ByteArrayStringDecoder.decode(new byte[]{}, 138), "", "");
            return;
        }
        if (config.getActivity() == null) {
            request.reportError(ByteArrayDecoder.decode(new byte[]{}, 0), ByteArrayStringDecoder.decode(new byte[]{}, 151), "", "");
            return;
        }
        if (iconAd == null) {
            request.reportError(ByteArrayStringDecoder.decode(new byte[]{}, 56), ByteArrayDecoder.decode(new byte[]{}, 8), "", "");
            return;
        }

        // empty values fall back to -2 (WRAP_CONTENT)
        String width = request.getParam(ByteArrayStringDecoder.decode(new byte[]{}, 218));
        // Non-empty text must parse as an int, or Integer.parseInt throws; for example "120" gives
        // a width of 120.
        int w = width.length() > 0 ? Integer.parseInt(width) : -2;
        String height = request.getParam(ByteArrayStringDecoder.decode(new byte[]{}, 92));
        int h = height.length() > 0 ? Integer.parseInt(height) : -2;
        FrameLayout.LayoutParams iconParam = new FrameLayout.LayoutParams(w, h);

        String marginX = request.getParam(ByteArrayDecoder.decode(new byte[]{}, 127));
        // Margins also fall back to -2 when empty, so an empty marginX gives an x offset of -2,
        // and the same two values go to showAd as the position.
        int margeX = marginX.length() > 0 ? Integer.parseInt(marginX) : -2;
        String marginY = request.getParam(ByteArrayStringDecoder.decode(new byte[]{}, 115));
        int margeY = marginY.length() > 0 ? Integer.parseInt(marginY) : -2;
        // Right and bottom margins are fixed at -1.
        iconParam.setMargins(margeX, margeY, -1, -1);
        Logger.debug(ByteArrayDecoder.decode(new byte[]{}, 179), ByteArrayStringDecoder.decode(new byte[]{}, 3) + request.getName() + ByteArrayStringDecoder.decode(new byte[]{}, 118) + margeX + ByteArrayStringDecoder.decode(new byte[]{}, 178) + margeY + ByteArrayDecoder.decode(new byte[]{}, 43) + w + ByteArrayDecoder.decode(new byte[]{}, 196) + h);
        // Set before showAd so that a failure during display is reported as a show error.
        adOpened = true;
        iconAd.showAd(config.getActivity(), margeX, margeY);
    }

}
