/*
 * Builds and sends link-tracking reports for the stages of an ad's life: load request, load
 * response, single or batched exposure, click, and several launch results (deeplink, rpk, browser,
 * webview, app, app store). Each public method first passes the request-control value from
 * FPSetting and a stage number to CommonHelper.isNeedRequest, and returns early when that call
 * says no. It then fills a string map of query parameters, running most caller values through
 * getDefault so null or empty input becomes a fixed fallback. It builds a URL with
 * ReportData.buildUrl, attaches request and position ids, and hands the ReportData to the
 * ReportManager singleton. No state is kept between calls; the only shared inputs are FPSetting,
 * the app context from VivoAdHelper and ReportManager.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Deeplink;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * Static helpers only. Nothing is instantiated or cached here, so each call builds its own
 * parameter map and ReportData.
 */
public class LinkReportUtil {

    public static final int DEFAULT_PARAM = -10000;

    /**
     * Normalises a report value. TextUtils.isEmpty treats both null and "" as empty, so either one
     * is replaced by the decoded fallback. Any other string, including " " or "0", is returned
     * unchanged. Example: getDefault(null) and getDefault("") give the same fallback, while
     * getDefault("12") gives "12".
     */
    private static String getDefault(String value) {
        return TextUtils.isEmpty(value) ? StringDecoder.decode(new byte[]{}, 45) : value;
    }

    /**
     * Delegates to the seven-argument form with an empty extra. Call sites with no extra value
     * still go through the same stage-1 gate and the same parameter set.
     */
    public static void reportLinkLoadRequest(String posId, String posType,
                                                String isValid, String token, String multiBannerCount, String multiNativeCount) {
        reportLinkLoadRequest(posId, posType, isValid, token, multiBannerCount, multiNativeCount, "");
    }

