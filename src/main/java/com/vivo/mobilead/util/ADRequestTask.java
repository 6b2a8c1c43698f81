/*
 * Builds and runs one ad request for a placement, then checks every returned ad and reports the
 * result to a callback on the UI thread. Callers set the request parameters through the chained
 * setters and run the task. safelyRun records splash-link steps and the request report, then moves
 * to a worker thread. There it submits a RequestTaskUtil.ADRequest and blocks on its Future until
 * the timeout. Each returned item is kept or rejected by type-specific rules, and every rejection
 * is sent through reportLink. A final UI-thread post delivers either the kept items or a single
 * error; the volatile isReport flag stops a second error if onFail has already sent one.
 */
package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalDeeplink;
import com.vivo.ad.model.RpkDeeplink;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.splash.splashlink.SplashLinkManager;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * A one-shot task: it keeps its results in mAdError and isReport, so a new instance should come
 * from build() for each request.
 */
public class ADRequestTask extends SafeRunnable {

    private static final String TAG = null;
    private String mPositionId;
    private String pkgName;
    private int adCount;
    private String mSourceAppend;
    private int mAdType;
    private int renderType = 1;
    private int materialType = 1;
    private int reqType = 1;
    private String mReportAdType;
    private String mRequestId;
    /**
     * Milliseconds that the worker thread waits on the request Future; safelyRun turns zero or a
     * negative value into Long.MAX_VALUE, so the wait has no practical limit.
     */
    private long mRequestTimeOut;
    /**
     * May be null; each callback use is guarded, and every call is posted to the UI thread.
     */
    private RequestCallback mCallback;
    /**
     * Key under which SplashLinkManager.putLink records each step this request reaches.
     */
    private String splashLinkTaskKey;
    /**
     * Keys are media-source names; isContainsSourceType matches bidding ads against them, and the
     * request report receives only whether the map is non-null.
     */
    private Map<String, String> sdkTokens;

    /**
     * Shared by the listener's onFail and the final UI-thread post, so at most one of them
     * delivers an error to the callback.
     */
    private volatile boolean isReport = false;
    /**
     * Built on the worker thread and read later in the UI-thread post, which sends it only when no
     * item passed the checks.
     */
    private AdError mAdError;

    private int floorPrice = -1;//媒体传递的底价

    private String fingerprintId;//指纹能力获取的数据

    private String wxAppId;
    private int browserVersion;
    private boolean wxAppSupportAPI;

    /**
     * Each request gets a fresh instance; the setters below return this so calls can be chained.
     */
    public static ADRequestTask build() {
        return new ADRequestTask();
    }

    public ADRequestTask setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public ADRequestTask setAdType(int adType) {
        this.mAdType = adType;
        return this;
    }

    public ADRequestTask setBrowserVersion(int browserVersion) {
        this.browserVersion = browserVersion;
        return this;
    }

    public ADRequestTask setCallback(RequestCallback callback) {
        this.mCallback = callback;
        return this;
    }

    public ADRequestTask setFingerprintId(String fingerprintId) {
        this.fingerprintId = fingerprintId;
        return this;
    }

    public ADRequestTask setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public ADRequestTask setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public ADRequestTask setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    public ADRequestTask setPositionId(String positionId) {
        this.mPositionId = positionId;
        return this;
    }

    public ADRequestTask setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public ADRequestTask setReportAdType(String reportAdType) {
        this.mReportAdType = reportAdType;
        return this;
    }

    public ADRequestTask setReqId(String reqId) {
        this.mRequestId = reqId;
        return this;
    }

    public ADRequestTask setReqType(int reqType) {
        this.reqType = reqType;
        return this;
    }

    public ADRequestTask setRequestTimeOut(long requestTimeOut) {
        this.mRequestTimeOut = requestTimeOut;
        return this;
    }

    public ADRequestTask setSdkTokens(
            Map<String, String> sdkTokens) {
        this.sdkTokens = sdkTokens;
        return this;
    }

    public ADRequestTask setSourceAppend(String sourceAppend) {
        this.mSourceAppend = sourceAppend;
        return this;
    }

    public ADRequestTask setSplashLinkTaskKey(String splashLinkTaskKey) {
        this.splashLinkTaskKey = splashLinkTaskKey;
        return this;
    }


    public ADRequestTask setWxAppid(String wxAppid) {
        this.wxAppId = wxAppid;
        return this;
    }

