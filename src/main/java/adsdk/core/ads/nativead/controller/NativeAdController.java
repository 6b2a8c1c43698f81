/*
 * Keeps two SparseArrays keyed by ad request id, one for the ad content registered for each
 * request and one for the view shown for it, and turns an ad request into one of several view
 * types. dispatchNativeAd looks up content through AdManager and picks a view from the request
 * type, or through getMsgViewByOpentype from the open type and style number. It then posts show()
 * to the main handler 200 ms later. show() registers the view under the request id and installs a
 * close listener that removes both entries again. Close and click calls look the view up by id and
 * forward to it.
 */
package adsdk.core.ads.nativead.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.adhost.NativeAdActivity;

import java.util.List;

import adsdk.core.ads.manager.AdManager;
import adsdk.core.ads.manager.AdRenderData;
import adsdk.core.ads.manager.AdRequest;
import app.ad.ui.view.AdContent;
import app.ad.ui.view.NativeAdWrapper;
import app.ads.banner.CloseListener;
import app.ads.banner.ViewCallback;
import adsdk.core.ads.nativead.views.ActivityHost;
import adsdk.core.ads.nativead.views.ActivityProvider;
import ad.view.card.AdBannerView;
import adsdk.core.ads.nativead.views.CardAdView;
import adsdk.core.ads.nativead.views.EmbeddedAdView;
import adsdk.core.ads.nativead.views.GroupAdView;
import adsdk.core.ads.nativead.views.MultiImageView;
import ad.view.card.NativeAdView2;
import adsdk.core.ads.nativead.views.NativeAdWrapperView;
import ad.view.card.SplashAdView2;
import adsdk.core.ads.nativead.views.StandaloneAdView;
import adsdk.core.common.app.context.ActivityHolder;
import app.util.Logger;
import adsdk.core.common.util.tools.MainHandler;
import app.security.crypto.DecryptionKt;
import adsdk.shared.lang.text.crypt.StringDecoder;

public class NativeAdController {
    /**
     * Log tag used by most log calls in this class.
     */
    public String TAG = DecryptionKt.decryptWithKey(new byte[]{}, 53);
    /**
     * Content per request id, filled by putNativeData and emptied by removeNativeData, which the
     * close listener in show() also calls.
     */
    private SparseArray<AdContent> nativeDataArray;
    /**
     * View per request id, stored by show() through putBaseNativeView and removed by the close
     * listener; close and click calls read it.
     */
    private SparseArray<ViewCallback> nativeViewArray;
    /**
     * The splash view opened by showNatSplash; a previous one is dismissed before a new one is
     * made, and the close listener clears it for requests whose id is -1.
     */
    private SplashAdView2 nativeSplashView;

    public NativeAdController() {
        this.nativeDataArray = new SparseArray<>();
        this.nativeViewArray = new SparseArray<>();
    }

    /**
     * If AdManager still holds a request with this id, the cached copy takes the new request's
     * data through update and any view shown for the id is dismissed; an unknown id changes
     * nothing. The result is false in every path.
     */
    public boolean closeEmbeddedAd(AdRequest request) {
        AdRequest cached = AdManager.getInstance().findRequest(request.getId());
        if (cached != null) {
            cached.update(request);
            ViewCallback view = nativeViewArray.get(request.getId());
            if (view != null) view.dismiss();
        }
        return false;
    }

