/*
 * Builds and runs one ad request. Setters chained from build() fill in the request fields. When
 * the task runs, safelyRun moves the work to a worker thread, which submits an ADRequest, waits up
 * to requestTimeout for its item list, drops items that fail a chain of checks and hands the
 * outcome to the RequestCallback. Rejected items, empty results and failures are each sent as a
 * link report through reportLink. Failure can be reported both by the request listener's onFail
 * and by the final callback step, and the shared isReport flag stops a path that sees it set from
 * calling onFailed again.
 */
package com.vivo.mobilead.unified.base;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.InteractInfo;
import com.vivo.ad.model.NormalDeeplink;
import com.vivo.ad.model.RpkDeeplink;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.LinkReportUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.security.crypto.strings.decode.StringDecoder;
import app.security.crypto.strings.decode.StringDecoder2;

/**
 * Description：广告请求通用类
 */
public class RequestTask extends SafeRunnable {
    private static final String TAG = null;

    //请求广告的posId
    private String posId;
    //请求的广告类型
    private int adType;
    //请求的媒体来源
    private String sourceAppend;
    //请求的广告材料类型
    private int materialType;
    //各sdk的token
    private Map<String, String> sdkTokens;
    /**
     * Only goes into link reports, as the package name field of reportLinkLoadResponse.
     */
    private String pkgName;
    /**
     * Passed unchanged into the ADRequest constructor when the task runs.
     */
    private String wxAppId;
    //渲染类型
    private int renderType;
    //请求的底价
    private int floorPrice = -1;
    //广告请求超时时间
    private long requestTimeout = Integer.MAX_VALUE;
    //开发者的回调
    private RequestCallback requestCallback;
    /**
     * Stamped onto every returned item's mark info, onto each AdError and onto each link report,
     * so all of them can be matched to one request.
     */
    private String requestId;
    //渲染方式
    private int renderStyle;

    /**
     * This and browserVersion are read only once, as ADRequest constructor arguments, so they must
     * be set before the task runs.
     */
    private String fingerprintId;
    private int browserVersion;

    /**
     * Sent to the request as the int 1 when true and 0 when false.
     */
    private boolean isAppSupportAPI;

    /**
     * Shared by the onFail listener and the final callback step, which may run on different
     * threads, hence volatile. Each failure path checks it and then sets it, and a path that finds
     * it already true skips onFailed. It is never reset, so one task instance reports failure only
     * through whichever path sets it first.
     */
    private volatile boolean isReport = false;
        /**
         * 是否在UI线程回调
         */
    private boolean uiThreadCallback = true;

    /**
     * Entry point of the fluent setup: each setter returns this, so calls chain, e.g.
     * build().setPosId(id).setAdType(type).setRequestCallback(cb).
     */
    public static RequestTask build() {
        return new RequestTask();
    }

    public RequestTask setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public RequestTask setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public RequestTask setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public RequestTask setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public RequestTask setSdkTokens(Map<String, String> sdkTokens) {
        this.sdkTokens = sdkTokens;
        return this;
    }