    /**
     * Sent to the request as 1 when true and 0 when false.
     */
    public void setWxAppSupportAPI(boolean wxAppSupportAPI) {
        this.wxAppSupportAPI = wxAppSupportAPI;
    }

    /**
     * For example, mAdType 10 gives 2, so a response item whose getAdType() is 2 passes the type
     * check in safelyRun, while mAdType 9 is compared as 9.
     */
    private int getRealAdType() {
        //类型10按类型2处理
        return mAdType == 10
                || mAdType == 2 ?
                2 : mAdType;
    }


    /**
     * Both methods are called on the UI thread, and a request produces either one success or at
     * most one error.
     */
    public interface RequestCallback {
        /**
         * 广告位有返回
         *
         * @param itemData
         */
        void onAdSuccess(List<ADItemData> itemData);

        /**
         * 广告位出现错误
         *
         * @param adError
         */
        void onAdError(AdError adError);
    }

    /**
     * 给广告的标记信息添加mRequestId
     *
     * @param items
     */
    private void initMarkInfo(List<ADItemData> items) {
        // A null or empty list has nothing to tag; a null list later becomes the empty-response
        // branch in safelyRun.
        if (items == null || items.size() == 0) {
            return;
        }

        for (ADItemData adItemData : items) {
            // Stamps this request's id on each item's mark info, so the items can be tied back to
            // the request that fetched them.
            adItemData.getADMarkInfo().setRequestID(mRequestId);
        }
    }

    /**
     * Tells whether a bidding ad's source type has a matching key in sdkTokens; this is true only
     * for the TT, GDT or KS types whose decoded name is one of the keys.
     */
    private boolean isContainsSourceType(int sourceType) {
        // A null or empty token map means no bidding source is available, so every bidding ad is
        // rejected.
        if (sdkTokens == null || sdkTokens.isEmpty()) {
            return false;
        }

        // Returns at the first matching key; any other source type never matches.
        Iterator<String> iterator = sdkTokens.keySet().iterator();
        while (iterator.hasNext()) {
            String mediaSource = iterator.next();
            if (sourceType == ParserField.MediaSource.TT.intValue() &&
                    StringDecoder.decode(new byte[]{}, 230).equals(mediaSource)) {
                return true;
            }

            if (sourceType == ParserField.MediaSource.GDT.intValue() &&
                    StringDecoder.decode(new byte[]{}, 200).equals(mediaSource)) {
                return true;
            }

            if (sourceType == ParserField.MediaSource.KS.intValue() &&
                    StringDecoder2.decode(new byte[]{}, 242).equals(mediaSource)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通用的上报时机监控链的方法
     */
    private void reportLink(ADItemData item, String step) {
        // Builds report fields from an optional item; when the item is null, adType and adId are
        // sent as empty strings and isRealTime as "0".
        String adType = "";
        if (null != item) {
            adType = String.valueOf(item.getAdStyle());
        }
        String isRealTime = String.valueOf(0);
        if (null != item) {
            Deeplink deepLink2 = item.getNormalDeeplink();
            // A normal deeplink with status 1 marks the ad as real-time ("1"); no deeplink or any
            // other status gives "0".
            if (null != deepLink2 && 1 == deepLink2.getStatus()) {
                isRealTime = String.valueOf(1);
            }
        }
        String adId = "";
        if (null != item) {
            adId = item.getAdId();
        }
        // Every call sends the placement, package, request id and render type, plus mAdType as it
        // was requested rather than the value from getRealAdType.
        LinkReportUtil.reportLinkLoadResponse(
                mPositionId,
                pkgName,
                adType,
                isRealTime,
                mRequestId,
                adId,
                step,
                String.valueOf(renderType),
                String.valueOf(0),
                String.valueOf(mAdType)
        );
    }

    /**
     * 根据广告配置设置安装提醒
     *
     * @param itemData
     */
    private void setShowToast(ADItemData itemData) {
        // Applies the install-reminder settings of the given ad, which is always the first item
        // that passed the checks; without a config the current helper state stays as it is.
        AdConfig config = itemData.getAdConfig();
        if (null != config) {
            if (0 == config.getShowActiveReminder()) {
                // 关闭安装提醒
                InstallToastHelper.from().setShow(false);
                InstallToastHelper.from().removeReceiver();
            } else {
                // 开启安装提醒
                InstallToastHelper.from().setShow(true);
                InstallToastHelper.from().addReceiver();
                // The configured interval is multiplied by 1000, so 5 becomes 5000.
                InstallToastHelper.from().setIntervalTime(config.getActiveReminderInterval() * 1000);
            }
        }
    }

    /**
     * Runs on the caller's executor: it records steps and the request report, then does the
     * blocking fetch and the checks on a worker thread, so the caller is never blocked waiting for
     * the response.
     */
    @Override
    public void safelyRun() {
        SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder2.decode(new byte[]{}, 238));

        // Normalized before the worker thread reads it in submit.get.
        if (mRequestTimeOut <= 0) {
            mRequestTimeOut = Long.MAX_VALUE;
        }
        // Type 2 reads a stored orientation that defaults to 1; every other type uses the current
        // request orientation.
        int orientation = mAdType == 2 ? FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{}, 209), 1) : Utils.getRequestOrientation();

        SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder2.decode(new byte[]{}, 34));