    /**
     * Walks the stored content and dismisses the view of the first entry whose request package
     * name equals pkgName and that has a view registered. The break means at most one ad is closed
     * per call. Exceptions thrown in the loop are logged and swallowed.
     */
    public void closeNativeAD(String pkgName) {
        try {
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdContent data = nativeDataArray.valueAt(i);
                AdRequest request = data.getRequest();
                Logger.logWarn(StringDecoder.decode(new byte[]{}, 224), DecryptionKt.decryptWithKey(new byte[]{}, 86) + request.getPackageName());
                // TextUtils.equals counts two nulls as equal, so a null pkgName matches requests
                // that have no package name.
                if (TextUtils.equals(request.getPackageName(), pkgName) && nativeViewArray.get(request.getId()) != null) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 73), DecryptionKt.decryptWithKey(new byte[]{}, 116) + request.getId());
                    closeNativeAdById(request.getId());
                    break;
                }
            }
        } catch (Exception e) {
            Logger.logError(DecryptionKt.decryptWithKey(new byte[]{}, 8), DecryptionKt.decryptWithKey(new byte[]{}, 44), e);
        }
    }

    /**
     * A negative id yields no view, so nothing is dismissed.
     */
    public void closeNativeAdById(int adId) {
        ViewCallback view = getBaseNativeViewById(adId);
        if (view != null) view.dismiss();
    }

    /**
     * Returns true once a view is chosen and its display is scheduled, and also when branch 2
     * yields no view but the open type equals one fixed value. Returns false when there is no
     * content, the type is unknown or no view results; the last two also remove the stored content
     * for the id.
     */
    public boolean dispatchNativeAd(AdRequest request, AdRenderData wrapper) {
        Logger.logInfo(TAG, DecryptionKt.decryptWithKey(new byte[]{}, 26) + request.getId());
        String adType = request.getType();
        AdContent data = AdManager.getInstance().findContent(request);
        Context context = ActivityHolder.getInstance().getApplication();
        // The cast comes before the null check: null content casts to null without error, while
        // non-null content of another class throws ClassCastException.
        NativeAdWrapper nativeAdWrapper = (NativeAdWrapper) data;
        String label = request.getLabel();

        if (data == null) {
            Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, 41));
            return false;
        }

        // Map the ad type to a branch index: 0, 1, 2, or -1 when unknown
        int typeIndex = -1;
        // The hash only narrows the candidate and equals confirms the exact string, so a different
        // type with the same hash still leaves the index at -1.
        switch (adType.hashCode()) {
            case 115328330:
                if (adType.equals(DecryptionKt.decryptWithKey(new byte[]{}, 0x46))) typeIndex = 0;
                break;
            case -1643404568:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 0x7e))) typeIndex = 1;
                break;
            case 108417:
                if (adType.equals(DecryptionKt.decryptWithKey(new byte[]{}, 0xfe))) typeIndex = 2;
                break;
        }

        ViewCallback view;
        // Branch 0: if the open type differs from one fixed value, one extra is copied under
        // another key, a StandaloneAdView is built and a further extra is set. Otherwise the
        // open-type mapping picks the view.
        if (typeIndex == 0) {
            if (!request.getOpenType().equals(DecryptionKt.decryptWithKey(new byte[]{}, 221))) {
                request.putExtra(StringDecoder.decode(new byte[]{}, 123), request.getExtra(StringDecoder.decode(new byte[]{}, 172)));
                view = new StandaloneAdView(context, nativeAdWrapper);
                request.putExtra(DecryptionKt.decryptWithKey(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 140));
            } else {
                view = getMsgViewByOpentype(context, request, nativeAdWrapper);
            }
        } else if (typeIndex == 1) {
            view = new SplashAdView2(context, nativeAdWrapper);
        } else if (typeIndex == 2) {
            view = getMsgViewByOpentype(context, request, nativeAdWrapper);
            if (view == null && DecryptionKt.decryptWithKey(new byte[]{}, 86).equals(request.getOpenType())) {
                return true;
            }
        } else {
            // Unknown type: the request is marked failed with its label, and its content is
            // dropped so a later put for this id can store new content.
            request.markFailed(DecryptionKt.decryptWithKey(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 219) + label);
            Logger.logInfo(TAG, DecryptionKt.decryptWithKey(new byte[]{}, 152) + label);
            removeNativeData(request.getId());
            return false;
        }

        // A null view here comes from the open-type mapping: an unknown open type, the
        // activity-launch case or a style-27 group with no matching view.
        if (view == null) {
            request.markFailed(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 140));
            Logger.logInfo(TAG, DecryptionKt.decryptWithKey(new byte[]{}, 202));
            removeNativeData(request.getId());
            return false;
        }

        ViewCallback finalView = view;
        // Show the view after a short delay
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(request, wrapper, finalView);
            }
        }, 200L);
        return true;
    }

    /**
     * Only event type 1 is acted on, as a click on the registered view; other types and ids with
     * no view are ignored.
     */
    public void eventCallBack(int adId, int eventType, Object extra) {
        ViewCallback view = nativeViewArray.get(adId);
        if (eventType == 1 && view != null) view.onClick();
    }

    /**
     * Ids below zero return null without touching the array.
     */
    public ViewCallback getBaseNativeViewById(int id) {
        if (id >= 0) return nativeViewArray.get(id);
        return null;
    }

    public Object getNativeDataById(int id) {
        if (id >= 0) return nativeDataArray.get(id);
        return null;
    }

    /**
     * Builds an EmbeddedAdView and shows it at once, without the delay used by dispatchNativeAd.
     * Any Throwable, such as content that is not a NativeAdWrapper, is printed and gives false.
     */
    public boolean openEmbeddedAd(AdContent content, AdRenderData wrapper) {
        try {
            AdRequest request = content.getRequest();
            Context context = ActivityHolder.getInstance().getApplication();
            EmbeddedAdView view = new EmbeddedAdView(context, (NativeAdWrapper) content);
            show(request, wrapper, view);
            return true;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void putBaseNativeView(int id, ViewCallback view) {
        // Negative ids are not stored, so a view shown for id -1 is never registered and its close
        // listener only clears nativeSplashView.
        if (id >= 0) nativeViewArray.put(id, view);
    }

    public void putNativeData(int id, Object data) {
        // The first content stored for an id wins; later puts for the same id are ignored until
        // removeNativeData clears it.
        if ((id >= 0) && (nativeDataArray.get(id) == null)) nativeDataArray.put(id, (AdContent) data);
    }

    public void removeBaseNativeView(int id) {
        if (id >= 0) nativeViewArray.remove(id);
    }

    /**
     * Logs before and after removal together with the array size; an id with no entry only
     * produces a log line.
     */
    public void removeNativeData(int id) {
        Logger.logWarn(TAG, DecryptionKt.decryptWithKey(new byte[]{}, 0x22));
        if (nativeDataArray.get(id) != null) {
            Logger.logWarn(TAG, DecryptionKt.decryptWithKey(new byte[]{}, 222) + id + StringDecoder.decode(new byte[]{}, 0xe3) + nativeDataArray.size());
            nativeDataArray.remove(id);
            Logger.logWarn(TAG, DecryptionKt.decryptWithKey(new byte[]{}, 0x2a) + nativeDataArray.size());
            return;
        }
        Logger.logWarn(TAG, DecryptionKt.decryptWithKey(new byte[]{}, 55) + id);
    }

    /**
     * Allows one splash view at a time, and builds fresh render data through AdManager instead of
     * taking it from the caller.
     */
    public void showNatSplash(AdContent data) {
        if (nativeSplashView != null) nativeSplashView.dismiss();
        AdRequest request = data.getRequest();
        Context context = ActivityHolder.getInstance().getApplication();
        nativeSplashView = new SplashAdView2(context, (NativeAdWrapper) data);
        show(request, AdManager.getInstance().createWrapper(request), nativeSplashView);
    }

    private ViewCallback getMsgViewByOpentype(Context context, List<AdRequest> requests, List<NativeAdWrapper> wrappers) {
        for (int i = 0; i < requests.size(); i++) {
            if (!requests.get(i).getOpenType().equals(DecryptionKt.decryptWithKey(new byte[]{}, 0xc4))) return null;
        }
        return null;
    }

    /**
     * Picks a view class from the open type, and for two open types also from the style number; an
     * unknown open type returns null.
     */
    private ViewCallback getMsgViewByOpentype(Context context, AdRequest request, NativeAdWrapper wrapper) {
        String openType = request.getOpenType();
        int componentType = request.getStyle();

        // Map the open type to a branch index: 0..5, or -1 when unknown
        int openIndex = -1;
        // Same hash-then-equals matching as in dispatchNativeAd, so a hash collision with an
        // unknown string leaves the index at -1.
        switch (openType.hashCode()) {
            case -1396342996:
                if (openType.equals(DecryptionKt.decryptWithKey(new byte[]{}, 0xf))) openIndex = 2;
                break;
            case -985760068:
                if (openType.equals(DecryptionKt.decryptWithKey(new byte[]{}, 0x25))) openIndex = 3;
                break;
            case -895866265:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 0x78))) openIndex = 4;
                break;
            case 108417:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 0x95))) openIndex = 1;
                break;
            case 3226745:
                if (openType.equals(DecryptionKt.decryptWithKey(new byte[]{}, 0xc1))) openIndex = 0;
                break;
            case 112202875:
                if (openType.equals(DecryptionKt.decryptWithKey(new byte[]{}, 0xb))) openIndex = 5;
                break;
        }

        ViewCallback view = null;
        switch (openIndex) {
            case 0:
                view = new AdBannerView(context, wrapper);
                break;
            case 1:
                view = new NativeAdView2(context, wrapper);
                break;
            case 2:
                // Style 5 gives ActivityHost, styles 6 to 8 give MultiImageView and any other
                // style gives NativeAdWrapperView; for example, style 7 gives MultiImageView.
                if (componentType == 5) {
                    view = new ActivityHost(context, wrapper);
                } else if (componentType > 5 && componentType < 9) {
                    view = new MultiImageView(context, wrapper);
                } else {
                    view = new NativeAdWrapperView(context, wrapper);
                }
                break;
            case 3:
                // Style 27 groups requests: a non-empty group id with exactly two requests of that
                // group gives one GroupAdView for the group. Fewer than two falls back to
                // ActivityProvider. More than two, or an empty group id with exactly two, leaves
                // the view null.
                if (componentType == 27) {
                    String groupId = request.getExtra(DecryptionKt.decryptWithKey(new byte[]{}, 0x2b));
                    List<AdRequest> requests = AdManager.getInstance().getItemsByType(groupId);
                    if (!TextUtils.isEmpty(groupId) && requests.size() == 2) {
                        view = new GroupAdView(context, groupId);
                    } else if (requests != null && requests.size() < 2) {
                        view = new ActivityProvider(context, wrapper);
                    }
                } else {
                    // Styles 16 to 18 give CardAdView; every other style gives ActivityProvider.
                    switch (componentType) {
                        case 16:
                        case 17:
                        case 18:
                            view = new CardAdView(context, wrapper);
                            break;
                        default:
                            view = new ActivityProvider(context, wrapper);
                            break;
                    }
                }
                break;
            case 4:
                view = new SplashAdView2(context, wrapper);
                break;
            case 5:
                // Starts NativeAdActivity with the request id as an extra and returns no view.
                // FLAG_ACTIVITY_NEW_TASK is needed because the context is the application, not an
                // Activity, and Android rejects such a start without it.
                Intent intent = new Intent(context, NativeAdActivity.class);
                intent.putExtra(DecryptionKt.decryptWithKey(new byte[]{}, 0xd4), request.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
        }
        return view;
    }

    private void show(AdRequest request, AdRenderData wrapper, ViewCallback view) {
        // The listener is attached before the view is registered and shown. When the view closes,
        // it clears both entries for a real id, or only nativeSplashView for id -1.
        view.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (request.getId() != -1) {
                    removeBaseNativeView(request.getId());
                    removeNativeData(request.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        // Registered before view.show so close and click lookups by id find the view as soon as it
        // is visible.
        putBaseNativeView(request.getId(), view);
        // A null wrapper is replaced by render data that AdManager builds from the request.
        if (wrapper != null) {
            view.show(wrapper);
        } else {
            AdRenderData renderData = AdManager.getInstance().createWrapper(request);
            view.show(renderData);
        }
    }

}