    public RequestTask setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }


    public RequestTask setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public RequestTask setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public RequestTask setRequestTimeout(long requestTimeout) {
        this.requestTimeout = requestTimeout;
        return this;
    }

    public RequestTask setRequestCallback(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    public RequestTask setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public RequestTask setRenderStyle(int renderStyle) {
        this.renderStyle = renderStyle;
        return this;
    }

    public int getRenderStyle() {
        return renderStyle;
    }

    /**
     * Writes requestId into the mark info of each returned item; a null or empty list is left
     * alone. The loop calls getADMarkInfo() on every item without a null check.
     */
    private void initMarkInfo(List<ADItemData> adItemDataList) {
        if (adItemDataList != null && adItemDataList.size() != 0) {
            for (ADItemData adItemData : adItemDataList) {
                adItemData.getADMarkInfo().setRequestID(requestId);
            }
        }
    }

    /**
     * Tells whether the developer supplied an SDK token for a bidding item's source type. It
     * returns false for a null or empty token map, and for any source type other than TT, GDT or
     * KS. For one of those three it returns true only when some key equals the fixed string
     * StringDecoder returns for that type.
     */
    private boolean isContainsSourceType(int sourceType) {
        if (sdkTokens == null || sdkTokens.isEmpty()) {
            return false;
        }
        Set<String> set = sdkTokens.keySet();
        for (String s : set) {
            // Each check pairs one source type with its key string, so a TT item is matched only
            // by the TT key, never by the GDT or KS key.
            if (sourceType == ParserField.MediaSource.TT.intValue()
                    && StringDecoder2.decode(new byte[]{}, 157).equals(s)) {
                return true;
            }
            if (sourceType == ParserField.MediaSource.GDT.intValue()
                    && StringDecoder.decode(new byte[]{}, 183).equals(s)) {
                return true;
            }
            if (sourceType == ParserField.MediaSource.KS.intValue()
                    && StringDecoder.decode(new byte[]{}, 105).equals(s)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Flattens an item, or null for request-level failures, into the string fields of one
     * load-response link report, together with the task's request fields.
     */
    private void reportLink(ADItemData adItemData, String errorCode, String renderStyle) {
        String adStyle = "";
        if (adItemData != null) {
            adStyle = String.valueOf(adItemData.getAdStyle());
        }
        // Defaults to "0" and becomes "1" only when the item has a normal deeplink whose status is
        // 1, so a missing item or deeplink reports "0".
        String deepLink = String.valueOf(0);
        if (adItemData != null) {
            Deeplink deeplink = adItemData.getNormalDeeplink();
            if (deeplink != null) {
                if (1 == deeplink.getStatus()) {
                    deepLink = String.valueOf(1);
                }
            }
        }
        String adToken = "";
        if (adItemData != null) {
            adToken = adItemData.getAdId();
        }
        // Ad type 5 is reported as "0" and every other ad type as "1"; the same type 5 also picks
        // strategy 1 in safelyRun.
        String isBigData = String.valueOf(1);
        if (adType == 5) {
            isBigData = String.valueOf(0);
        }
        LinkReportUtil.reportLinkLoadResponse(posId, pkgName, adStyle, deepLink, requestId, adToken, errorCode, String.valueOf(renderType), isBigData, String.valueOf(adType), renderStyle);
    }

    @Override
    public void safelyRun() {
//        链路上报 --> 获取广告并解析处理广告请求返回结果
        final long startReqTime = System.currentTimeMillis();
        final long startTime = startReqTime;
        // Returns at once: all request, filtering and callback work runs later on a worker thread,
        // and the blocking future.get below happens there and not on the caller's thread.
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Ad type 5 sends strategy 1 to the request and every other ad type sends 2.
                int strategy;
                if (adType == 5) {
                    strategy = 1;
                } else {
                    strategy = 2;
                }

                // Extra request parameters; the install and update times are added only when
                // positive, so a zero or negative value leaves its key out of the map.
                Map extra = new HashMap<String, String>();
                long installTime = DeviceInfo.PackageUtil.getFirstInstallTime();
                if (installTime > 0) {
                    extra.put(StringDecoder2.decode(new byte[]{}, 126), installTime + "");
                }

                long updateTime = DeviceInfo.PackageUtil.getLastUpdateTime();
                if (updateTime > 0) {
                    extra.put(StringDecoder2.decode(new byte[]{}, 150), updateTime + "");
                }

                //获取广告并解析处理广告请求返回结果
                Future<List<ADItemData>> future = WorkerThread.submitOnExecutor(new RequestTaskUtil.ADRequest(posId, sourceAppend, adType, materialType, renderType, 1, strategy, sdkTokens, extra, new RequestTaskUtil.ADRequestListener() {
                    @Override
                    public void onGet(List<ADItemData> itemData) {

                    }

                    // A request-level failure: it wraps the code and message in an AdError and
                    // notifies the callback under the isReport guard, on the UI thread or
                    // directly, depending on uiThreadCallback. It also sends a link report with no
                    // item.
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        final AdError error = new AdError(errorCode, errorMsg, requestId, null, null);
                        error.setRequestId(requestId);
                        if (requestCallback != null) {
                            SafeRunnable safeRunnable = new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    if (!isReport) {
                                        isReport = true;
                                        requestCallback.onFailed(error);
                                    }
                                }
                            };
                            // When uiThreadCallback is false, onFailed runs on whatever thread
                            // calls onFail.
                            if (uiThreadCallback) {
                                MainHandlerManager.getInstance().runOnUIThread(safeRunnable);
                            } else {
                                safeRunnable.run();
                            }
                        }
                        reportLink(null, StringDecoder.decode(new byte[]{}, 12), String.valueOf(renderStyle));
                    }
                }, renderStyle, floorPrice, fingerprintId, wxAppId, browserVersion, (isAppSupportAPI ? 1 : 0)));
                // Default failure used when no item survives the checks. Its code is 40218 until a
                // rejected item with a bad sub code overwrites the code and message, so the last
                // such item decides what onFailed receives.
                AdError error = new AdError(40218, StringDecoder2.decode(new byte[]{}, 173), requestId, null, null);
                final List<ADItemData> itemData = new ArrayList<>();
                // Held outside the try so the catch block can copy them into the error even when
                // the failure happens partway through the loop.
                String token = null;
                int[] priority = null;
                try {
                    // Blocks this worker thread for at most requestTimeout milliseconds. A
                    // timeout, interruption or failure inside the request throws, and the catch
                    // block maps it to code 40213. With the default Integer.MAX_VALUE the wait is
                    // about 24.8 days, effectively unbounded.
                    List<ADItemData> vivoItemDataList = future.get(requestTimeout, TimeUnit.MILLISECONDS);
                    initMarkInfo(vivoItemDataList);
                    // An empty or null result is only reported here. itemData stays empty, so the
                    // finally block calls onFailed with the default 40218 error.
                    if (vivoItemDataList == null || vivoItemDataList.isEmpty()) {
                        reportLink(null, StringDecoder2.decode(new byte[]{}, 149), String.valueOf(renderStyle));
                    } else {
                        for (ADItemData temp : vivoItemDataList) {

                            // Overwritten by each item in turn, rejected ones included, so after
                            // the loop the error carries the token and priority of the last item
                            // in the list.
                            token = temp.getToken();
                            priority = temp.getShowPriority();

                            int adResQuery = temp.getSubCode();
                            // A sub code other than 1 rejects the item and turns that code into
                            // the error's code and message through Error's converters.
                            if (adResQuery != 1) {
                                VADLog.e(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 43) + adResQuery);
                                error.setErrorCode(Error.vivoServerCodeConvert(adResQuery));
                                error.setErrorMsg(Error.vivoServerMsgConvert(adResQuery));
                                reportLink(temp, StringDecoder.decode(new byte[]{}, 166), String.valueOf(renderStyle));
                                continue;
                            } else {
                                // Bidding items skip every ad type and material check below. They
                                // need bidding info with a non-empty load param, and their source
                                // type must have a matching SDK token.
                                if (temp.isIntegrationBiddingAd()) {
                                    if (temp.getIntegrationBiddingInfo() == null || TextUtils.isEmpty(temp.getIntegrationBiddingInfo().getLoadParam())) {
                                        VADLog.e(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 207));
                                        reportLink(temp, StringDecoder2.decode(new byte[]{}, 155), String.valueOf(renderStyle));
                                        continue;
                                    } else {//判断返回的来源包是否有设置的sdk
                                        if (!isContainsSourceType(temp.getIntegrationBiddingInfo().getSourceType())) {
                                            VADLog.e(StringDecoder2.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 165));
                                            reportLink(temp, StringDecoder2.decode(new byte[]{}, 126), String.valueOf(renderStyle));
                                            continue;
                                        }
                                    }
                                } else {
                                    // A normal item must have the requested ad type. The checks
                                    // below are applied in order, and the first one that fails
                                    // rejects the item with its own report code.
                                    if (temp.getAdType() != adType) {
                                        VADLog.e(StringDecoder.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 167));
                                        reportLink(temp, StringDecoder.decode(new byte[]{}, 252), String.valueOf(renderStyle));
                                        continue;
                                    } else {
                                        // Ad styles 2 and 12 need app info. Appointment ads need
                                        // both app info and a normal deeplink. Style 1 needs a
                                        // non-empty link URL.
                                        if (temp.getAdStyle() == 2 || temp.getAdStyle() == 12) {
                                            if (temp.getNormalAppInfo() == null) {
                                                VADLog.e(StringDecoder2.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 233));
                                                reportLink(temp, StringDecoder.decode(new byte[]{}, 252), String.valueOf(renderStyle));
                                                continue;
                                            }
                                        }
                                        if (temp.isAppointmentAd()) {
                                            if (temp.getNormalAppInfo() == null || temp.getNormalDeeplink() == null) {
                                                VADLog.e(StringDecoder2.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 221));
                                                reportLink(temp, StringDecoder2.decode(new byte[]{}, 177), String.valueOf(renderStyle));
                                                continue;
                                            }
                                        }
                                        if (temp.getAdStyle() == 1) {
                                            String linkUrl = temp.getLinkUrl();
                                            if (TextUtils.isEmpty(linkUrl)) {
                                                VADLog.e(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 234));
                                                reportLink(temp, StringDecoder.decode(new byte[]{}, 41), String.valueOf(renderStyle));
                                                continue;
                                            }

                                        }
                                        // Style 8 passes if it has at least one of a normal
                                        // deeplink, an RPK deeplink or app info, and is rejected
                                        // only when all three are missing.
                                        if (temp.getAdStyle() == 8) {
                                            NormalDeeplink nd = temp.getNormalDeeplink();
                                            RpkDeeplink rd = temp.getRpkDeeplink();
                                            if(nd == null && rd == null && temp.getNormalAppInfo() == null) {
                                                VADLog.e(StringDecoder.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 188));
                                                reportLink(temp, StringDecoder2.decode(new byte[]{}, 65), String.valueOf(renderStyle));
                                                continue;
                                            }
                                        }
                                        // For ad type 9 only three material types are checked. 44
                                        // needs a non-empty interact URL, 7 needs a non-empty
                                        // video URL, and 45 needs both. Any other material type
                                        // passes.
                                        if (9 == adType) {
                                            if (44 == temp.getMaterialType()) {
                                                if (temp.getInteractInfo() == null || TextUtils.isEmpty(temp.getInteractInfo().getInteractUrl())) {
                                                    VADLog.e(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 154));
                                                    reportLink(temp, StringDecoder.decode(new byte[]{}, 112), String.valueOf(renderStyle));
                                                    continue;
                                                }
                                            } else if (7 == temp.getMaterialType()) {
                                                if (temp.getVideo() == null || TextUtils.isEmpty(temp.getVideo().getVideoUrl())) {
                                                    VADLog.e(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 9));
                                                    reportLink(temp, StringDecoder.decode(new byte[]{}, 149), String.valueOf(renderStyle));
                                                    continue;
                                                }
                                            } else if (45 == temp.getMaterialType()) {
                                                if (temp.getVideo() == null || TextUtils.isEmpty(temp.getVideo().getVideoUrl()) || temp.getInteractInfo() == null || TextUtils.isEmpty(temp.getInteractInfo().getInteractUrl())) {
                                                    VADLog.e(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 7));
                                                    reportLink(temp, StringDecoder2.decode(new byte[]{}, 189), String.valueOf(renderStyle));
                                                    continue;
                                                }
                                            }
                                        } else {
                                            // For other ad types an item needs either an ad
                                            // material or a video with a non-empty URL. If the
                                            // requested materialType is 2, an item without a video
                                            // is rejected even when it has an ad material.
                                            if (temp.getAdMaterial() == null && (temp.getVideo() == null || TextUtils.isEmpty(temp.getVideo().getVideoUrl()))) {
                                                VADLog.e(StringDecoder2.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 204));
                                                reportLink(temp, StringDecoder2.decode(new byte[]{}, 98), String.valueOf(renderStyle));
                                                continue;
                                            } else {
                                                if (temp.getVideo() == null && materialType == 2) {
                                                    reportLink(temp, StringDecoder2.decode(new byte[]{}, 7), String.valueOf(renderStyle));
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Only items that passed every check reach this line, and they keep
                            // the server's order.
                            itemData.add(temp);
                        }

                        error.setToken(token);
                        error.setShowPriority(priority);

                        // Only the first accepted item is examined. Its isZkUrl flag is set by
                        // comparing one query parameter of the interact URL with a fixed string,
                        // and items without interact info are left untouched.
                        if (itemData.size() > 0) {
                            ADItemData item = itemData.get(0);
                            if (item != null) {
                                InteractInfo mInteractInfo = item.getInteractInfo();
                                if (mInteractInfo != null) {
                                    String interactUrl = mInteractInfo.getInteractUrl();
                                    boolean isZKAdUrl = TextUtils.equals(Uri.parse(interactUrl).getQueryParameter(StringDecoder.decode(new byte[]{}, 191)), StringDecoder2.decode(new byte[]{}, 115));
                                    mInteractInfo.isZkUrl = isZKAdUrl;
                                }
                            }
                        }
                    }

                } catch (Exception e0) {
                    // Any exception from the wait or the checks becomes error 40213, with whatever
                    // token and priority were read before the throw, plus a link report with no
                    // item.
                    VADLog.e(StringDecoder.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 106), e0);
                    error.setErrorCode(40213);
                    error.setErrorMsg(StringDecoder.decode(new byte[]{}, 168));
                    error.setToken(token);
                    error.setShowPriority(priority);
                    reportLink(null, StringDecoder.decode(new byte[]{}, 222), String.valueOf(renderStyle));
                } finally {
                    // Runs on success, rejection and exception alike, so the callback always gets
                    // exactly one of onSuccess or a guarded onFailed. The choice depends only on
                    // whether itemData holds any items when the callback runs.
                    if (requestCallback != null) {
                        SafeRunnable safeRunnable = new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (itemData.size() > 0) {
                                    // The second argument is the time left of the budget, e.g.
                                    // requestTimeout 3000 and 1200 ms elapsed since safelyRun
                                    // began give 1800. It is measured when the callback runs, so a
                                    // UI-thread delay also counts against it.
                                    requestCallback.onSuccess(itemData, requestTimeout - (System.currentTimeMillis() - startTime));
                                } else {
                                    if (!isReport) {
                                        isReport = true;
                                        requestCallback.onFailed(error);
                                    }
                                }
                            }
                        };
                        // With uiThreadCallback false, the developer callback runs on the worker
                        // thread that did the request.
                        if (uiThreadCallback) {
                            MainHandlerManager.getInstance().runOnUIThread(safeRunnable);
                        } else {
                            safeRunnable.run();
                        }
                    }
                }
            }
        });
    }

    /**
     * Stored for the ADRequest constructor and read only when the task runs.
     */
    public RequestTask setWxAppid(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }

    public RequestTask setFingerprintId(String fingerprintId) {
        this.fingerprintId = fingerprintId;
        return this;
    }

    public RequestTask setBrowserVersion(int browserVersion) {
        this.browserVersion = browserVersion;
        return this;
    }

    public RequestTask setUiThreadCallback(boolean uiThreadCallback) {
        this.uiThreadCallback = uiThreadCallback;
        return this;
    }

    /**
     * Setter despite its name: stores the flag and returns this so it can be chained like the
     * others.
     */
    public RequestTask isAppSupportAPI(boolean isAppSupportAPI) {
        this.isAppSupportAPI = isAppSupportAPI;
        return this;

    }
}