        // Sends the request report before the network call, tagged with the VIVO media source and
        // whether sdkTokens was set.
        ReportUtil.reportAdRequest(this.mReportAdType, this.mRequestId, this.mPositionId, this.mSourceAppend, orientation, materialType, this.reqType, 0, renderType, -1, floorPrice, ParserField.MediaSource.VIVO.intValue(), sdkTokens !=null);


        VADLog.d(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 139) + mRequestTimeOut);
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Extra request fields; install and update times are added only when positive, so
                // zero or an unknown time is left out instead of sent.
                HashMap<String, String> hashMap = new HashMap<>();
                long firstInstallTime = DeviceInfo.PackageUtil.getFirstInstallTime();
                if (firstInstallTime > 0) {
                    hashMap.put(StringDecoder2.decode(new byte[]{}, 36), firstInstallTime + "");
                }

                long lastUpdateTime = DeviceInfo.PackageUtil.getLastUpdateTime();
                if (lastUpdateTime > 0) {
                    hashMap.put(StringDecoder.decode(new byte[]{}, 134), lastUpdateTime + "");
                }

                // The items come back through this Future rather than through onGet; the listener
                // is used only for failures.
                Future<List<ADItemData>> submit = WorkerThread.submitOnExecutor(
                        new RequestTaskUtil.ADRequest(
                                mPositionId,
                                mSourceAppend,
                                mAdType,
                                materialType,
                                renderType,
                                adCount,
                                1,
                                sdkTokens,
                                hashMap,
                                new RequestTaskUtil.ADRequestListener() {

                                    @Override
                                    public void onGet(List<ADItemData> items) {
                                    }

                                    // Called by the request on failure; it can run before the
                                    // Future completes, so it sends its own error, guarded by
                                    // isReport.
                                    @Override
                                    public void onFail(int code, String msg) {
                                        VOpenLog.d(StringDecoder.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 222) + code + StringDecoder2.decode(new byte[]{}, 159) + msg);

                                        SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder2.decode(new byte[]{}, 24));
                                        // The check and set keep a later error in the final block
                                        // from reaching the callback a second time.
                                        if (!isReport) {
                                            isReport = true;
                                            final AdError finalError = new AdError(code, msg, null, null);
                                            finalError.setRequestId(mRequestId);
                                            if (null != mCallback) {
                                                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                                                    @Override
                                                    public void safelyRun() {
                                                        mCallback.onAdError(finalError);
                                                    }
                                                });
                                            }
                                        }
                                        // The failure is reported to the link monitor even when
                                        // the callback error was already sent.
                                        reportLink(null, StringDecoder.decode(new byte[]{}, 178));
                                    }
                                },
                                -1,
                                floorPrice,
                                fingerprintId,
                                wxAppId,
                                browserVersion,
                                wxAppSupportAPI ? 1 : 0
                        ));
                // Collects the items that pass every check; the final UI post reads it, so it is
                // only filled on this thread.
                List<ADItemData> validItemDatas = new ArrayList<>();
                // Hold the values from the last item looked at, whether kept or rejected; they are
                // attached to the error only when nothing is kept.
                String token = null;
                int[] showPriority = null;
                try {
                    // Throws on timeout, interruption or a failed request; the catch below then
                    // replaces mAdError.
                    List<ADItemData> itemDatas = submit.get(mRequestTimeOut, TimeUnit.MILLISECONDS);
                    initMarkInfo(itemDatas);
                    // Default error for a response with no usable ad; a rejected item with a non-1
                    // sub code overwrites its code and message, and the last such item wins.
                    mAdError = new AdError(40218, StringDecoder2.decode(new byte[]{}, 173), mRequestId, null, null);

                    SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder.decode(new byte[]{}, 198));

                    if (null != itemDatas && !itemDatas.isEmpty()) {
                        for (ADItemData itemData : itemDatas) {
                            token = itemData.getToken();
                            showPriority = itemData.getShowPriority();

                            // A sub code other than 1 rejects the item and maps the server code
                            // into the error that is reported if no item is kept.
                            if (itemData.getSubCode() != 1) {
                                VADLog.e(StringDecoder2.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 8) + itemData.getSubCode());

                                mAdError.setErrorCode(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(itemData.getSubCode()));
                                mAdError.setErrorMsg(com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(itemData.getSubCode()));
                                // 上报监控链
                                reportLink(itemData, StringDecoder.decode(new byte[]{}, 38));
                                continue;
                            }

                            // Bidding ads skip the normal-ad checks and need a non-empty load
                            // parameter plus a source that appears in sdkTokens.
                            if (itemData.isIntegrationBiddingAd()) {
                                if (null == itemData.getIntegrationBiddingInfo() || TextUtils.isEmpty(itemData.getIntegrationBiddingInfo().getLoadParam())) {
                                    VADLog.e(StringDecoder2.decode(new byte[]{51, 76, 51, 98, 118, 117, 121, 90, 57, 53, 110, 52, 109, 118, 97, 84, 10}, 143), StringDecoder.decode(new byte[]{}, 249));
                                    reportLink(itemData, StringDecoder2.decode(new byte[]{}, 72));
                                    continue;
                                }
                                if (!isContainsSourceType(itemData.getIntegrationBiddingInfo().getSourceType())) {
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 72));
                                    reportLink(itemData, StringDecoder.decode(new byte[]{}, 37));
                                    continue;
                                }
                            } else {

                                // Compared with getRealAdType, so a request for type 10 accepts
                                // items of type 2.
                                if (itemData.getAdType() != getRealAdType()) {
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 173));
                                    reportLink(itemData, StringDecoder.decode(new byte[]{}, 145));
                                    continue;
                                }
                                // Styles 2 and 12 are rejected without normal app info.
                                if (itemData.getAdStyle() == 2 || itemData.getAdStyle() == 12) {
                                    if (null == itemData.getNormalAppInfo()) {
                                        VADLog.e(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 59));
                                        reportLink(itemData, StringDecoder.decode(new byte[]{}, 126));
                                        continue;
                                    }
                                }
                                //预约广告需同时有应用信息和deeplink
                                if (itemData.isAppointmentAd()) {
                                    // Appointment ads need both app info and a normal deeplink.
                                    if (null == itemData.getNormalAppInfo() || null == itemData.getNormalDeeplink()) {
                                        VADLog.e(StringDecoder.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 5));
                                        reportLink(itemData, StringDecoder.decode(new byte[]{}, 174));
                                        continue;
                                    }
                                }

                                // Style 1 needs a non-empty link URL.
                                if (itemData.getAdStyle() == 1) {
                                    if (TextUtils.isEmpty(itemData.getLinkUrl())) {
                                        VADLog.e(StringDecoder.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 129));
                                        reportLink(itemData, StringDecoder.decode(new byte[]{}, 245));
                                        continue;
                                    }
                                }

                                // Style 8 is kept if it has at least one of a normal deeplink, an
                                // RPK deeplink or app info.
                                if (itemData.getAdStyle() == 8) {
                                    NormalDeeplink deepLink = itemData.getNormalDeeplink();
                                    RpkDeeplink rpkDeeplink = itemData.getRpkDeeplink();
                                    if (null == deepLink && null == rpkDeeplink && null == itemData.getNormalAppInfo()) {
                                        VADLog.e(StringDecoder.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 58));
                                        reportLink(itemData, StringDecoder.decode(new byte[]{}, 192));
                                        continue;
                                    }
                                }

                                // For request type 9 only material types 44, 7 and 45 are checked;
                                // 44 needs an interact URL, 7 a video URL and 45 both, and any
                                // other material type passes.
                                if (9 == mAdType) {
                                    if (44 == itemData.getMaterialType()) {
                                        if (null == itemData.getInteractInfo() || TextUtils.isEmpty(itemData.getInteractInfo().getInteractUrl())) {
                                            VADLog.e(StringDecoder2.decode(new byte[]{47, 74, 51, 55, 110, 115, 121, 53, 49, 55, 110, 89, 117, 116, 97, 122, 10}, 175), StringDecoder.decode(new byte[]{}, 27));
                                            reportLink(itemData, StringDecoder2.decode(new byte[]{}, 75));
                                            continue;
                                        }
                                    } else if (7 == itemData.getMaterialType()) {
                                        if (null == itemData.getVideo() || TextUtils.isEmpty(itemData.getVideo().getVideoUrl())) {
                                            VADLog.e(StringDecoder.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 198));
                                            reportLink(itemData, StringDecoder.decode(new byte[]{}, 135));
                                            continue;
                                        }
                                    } else if (45 == itemData.getMaterialType()) {
                                        if (null == itemData.getVideo() || TextUtils.isEmpty(itemData.getVideo().getVideoUrl()) || null == itemData.getInteractInfo() || TextUtils.isEmpty(itemData.getInteractInfo().getInteractUrl())) {
                                            VADLog.e(StringDecoder2.decode(new byte[]{70, 88, 81, 83, 100, 121, 86, 81, 80, 108, 65, 120, 85, 122, 57, 97, 10}, 70), StringDecoder2.decode(new byte[]{}, 135));
                                            reportLink(itemData, StringDecoder.decode(new byte[]{}, 150));
                                            continue;
                                        }
                                    }
                                } else {
                                    // Other types need either ad material or a video with a URL;
                                    // for example, an item with material and no video passes here
                                    // unless the requested materialType is 2, in which case the
                                    // next branch rejects it.
                                    if (itemData.getAdMaterial() == null && (itemData.getVideo() == null || TextUtils.isEmpty(itemData.getVideo().getVideoUrl()))) {
                                        VADLog.e(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 93));
                                        reportLink(itemData, StringDecoder.decode(new byte[]{}, 85));
                                        continue;
                                    } else if (itemData.getVideo() == null && materialType == 2) {
                                        // Rejected without an error log, only a link report.
                                        reportLink(itemData, StringDecoder.decode(new byte[]{}, 159));
                                        continue;
                                    }
                                }
                            }

                            // Reached only when every check that applies to this item has passed.
                            validItemDatas.add(itemData);
                        }

                        // With no kept items, the last item's token and show priority go onto the
                        // error the callback receives.
                        if (validItemDatas.size() == 0) {
                            mAdError.setToken(token);
                            mAdError.setShowPriority(showPriority);
                        } else {
                            // Only the first kept item sets the install reminder and has its
                            // interact link parsed.
                            ADItemData item = validItemDatas.get(0);
                            if (null != item) {
                                setShowToast(item);
                            }

                            // 只有带互动链接的广告才解析链接参数
                            if (null != item && null != item.getInteractInfo() && null != item.getInteractInfo().getInteractUrl()) {
                                Uri uri = Uri.parse(item.getInteractInfo().getInteractUrl());
                                // isZkUrl is true only when the query parameter equals the decoded
                                // constant; a missing parameter gives null, so the flag is false.
                                String linkType = uri.getQueryParameter(StringDecoder.decode(new byte[]{}, 152));
                                item.getInteractInfo().isZkUrl = TextUtils.equals(linkType, StringDecoder.decode(new byte[]{}, 10));
                            }
                        }
                    } else {
                        //广告请求成功，广告物料为空
                        reportLink(null, StringDecoder2.decode(new byte[]{}, 69));
                    }
                } catch (Exception e) {
                    // Any exception thrown while fetching or checking, including a timeout, lands
                    // here and replaces the error with code 40213.
                    VADLog.e(StringDecoder2.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 8), e);
                    // token and showPriority are still null if get threw, and hold the last item's
                    // values if the exception came from inside the loop.
                    mAdError = new AdError(40213, StringDecoder.decode(new byte[]{}, 169), mRequestId, token, showPriority);

                    SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder2.decode(new byte[]{}, 20));
                    reportLink(null, StringDecoder2.decode(new byte[]{}, 9));
                } finally {
                    // Runs on every path, so the callback always gets exactly one outcome post
                    // unless an error was already sent from onFail.
                    if (null != mCallback) {
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // Kept items take priority; the error is sent only when the list
                                // is empty and onFail has not already reported.
                                if (validItemDatas.size() > 0) {
                                    mCallback.onAdSuccess(validItemDatas);
                                } else {
                                    if (null != mAdError && !isReport) {
                                        isReport = true;
                                        mCallback.onAdError(mAdError);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