    /**
     * 广告请求
     */
    public static void reportLinkLoadRequest(String posId, String posType,
                                                String isValid, String token, String multiBannerCount, String multiNativeCount, String extra) {
        // Stage 1 gate. When CommonHelper.isNeedRequest returns false, the method exits before any
        // map or ReportData is built, so nothing is queued or sent.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 1)) {
            return;
        }
        // Keys, and the fixed first value, are produced by StringDecoder or StringDecoder2 at call
        // time. Caller values pass through getDefault before insertion, so none of them goes in as
        // null.
        HashMap<String, String> params = new HashMap();
        params.put(StringDecoder2.decodeText(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 142));
        params.put(StringDecoder.decode(new byte[]{}, 188), getDefault(posType));
        params.put(StringDecoder2.decodeText(new byte[]{}, 239), getDefault(isValid));
        params.put(StringDecoder2.decodeText(new byte[]{}, 98), getDefault(token));
        params.put(StringDecoder.decode(new byte[]{}, 22), getDefault(multiBannerCount));
        params.put(StringDecoder2.decodeText(new byte[]{}, 160), getDefault(multiNativeCount));
        params.put(StringDecoder2.decodeText(new byte[]{}, 76), String.valueOf(extra));
        // buildUrl combines the decoded base with the parameter map to form the report URL. The
        // second constructor argument is another decoded constant stored with the report.
        ReportData data = new ReportData(ReportData.buildUrl(StringDecoder2.decodeText(new byte[]{}, 243), params), StringDecoder.decode(new byte[]{}, 42));
        // The position id is set on the ReportData object, not in the query map. An empty posId is
        // still replaced by the fallback.
        data.setPosID(getDefault(posId));
        // Handing the report to the ReportManager singleton is the only step with an effect
        // outside this method; everything before it builds local objects.
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * 广告请求
     */
    public static void reportLinkLoadRequest(String posId, String posType,
                                                String isValid, String token, String multiBannerCount) {
        // Same stage-1 gate as the longer overload, so enabling or disabling stage 1 affects both
        // load-request forms together.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 1)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decodeText(new byte[]{}, 183), StringDecoder2.decodeText(new byte[]{}, 91));
        params.put(StringDecoder2.decodeText(new byte[]{}, 180), getDefault(posType));
        params.put(StringDecoder.decode(new byte[]{}, 62), getDefault(isValid));
        // Adds the fixed value "1" from String.valueOf(1), a parameter the other load-request
        // overload does not send. It skips getDefault because it can never be empty. This overload
        // also has no native-count parameter.
        params.put(StringDecoder2.decodeText(new byte[]{}, 234), String.valueOf(1));
        params.put(StringDecoder.decode(new byte[]{}, 90), getDefault(token));
        params.put(StringDecoder.decode(new byte[]{}, 145), getDefault(multiBannerCount));
        ReportData data = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 36), params), StringDecoder.decode(new byte[]{}, 15));
        // As in the other load-request form, only a position id is attached; no request id exists
        // yet at this stage.
        data.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * Delegates with an empty multiType. getDefault then turns it into the fallback, so the report
     * carries the same set of keys either way.
     */
    public static void reportLinkLoadResponse(String posId, String posType, String sdkToken, String isValid, String requestId, String token, String count, String resultToken, String errorCode, String device) {
        reportLinkLoadResponse(posId, posType, sdkToken, isValid, requestId, token, count, resultToken, errorCode, device, "");
    }

    /**
     * 广告请求响应
     */
    public static void reportLinkLoadResponse(String posId, String posType, String sdkToken, String isValid, String requestId, String token, String count, String resultToken, String errorCode, String device, String multiType) {
        // Stage 2 gate, checked before anything else is computed.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 2)) {
            return;
        }
        // This map is declared as a raw HashMap, so the compiler does not check key or value
        // types. Every put below does pass strings: the decoded keys and getDefault results.
        HashMap params = new HashMap();
        params.put(StringDecoder2.decodeText(new byte[]{}, 84), StringDecoder2.decodeText(new byte[]{}, 225));
        params.put(StringDecoder2.decodeText(new byte[]{}, 239), getDefault(posType));
        params.put(StringDecoder2.decodeText(new byte[]{}, 145), getDefault(sdkToken));
        params.put(StringDecoder.decode(new byte[]{}, 227), getDefault(isValid));
        params.put(StringDecoder2.decodeText(new byte[]{}, 41), getDefault(token));
        params.put(StringDecoder.decode(new byte[]{}, 210), getDefault(count));
        // resultToken and token are sent under separate keys, so callers must not swap them; both
        // fall back independently when empty.
        params.put(StringDecoder2.decodeText(new byte[]{}, 43), getDefault(resultToken));
        params.put(StringDecoder.decode(new byte[]{}, 132), getDefault(errorCode));
        params.put(StringDecoder.decode(new byte[]{}, 30), getDefault(device));
        params.put(StringDecoder2.decodeText(new byte[]{}, 212), getDefault(multiType));
        ReportData data = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 132), params), StringDecoder.decode(new byte[]{}, 204));
        // Unlike the load request, the response carries a request id. It is set on ReportData,
        // like the position id, rather than only in the parameter map.
        data.setReqID(getDefault(requestId));
        data.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * 广告曝光
     */
    public static void reportLinkExposureResponse(String multiType, String serverToken, String sdkToken, String certVersion,
                                                     String id, String showSource, String multiBannerCount,
                                                     String multiVideoCount, String multiNativeCount, String pkgName,
                                                     String isValid, String requestID) {
        // Stage 3 gate, shared with the batched exposure report below, so both exposure forms are
        // switched together.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 3)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decodeText(new byte[]{}, 13), StringDecoder2.decodeText(new byte[]{}, 23));
        params.put(StringDecoder2.decodeText(new byte[]{}, 222), getDefault(multiType));
        params.put(StringDecoder.decode(new byte[]{}, 92), getDefault(sdkToken));
        params.put(StringDecoder2.decodeText(new byte[]{}, 192), getDefault(certVersion));
        params.put(StringDecoder.decode(new byte[]{}, 239), getDefault(id));
        params.put(StringDecoder2.decodeText(new byte[]{}, 253), getDefault(multiBannerCount));
        params.put(StringDecoder.decode(new byte[]{}, 187), getDefault(multiVideoCount));
        params.put(StringDecoder.decode(new byte[]{}, 208), getDefault(multiNativeCount));
        params.put(StringDecoder2.decodeText(new byte[]{}, 179), getDefault(pkgName));
        params.put(StringDecoder2.decodeText(new byte[]{}, 95), getDefault(isValid));
        // requestID goes both into the query map and, two steps later, into the ReportData request
        // id. A null value becomes the fallback in both places.
        params.put(StringDecoder.decode(new byte[]{}, 65), getDefault(requestID));
        params.put(StringDecoder.decode(new byte[]{}, 44), getDefault(serverToken));
        ReportData data = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 21), params), StringDecoder.decode(new byte[]{}, 170));
        data.setReqID(getDefault(requestID));
        // In this report the position id comes from the argument named id, which is also sent as a
        // query parameter.
        data.setPosID(getDefault(id));
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * 上报多个广告，广告信息以json数组形式上报
     */
    public static void reportLinkExposureResponses(List<ExitFloatItemInfo> list, String id,
                                                      String view_type, String server_token_id,
                                                      String cert_version, String multi_ad_type_id,
                                                      String multi_banner_count, String multi_video_count,
                                                      String multi_native_count) {
        // Same stage-3 gate as the single exposure report.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 3)) {
            return;
        }
        // Collects one JSON object per usable item. It stays empty when the list is null or empty.
        JSONArray jsonArray = new JSONArray();
        // A null or empty list skips the loop, but the report is still sent with "[]" as the array
        // text. getDefault passes that through because it is not an empty string.
        if (list != null && list.size() > 0) {
            for (ExitFloatItemInfo itemInfo : list) {
                // Null entries are skipped rather than aborting the whole report, so the array can
                // be shorter than the list.
                if (itemInfo == null) {
                    continue;
                }
                ADItemData adItemData = itemInfo.getAdItemData();
                // Items without ADItemData are skipped as well, since every field below is read
                // from it.
                if (adItemData == null) {
                    continue;
                }
                JSONObject itemJson = new JSONObject();
                // Token, request id and ad id are added only when non-empty, so an item's JSON may
                // lack those keys instead of holding a fallback. getDefault is not applied inside
                // the array.
                if (!TextUtils.isEmpty(adItemData.getToken())) {
                    JsonUtil.put(itemJson, StringDecoder2.decodeText(new byte[]{}, 129), adItemData.getToken());
                }
                if (!TextUtils.isEmpty(adItemData.getRequestID())) {
                    JsonUtil.put(itemJson, StringDecoder2.decodeText(new byte[]{}, 250), adItemData.getRequestID());
                }
                // Ad style is always added. Concatenating with "" turns it into text, e.g. a style
                // of 3 becomes "3".
                JsonUtil.put(itemJson, StringDecoder2.decodeText(new byte[]{}, 54), adItemData.getAdStyle() + "");
                if (!TextUtils.isEmpty(adItemData.getAdId())) {
                    JsonUtil.put(itemJson, StringDecoder.decode(new byte[]{}, 17), adItemData.getAdId());
                }
                Deeplink deeplink = adItemData.getNormalDeeplink();
                // The deeplink flag starts at 0 and becomes 1 only when a normal deeplink exists
                // and its status equals 1; a missing deeplink or any other status, e.g. 0 or 2,
                // gives 0. The flag is read directly from the deeplink status, not through
                // AdDataUtil.deeplinkEnable as the click and launch reports do.
                int isD = 0;
                if (deeplink != null) {
                    isD = (1 == deeplink.getStatus()) ? 1 : 0;
                }
                JsonUtil.put(itemJson, StringDecoder2.decodeText(new byte[]{}, 133), isD + "");
                // Only objects with at least one key are appended. Because the style and flag puts
                // run for every item, an item that reaches this point normally has at least those
                // two.
                if (itemJson.length() > 0) {
                    jsonArray.put(itemJson);
                }
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 111), StringDecoder2.decodeText(new byte[]{}, 239));
        params.put(StringDecoder2.decodeText(new byte[]{}, 231), getDefault(view_type));
        params.put(StringDecoder.decode(new byte[]{}, 44), getDefault(server_token_id));
        params.put(StringDecoder.decode(new byte[]{}, 183), getDefault(cert_version));
        params.put(StringDecoder2.decodeText(new byte[]{}, 210), getDefault(multi_ad_type_id));
        params.put(StringDecoder2.decodeText(new byte[]{}, 236), getDefault(multi_banner_count));
        params.put(StringDecoder2.decodeText(new byte[]{}, 202), getDefault(multi_video_count));
        params.put(StringDecoder2.decodeText(new byte[]{}, 176), getDefault(multi_native_count));
        // The whole array is serialised into one query value. For example, two usable items give
        // text of the form [{...},{...}], and the server receives them in list order.
        params.put(StringDecoder.decode(new byte[]{}, 192), getDefault(jsonArray.toString()));
        ReportData data = new ReportData(
                ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 139), params),
                StringDecoder2.decodeText(new byte[]{}, 69)
        );
        // Only a position id is set on this ReportData. Each item's request id travels inside the
        // JSON array instead.
        data.setPosID(getDefault(id));
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * 广告点击
     */
    public static void reportLinkClickResponse(ADItemData adItemData, String clickSource,  String multiType) {
        // Stage 4 gate, used only by the click report.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 4)) {
            return;
        }
        // A null ad item ends the call after the gate, because every value below is read from it.
        if (adItemData == null) {
            return;
        }
        // AdDataUtil.deeplinkEnable returning true gives "1"; false gives "0".
        String isD = String.valueOf(AdDataUtil.deeplinkEnable(adItemData) ? 1 : 0);
        // The host app's package name is looked up through CommonParamUtils, using the context
        // held by VivoAdHelper, on each call.
        String pkgName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        // sdkRender stays empty when the ad has no mark info, and getDefault then sends the
        // fallback. Otherwise it is the render type as text, e.g. 2 becomes "2".
        String sdkRender = "";
        if (adItemData.getADMarkInfo() != null) {
            sdkRender = String.valueOf(adItemData.getADMarkInfo().getRenderType());
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 139), StringDecoder2.decodeText(new byte[]{}, 132));
        params.put(StringDecoder2.decodeText(new byte[]{}, 140), getDefault(adItemData.getToken()));
        params.put(StringDecoder.decode(new byte[]{}, 165), getDefault(pkgName));
        params.put(StringDecoder2.decodeText(new byte[]{}, 81), getDefault(adItemData.getAdStyle() + ""));
        params.put(StringDecoder.decode(new byte[]{}, 100), getDefault(isD));
        params.put(StringDecoder.decode(new byte[]{}, 99), getDefault(adItemData.getAdId()));
        // clickSource is the only caller-supplied value here apart from multiType; everything else
        // comes from the ad item or the environment.
        params.put(StringDecoder.decode(new byte[]{}, 87), getDefault(clickSource));
        params.put(StringDecoder.decode(new byte[]{}, 25), getDefault(sdkRender));
        params.put(StringDecoder2.decodeText(new byte[]{}, 87), getDefault(multiType));
        // Ad type is turned into text by concatenation, so it is never empty and getDefault leaves
        // it unchanged.
        params.put(StringDecoder.decode(new byte[]{}, 174), getDefault("" + adItemData.getAdType()));

        ReportData data = new ReportData(
                ReportData.buildUrl(StringDecoder2.decodeText(new byte[]{}, 135), params),
                StringDecoder2.decodeText(new byte[]{}, 65)
        );
        // Request and position ids are read from the ad item itself, not taken from arguments.
        data.setReqID(getDefault(adItemData.getRequestID()));
        data.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * deeplink点击事件上报
     *
     * @param adItemData
     * @param resultToken
     * @param certVersion
     */
    public static void reportLinkDeeplinkResponse(ADItemData adItemData, String resultToken, String certVersion) {
        // Stage 5 gate. The rpk, browser, webview, app and app-store reports below use the same
        // stage number, so they are all enabled or disabled together.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        // A null ad item ends the call, as in the click report.
        if (adItemData == null) {
            return;
        }
        // The deeplink flag is computed the same way as in the click report.
        String isD = String.valueOf(AdDataUtil.deeplinkEnable(adItemData) ? 1 : 0);
        String pkgName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String sdkRender = "";
        if (adItemData.getADMarkInfo() != null) {
            sdkRender = String.valueOf(adItemData.getADMarkInfo().getRenderType());
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 250), StringDecoder2.decodeText(new byte[]{}, 188));
        params.put(StringDecoder.decode(new byte[]{}, 150), getDefault(adItemData.getToken()));
        params.put(StringDecoder.decode(new byte[]{}, 110), getDefault(pkgName));
        params.put(StringDecoder2.decodeText(new byte[]{}, 142), getDefault(adItemData.getAdStyle() + ""));
        params.put(StringDecoder2.decodeText(new byte[]{}, 120), getDefault(isD));
        params.put(StringDecoder.decode(new byte[]{}, 31), getDefault(adItemData.getAdId()));
        // resultToken and certVersion come from the caller; the rest is read from the ad item, the
        // app context or the mark info.
        params.put(StringDecoder.decode(new byte[]{}, 244), getDefault(resultToken));
        params.put(StringDecoder.decode(new byte[]{}, 210), getDefault(sdkRender));
        params.put(StringDecoder2.decodeText(new byte[]{}, 87), getDefault(certVersion));
        params.put(StringDecoder.decode(new byte[]{}, 117), getDefault("" + adItemData.getAdType()));
        ReportData data = new ReportData(
                ReportData.buildUrl(StringDecoder2.decodeText(new byte[]{}, 101), params),
                StringDecoder.decode(new byte[]{}, 112));
        // Ids come from the ad item, so a missing request id is sent as the fallback rather than
        // failing the report.
        data.setReqID(getDefault(adItemData.getRequestID()));
        data.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * rpk唤起上报
     *
     * @param adItemData
     * @param resultToken
     * @param certVersion
     */
    public static void reportLinkRpkResponse(ADItemData adItemData, String resultToken, String certVersion) {
        // Stage 5 gate, shared with the other launch-result reports.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (adItemData == null) {
            return;
        }
        // No deeplink flag is computed here, unlike the deeplink, app and app-store reports.
        // Otherwise the parameters follow the same pattern.
        String pkgName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String sdkRender = "";
        // The render type is read only when mark info exists; without it, sdkRender goes through
        // getDefault as an empty value.
        if (adItemData.getADMarkInfo() != null) {
            sdkRender = String.valueOf(adItemData.getADMarkInfo().getRenderType());
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decodeText(new byte[]{}, 75), StringDecoder2.decodeText(new byte[]{}, 87));
        params.put(StringDecoder.decode(new byte[]{}, 232), getDefault(adItemData.getToken()));
        params.put(StringDecoder.decode(new byte[]{}, 26), getDefault(pkgName));
        params.put(StringDecoder2.decodeText(new byte[]{}, 196), getDefault(adItemData.getAdStyle() + ""));
        params.put(StringDecoder2.decodeText(new byte[]{}, 208), getDefault(adItemData.getAdId()));
        params.put(StringDecoder.decode(new byte[]{}, 118), getDefault(resultToken));
        params.put(StringDecoder.decode(new byte[]{}, 214), getDefault(sdkRender));
        params.put(StringDecoder2.decodeText(new byte[]{}, 253), getDefault(certVersion));
        params.put(StringDecoder2.decodeText(new byte[]{}, 120), getDefault("" + adItemData.getAdType()));

        ReportData data = new ReportData(
                ReportData.buildUrl(StringDecoder2.decodeText(new byte[]{}, 195), params),
                StringDecoder2.decodeText(new byte[]{}, 122)
        );
        // Request and position ids are taken from the ad item, as in every launch-result report.
        data.setReqID(getDefault(adItemData.getRequestID()));
        data.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * 唤起浏览器
     *
     * @param adItemData
     * @param resultToken
     * @param certVersion
     */
    public static void reportLinkBrowserResponse(ADItemData adItemData, String resultToken, String certVersion) {
        // Stage 5 gate, shared with the other launch-result reports.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (adItemData == null) {
            return;
        }
        // Like the rpk report, this one sends no deeplink flag. It uses its own decoded keys and
        // base-URL arguments.
        String pkgName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String sdkRender = "";
        if (adItemData.getADMarkInfo() != null) {
            sdkRender = String.valueOf(adItemData.getADMarkInfo().getRenderType());
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decodeText(new byte[]{}, 83), StringDecoder2.decodeText(new byte[]{}, 207));
        params.put(StringDecoder.decode(new byte[]{}, 51), getDefault(adItemData.getToken()));
        params.put(StringDecoder2.decodeText(new byte[]{}, 144), getDefault(pkgName));
        params.put(StringDecoder.decode(new byte[]{}, 163), getDefault(adItemData.getAdStyle() + ""));
        params.put(StringDecoder.decode(new byte[]{}, 32), getDefault(adItemData.getAdId()));
        params.put(StringDecoder2.decodeText(new byte[]{}, 131), getDefault(resultToken));
        params.put(StringDecoder2.decodeText(new byte[]{}, 85), getDefault(sdkRender));
        params.put(StringDecoder2.decodeText(new byte[]{}, 246), getDefault(certVersion));
        // Ad type is converted by concatenation and so always passes getDefault unchanged.
        params.put(StringDecoder2.decodeText(new byte[]{}, 189), getDefault("" + adItemData.getAdType()));

        ReportData data = new ReportData(
                ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 75), params),
                StringDecoder2.decodeText(new byte[]{}, 59)
        );
        // Ids are read from the ad item, so the caller only needs to supply the two token and
        // version strings.
        data.setReqID(getDefault(adItemData.getRequestID()));
        data.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * 唤起webview
     *
     * @param adItemData
     * @param resultToken
     * @param certVersion
     */
    public static void reportLinkWebViewResponse(ADItemData adItemData, String resultToken, String certVersion) {
        // Stage 5 gate, shared with the other launch-result reports.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (adItemData == null) {
            return;
        }
        // Like the rpk and browser reports, this one sends no deeplink flag.
        String pkgName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String sdkRender = "";
        if (adItemData.getADMarkInfo() != null) {
            sdkRender = String.valueOf(adItemData.getADMarkInfo().getRenderType());
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decodeText(new byte[]{}, 117));
        params.put(StringDecoder.decode(new byte[]{}, 41), getDefault(adItemData.getToken()));
        params.put(StringDecoder2.decodeText(new byte[]{}, 111), getDefault(pkgName));
        params.put(StringDecoder.decode(new byte[]{}, 211), getDefault(adItemData.getAdStyle() + ""));
        params.put(StringDecoder.decode(new byte[]{}, 231), getDefault(adItemData.getAdId()));
        // resultToken and certVersion are each normalised separately; either can fall back while
        // the other is sent as given.
        params.put(StringDecoder.decode(new byte[]{}, 182), getDefault(resultToken));
        params.put(StringDecoder.decode(new byte[]{}, 155), getDefault(sdkRender));
        params.put(StringDecoder.decode(new byte[]{}, 138), getDefault(certVersion));
        params.put(StringDecoder2.decodeText(new byte[]{}, 14), getDefault("" + adItemData.getAdType()));

        ReportData data = new ReportData(
                ReportData.buildUrl(StringDecoder2.decodeText(new byte[]{}, 29), params),
                StringDecoder.decode(new byte[]{}, 127)
        );
        // Ids are read from the ad item, as in the other launch-result reports.
        data.setReqID(getDefault(adItemData.getRequestID()));
        data.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * 唤起应用
     *
     * @param adItemData
     * @param resultToken
     * @param certVersion
     */
    public static void reportLinkAppResponse(ADItemData adItemData, String resultToken, String certVersion) {
        // Stage 5 gate, shared with the other launch-result reports.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (adItemData == null) {
            return;
        }
        // The deeplink flag is included here, as in the click and deeplink reports: "1" when
        // AdDataUtil.deeplinkEnable is true, otherwise "0".
        String isD = String.valueOf(AdDataUtil.deeplinkEnable(adItemData) ? 1 : 0);
        String pkgName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String sdkRender = "";
        if (adItemData.getADMarkInfo() != null) {
            sdkRender = String.valueOf(adItemData.getADMarkInfo().getRenderType());
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 232), StringDecoder2.decodeText(new byte[]{}, 72));
        params.put(StringDecoder2.decodeText(new byte[]{}, 108), getDefault(adItemData.getToken()));
        params.put(StringDecoder2.decodeText(new byte[]{}, 132), getDefault(pkgName));
        // Placing "" before the style gives the same text as appending it, e.g. 4 becomes "4".
        params.put(StringDecoder2.decodeText(new byte[]{}, 193), getDefault("" + adItemData.getAdStyle()));
        params.put(StringDecoder2.decodeText(new byte[]{}, 71), getDefault(isD));
        params.put(StringDecoder.decode(new byte[]{}, 196), getDefault(adItemData.getAdId()));
        params.put(StringDecoder.decode(new byte[]{}, 235), getDefault(resultToken));
        params.put(StringDecoder.decode(new byte[]{}, 10), getDefault(sdkRender));
        params.put(StringDecoder.decode(new byte[]{}, 249), getDefault(certVersion));
        params.put(StringDecoder.decode(new byte[]{}, 107), getDefault("" + adItemData.getAdType()));

        ReportData data = new ReportData(
                ReportData.buildUrl(StringDecoder2.decodeText(new byte[]{}, 55), params),
                StringDecoder.decode(new byte[]{}, 237)
        );
        // Ids come from the ad item, so a null request id is replaced by the fallback.
        data.setReqID(getDefault(adItemData.getRequestID()));
        data.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * 唤起应用商店
     *
     * @param adItemData
     * @param resultToken
     * @param certVersion
     */
    public static void reportLinkAppStoreResponse(ADItemData adItemData, String resultToken, String certVersion) {
        // Stage 5 gate, shared with the other launch-result reports.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (adItemData == null) {
            return;
        }
        // The deeplink flag is sent here too, computed through AdDataUtil.deeplinkEnable.
        String isD = String.valueOf(AdDataUtil.deeplinkEnable(adItemData) ? 1 : 0);
        String pkgName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String sdkRender = "";
        if (adItemData.getADMarkInfo() != null) {
            // The render type is taken from mark info only when it is present; otherwise the
            // fallback is sent.
            sdkRender = String.valueOf(adItemData.getADMarkInfo().getRenderType());
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 53), StringDecoder2.decodeText(new byte[]{}, 161));
        params.put(StringDecoder.decode(new byte[]{}, 15), getDefault(adItemData.getToken()));
        params.put(StringDecoder2.decodeText(new byte[]{}, 178), getDefault(pkgName));
        params.put(StringDecoder.decode(new byte[]{}, 222), getDefault(adItemData.getAdStyle() + ""));
        params.put(StringDecoder2.decodeText(new byte[]{}, 68), getDefault(isD));
        params.put(StringDecoder.decode(new byte[]{}, 133), getDefault(adItemData.getAdId()));
        params.put(StringDecoder.decode(new byte[]{}, 126), getDefault(resultToken));
        params.put(StringDecoder2.decodeText(new byte[]{}, 103), getDefault(sdkRender));
        params.put(StringDecoder.decode(new byte[]{}, 148), getDefault(certVersion));
        params.put(StringDecoder.decode(new byte[]{}, 42), getDefault("" + adItemData.getAdType()));

        ReportData data = new ReportData(
                ReportData.buildUrl(StringDecoder2.decodeText(new byte[]{}, 219), params),
                StringDecoder.decode(new byte[]{}, 69)
        );
        // Ids are read from the ad item, after which the report is handed to ReportManager like
        // every other report.
        data.setReqID(getDefault(adItemData.getRequestID()));
        data.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(data);
    }
}
