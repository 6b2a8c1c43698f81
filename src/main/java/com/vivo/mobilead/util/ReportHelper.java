/*
 * Builds and sends analytics events for the stages of an ad's life: request, request success,
 * request failure, close, and material expiry. Each public method fills a map of decoded string
 * keys and values from its arguments and, for success and failure, also builds a ReportParam as a
 * JSON result-details object. All of them go through reportEvent, which builds a ReportData from
 * the parameter map, attaches the request id, position id and source-append value, stores the
 * record in the database and then passes it to ReportManager. Only reportAdRequest defers its work
 * to WorkerThread; the other methods run on the calling thread.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.db.ReportParam;
import com.vivo.mobilead.manager.ReportManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class ReportHelper {
    private static final String TAG = null;

    /**
     * 广告请求
     *
     * @param adReportType
     * @param requestID
     * @param positionId
     * @param sourceAppend
     * @param orientation
     * @param reqType
     * @param interfaceVersion
     * @param adSdk
     * @param materialType
     */
    public static void reportAdRequest(final String adReportType, final String requestID, final String positionId,
                                       final String sourceAppend, final int orientation,
                                       final int reqType, final int interfaceVersion, final int adSdk, final int materialType) {
        // Parameter assembly and reporting run on a worker thread, so this method returns at once;
        // the final arguments are captured by the Runnable.
        WorkerThread.runExecute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(StringDecoder.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 57));
                params.put(StringDecoder.decode(new byte[]{}, 125), interfaceVersion + "");
                params.put(StringDecoder.decode(new byte[]{}, 45), adReportType);
                params.put(StringDecoder2.decode(new byte[]{}, 142), String.valueOf(reqType));
                params.put(StringDecoder2.decode(new byte[]{}, 41), String.valueOf(adSdk));
                params.put(StringDecoder.decode(new byte[]{}, 57), String.valueOf(PrivacyHelper.from().getDefaultConfig()));
                params.put(StringDecoder2.decode(new byte[]{}, 133), String.valueOf(materialType));
                // -1 means no orientation to report; any other value is sent as the number joined
                // to a decoded suffix.
                if (orientation != -1) {
                    params.put(StringDecoder2.decode(new byte[]{}, 54), orientation + StringDecoder2.decode(new byte[]{}, 141));
                }
                // The request event carries no result details, so reportEvent skips
                // setResultDetails.
                reportEvent(requestID, positionId, sourceAppend, null, params);
            }
        });
    }

    /**
     * 广告请求成功
     *
     * @param item
     * @param source
     * @param sourceAppend
     * @param durationTime
     * @param succHasAdCount
     */
    public static void reportAdRequestSuccess(ADItemData item, String source, String sourceAppend, int durationTime, int succHasAdCount, int mLoadCount, int succCnt, int failCnt) {
        // With this early return, item is never null below, so the later item != null checks
        // always pass and dspId is always added.
        if (item == null) {
            return;
        }

        // These defaults are replaced from item on every path that gets past the null check.
        String adId = "";
        String materialId = "";
        int dspId = 0;
        String reqId = "";
        String token = "";

        if (item != null) {
            adId = item.getAdId();
            AdMaterial adMaterial = item.getAdMaterial();
            Video video = item.getVideo();
            // The material id falls back to the ad id when there is no AdMaterial, and a video id
            // overrides both. For example, an item with a material uuid and a video reports the
            // video id.
            materialId = adMaterial != null ? adMaterial.getUuid() : adId;
            if (video != null) {
                materialId = video.getVideoId();
            }
            dspId = item.getDspId();
            reqId = item.getRequestID();
            token = item.getToken();
        }

        VADLog.d(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 221) + adId);

        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 72));
        params.put(StringDecoder.decode(new byte[]{}, 194), mLoadCount + "");
        params.put(StringDecoder2.decode(new byte[]{}, 33), source);
        params.put(StringDecoder2.decode(new byte[]{}, 202), String.valueOf(1));
        params.put(StringDecoder2.decode(new byte[]{}, 254), adId);
        params.put(StringDecoder.decode(new byte[]{}, 147), materialId);
        params.put(StringDecoder2.decode(new byte[]{}, 10), token);
        params.put(StringDecoder2.decode(new byte[]{}, 66), String.valueOf(succHasAdCount));
        params.put(StringDecoder2.decode(new byte[]{}, 167), String.valueOf(succCnt));
        params.put(StringDecoder2.decode(new byte[]{}, 33), String.valueOf(failCnt));

        // The duration is added only when source equals one of two decoded values; for other
        // sources the key is left out.
        if (StringDecoder.decode(new byte[]{}, 173).equals(source) || StringDecoder2.decode(new byte[]{}, 190).equals(source)) {
            params.put(StringDecoder.decode(new byte[]{}, 199), String.valueOf(durationTime));
        }

        if (item != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 142), String.valueOf(dspId));
        }
        // The item and the parameter map are passed on so that extra entries can be added to
        // params before sending.
        ADECommerceMarkUtils.putReportECommercel(item, params);

        // Success details use code "-99", status "1" and an empty reason, serialised to JSON for
        // reportEvent.
        ReportParam reportParam = new ReportParam();
        reportParam.setSource(StringDecoder.decode(new byte[]{}, 86));
        reportParam.setCode(String.valueOf(-99));
        reportParam.setStatus(String.valueOf(1));
        reportParam.setReason("");
        // The request id comes from the item, not from an argument, and the position id is read
        // from the item as well.
        reportEvent(reqId, item.getPositionId(), sourceAppend, reportParam.toJsonObject(), params);
    }

    /**
     * 广告请求失败
     *
     * @param error
     * @param posId
     * @param sourceAppend
     * @param source
     * @param succFailCnt
     */
    public static void reportAdRequestFailed(AdError error, String posId, String sourceAppend,
                                             String source, int succFailCnt, int mLoadCount, int reqVer, int isBase64, int token) {
        // error is dereferenced without a check, so the caller must pass a non-null AdError; this
        // runs on the calling thread.
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decode(new byte[]{}, 139), StringDecoder2.decode(new byte[]{}, 39));
        params.put(StringDecoder2.decode(new byte[]{}, 198), source);
        params.put(StringDecoder.decode(new byte[]{}, 191), reqVer + "");
        params.put(StringDecoder.decode(new byte[]{}, 128), String.valueOf(2));
        params.put(StringDecoder2.decode(new byte[]{}, 189), error.getADID());
        params.put(StringDecoder.decode(new byte[]{}, 83), error.getMaterialsIDs());
        params.put(StringDecoder2.decode(new byte[]{}, 73), String.valueOf(mLoadCount));
        params.put(StringDecoder2.decode(new byte[]{}, 55), error.getErrorCode() + "");
        params.put(StringDecoder2.decode(new byte[]{}, 146), String.valueOf(isBase64));
        params.put(StringDecoder.decode(new byte[]{}, 2), String.valueOf(token));
        // succFailCnt is sent only when source matches one decoded value.
        if (StringDecoder2.decode(new byte[]{}, 147).equals(source)) {
            params.put(StringDecoder2.decode(new byte[]{}, 178), String.valueOf(succFailCnt));
        }
        ReportParam reportParam = new ReportParam();
        reportParam.setSource(StringDecoder2.decode(new byte[]{}, 219));
        reportParam.setCode(String.valueOf(-99));
        // Unlike the success report, the status here is a decoded string, and the reason carries
        // the error's message.
        reportParam.setStatus(StringDecoder2.decode(new byte[]{}, 66));
        reportParam.setReason(error.getErrorMsg());
        reportEvent(error.getRequestId(), posId, sourceAppend, reportParam.toJsonObject(), params);
    }

    /**
     * 广告关闭
     *
     * @param item
     * @param sourceAppend
     * @param reason
     * @param count
     * @param closeTime
     * @param truncationTime
     */
    public static void reportAdClosed(ADItemData item, String sourceAppend, String reason,
                                      int count, int closeTime, int truncationTime) {
        if (item == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 105));
        params.put(StringDecoder2.decode(new byte[]{}, 156), reason);

        params.put(StringDecoder.decode(new byte[]{}, 243), item.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 235), item.getToken());
        // getADMarkInfo() is dereferenced directly, so a closed item must carry mark info.
        params.put(StringDecoder2.decode(new byte[]{}, 120), String.valueOf(item.getADMarkInfo().getRenderType()));
        if (item.getVideo() != null) {
            // For video ads, a count of 1 adds the close time and a decoded flag; any other count
            // adds a different decoded entry instead.
            if (count == 1) {
                params.put(StringDecoder.decode(new byte[]{}, 35), String.valueOf(closeTime));
                params.put(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 49));
            } else {
                params.put(StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 180));
            }

            // Video closes always report the count and video id; non-video closes report the
            // material uuid, which needs a non-null AdMaterial.
            params.put(StringDecoder2.decode(new byte[]{}, 219), String.valueOf(count));
            params.put(StringDecoder2.decode(new byte[]{}, 86), item.getVideo().getVideoId());
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 12), item.getAdMaterial().getUuid());
        }
        params.put(StringDecoder.decode(new byte[]{}, 57), String.valueOf(item.getDspId()));
        // dspId and truncationTime are added for both video and non-video ads.
        params.put(StringDecoder.decode(new byte[]{}, 51), String.valueOf(truncationTime));
        reportEvent(item.getRequestID(), item.getPositionId(), sourceAppend, null, params);
    }

    /**
     * 广告素材过期
     *
     * @param item
     * @param source
     * @param sourceAppend
     */
    public static void materialExpired(ADItemData item, String source, String sourceAppend) {
        if (item == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 17));
        params.put(StringDecoder2.decode(new byte[]{}, 33), source);
        params.put(StringDecoder.decode(new byte[]{}, 44), item.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 70), item.getToken());
        // Like reportAdClosed, a video ad is identified by its video id and any other ad by its
        // material uuid, which then must not be null.
        if (item.getVideo() != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 194), item.getVideo().getVideoId());
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 18), item.getAdMaterial().getUuid());
        }

        reportEvent(item.getRequestID(), item.getPositionId(), sourceAppend, null, params);
    }

    /**
     * 通用事件上报
     *
     * @param reqId
     * @param posId
     * @param sourceAppend
     * @param params
     */
    private static void reportEvent(String reqId, String posId, String sourceAppend, JSONObject resultDetails, Map<String, String> params) {
        // The report URL is built from a decoded base and the parameter map; each entry in params
        // ends up as part of the URL.
        ReportData data = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 30), params), StringDecoder2.decode(new byte[]{}, 115));
        data.setReqID(reqId);
        data.setSourceAppend(sourceAppend);
        data.setPosID(posId);
        // Result details are set only for the success and failure reports, which pass a JSON
        // object; the other reports pass null.
        if (resultDetails != null){
            data.setResultDetails(resultDetails.toString());
        }

        // The record is stored in the database first, and then the same ReportData object is
        // handed to ReportManager to send.
        DBManager.getInstance().insertReportData(data);
        ReportManager.getInstance().sendRequest(data);
    }
}
