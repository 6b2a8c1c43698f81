package com.vivo.mobilead.util;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.Video;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.db.ReportParam;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.security.core.crypto.strings.StringDecoder;
import app.security.crypto.DecryptionKt;

public class ReportUtil {

    public static void reportWebViewDownload(final ADItemData adItemData, String placementId, final int state) {
        if (adItemData == null) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 226));
        params.put(StringDecoder.decode(new byte[]{}, 45), adItemData.getAdReportType());
        params.put(StringDecoder.decode(new byte[]{}, 79), String.valueOf(state));
        params.put(StringDecoder.decode(new byte[]{}, 37), adItemData.getToken());
        params.put(StringDecoder.decode(new byte[]{}, 248), adItemData.getAdId());
        StyleData styleData = adItemData.getStyleData();
        if (adItemData.getAdStyle() == 5 || adItemData.getAdStyle() == 12) {
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 251), adItemData.getLinkUrl());
        } else if (styleData != null) {
            String landingPage = styleData.getH5WidgetUrl();
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 164), landingPage);
        }
        params.put(DecryptionKt.decryptWithKey(new byte[]{}, 81), String.valueOf(adItemData.getDspId()));
        int renderType = -1;
        if (adItemData.getADMarkInfo() != null) {
            renderType = adItemData.getADMarkInfo().getRenderType();
        }
        params.put(StringDecoder.decode(new byte[]{}, 150), String.valueOf(renderType));
        if (adItemData.getVideo() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 135), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 125), adItemData.getAdMaterial().getUuid());
        }
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), placementId, null, params);
    }

    public static void reportWxReq(final ADItemData adItemData, final int state, final int errorCode, final String errorMsg,
                                   String placementId, final int scene, final int dfrom, final String source) {
        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (adItemData == null) {
                    return;
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put(DecryptionKt.decryptWithKey(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 5));
                params.put(StringDecoder.decode(new byte[]{}, 237), source);
                params.put(StringDecoder.decode(new byte[]{}, 240), adItemData.getAdId());
                params.put(DecryptionKt.decryptWithKey(new byte[]{}, 149), adItemData.getToken());
                int renderType = -1;
                if (adItemData.getADMarkInfo() != null) {
                    renderType = adItemData.getADMarkInfo().getRenderType();
                }
                params.put(StringDecoder.decode(new byte[]{}, 221), String.valueOf(renderType));
                if (adItemData.getVideo() != null) {
                    params.put(StringDecoder.decode(new byte[]{}, 222), adItemData.getVideo().getVideoId());
                    params.put(DecryptionKt.decryptWithKey(new byte[]{}, 63), String.valueOf(scene));
                    params.put(DecryptionKt.decryptWithKey(new byte[]{}, 48), String.valueOf(dfrom));
                } else {
                    if (adItemData.getAdMaterial() != null) {
                        params.put(StringDecoder.decode(new byte[]{}, 128), adItemData.getAdMaterial().getUuid());
                    }
                }
                if (!SystemUtils.isVivoPhone()) {
                    if (adItemData.getNormalAppInfo() != null && !TextUtils.isEmpty(adItemData.getNormalAppInfo().getAppPackage())) {
                        int appStatus = PkgUtil.getInstallStatus(VivoAdHelper.from().getContext(), adItemData.getNormalAppInfo().getAppPackage());
                        params.put(DecryptionKt.decryptWithKey(new byte[]{}, 181), String.valueOf(appStatus));
                    }
                }
                params.put(DecryptionKt.decryptWithKey(new byte[]{}, 125), String.valueOf(state));
                params.put(DecryptionKt.decryptWithKey(new byte[]{}, 155), String.valueOf(adItemData.getDspId()));
                Deeplink deeplink = adItemData.getNormalDeeplink();
                if (1 == state) {
                    String deep = deeplink != null ? deeplink.getUrl() : "";
                    params.put(DecryptionKt.decryptWithKey(new byte[]{}, 167), deep);
                    params.put(DecryptionKt.decryptWithKey(new byte[]{}, 228), errorMsg);
                    params.put(StringDecoder.decode(new byte[]{}, 253), String.valueOf(errorCode));
                }
                reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), placementId, null, params);
            }
        });
    }


    public static void reportZkDownLoad(ADItemData adItemData, String zipUrl, String reason, long startTime, long endTime, String positionId, int state) {
        try {
            if (adItemData == null) {
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 187));
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 232), zipUrl);
            params.put(StringDecoder.decode(new byte[]{}, 238), String.valueOf(state));
            if (1 == state) {
                params.put(DecryptionKt.decryptWithKey(new byte[]{}, 248), "" + startTime);
                params.put(StringDecoder.decode(new byte[]{}, 136), "" + endTime);
            }
            params.put(StringDecoder.decode(new byte[]{}, 105), String.valueOf(adItemData.getMaterialType()));
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 182), positionId);
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 9), reason);

            String url = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 162), params);
            ReportData reportData = new ReportData(url, StringDecoder.decode(new byte[]{}, 185));
            reportData.setPosID(adItemData.getPositionId());
            reportData.setReqID(adItemData.getRequestID());
            reportEvent(reportData);
        } catch (Exception e) {

        }
    }

    public static void reportZkRender(ADItemData adItemData, String positionId, String adReportType, String zipName, int result, int errorCode) {
        try {
            if (adItemData == null) {
                return;
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 19));
            params.put(StringDecoder.decode(new byte[]{}, 67), positionId);
            params.put(StringDecoder.decode(new byte[]{}, 32), zipName);
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 196), adReportType);
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 194), String.valueOf(result));
            if (result == 0) {
                params.put(DecryptionKt.decryptWithKey(new byte[]{}, 38), String.valueOf(errorCode));
            }
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 132), String.valueOf(adItemData.getMaterialType()));

            String url = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 149), params);
            ReportData reportData = new ReportData(url, DecryptionKt.decryptWithKey(new byte[]{}, 239));
            reportData.setPosID(adItemData.getPositionId());
            reportData.setReqID(adItemData.getRequestID());
            reportEvent(reportData);

        } catch (Exception e) {

        }
    }

    public static long splitReqTime(String reqTime) {
        long startTime = -1;
        if (!TextUtils.isEmpty(reqTime)) {
            String[] arr = reqTime.split(DecryptionKt.decryptWithKey(new byte[]{}, 84));
            if (arr != null && arr.length > 0) {
                if (!TextUtils.isEmpty(arr[0])) {
                    try {
                        startTime = Long.parseLong(arr[0]);
                    } catch (NumberFormatException e) {
                        startTime = -1;
                    }
                }
            }
        }
        return startTime;
    }

    public static void reportAdRequest(List<ADItemData> adItemDatas, int requestNum, int requestPage, int index,
                                       String reqTime, String thirdId, String placementId,
                                       String source, int sourcePosId, int templateId, int resultCode) {
        JSONArray dspList = new JSONArray();
        Map<String, String> params = new HashMap<>();
        int materialType = 0;
        String[] eCommercel = null;
        for (ADItemData itemData : adItemDatas) {
            if (itemData == null) {
                continue;
            }
            materialType = itemData.getRenderStyle();
            JSONObject dsp = new JSONObject();

            if (!TextUtils.isEmpty(itemData.getToken())) {
                JsonUtil.put(dsp, DecryptionKt.decryptWithKey(new byte[]{}, 191), itemData.getToken());
            }
            if (!TextUtils.isEmpty(itemData.getAdId())) {
                JsonUtil.put(dsp, DecryptionKt.decryptWithKey(new byte[]{}, 154), itemData.getAdId());
            }
            if (!TextUtils.isEmpty("" + itemData.getDspId())) {
                JsonUtil.put(dsp, StringDecoder.decode(new byte[]{}, 222), "" + itemData.getDspId());
            }

            AdMaterial adMaterial = itemData.getAdMaterial();
            Video video = itemData.getVideo();
            String mTaskID = "";
            if (adMaterial != null) {
                mTaskID = adMaterial.getUuid();
            }
            if (video != null) {
                mTaskID = video.getVideoId();
            }
            if (!TextUtils.isEmpty(mTaskID)) {
                JsonUtil.put(dsp, StringDecoder.decode(new byte[]{}, 9), mTaskID);
            }

            JsonUtil.put(dsp, DecryptionKt.decryptWithKey(new byte[]{}, 235), String.valueOf(resultCode));

            if (dsp.length() > 0) {
                dspList.put(dsp);
            }
            eCommercel = getECommercel(itemData);
        }

        params.put(DecryptionKt.decryptWithKey(new byte[]{}, 202), DecryptionKt.decryptWithKey(new byte[]{}, 16));
        params.put(StringDecoder.decode(new byte[]{}, 228), "" + requestPage);
        params.put(StringDecoder.decode(new byte[]{}, 239), source);
        params.put(StringDecoder.decode(new byte[]{}, 12), String.valueOf(1));
        params.put(DecryptionKt.decryptWithKey(new byte[]{}, 248), String.valueOf(requestNum));
        params.put(StringDecoder.decode(new byte[]{}, 16), String.valueOf(materialType));
        params.put(StringDecoder.decode(new byte[]{}, 202), String.valueOf(index));
        params.put(StringDecoder.decode(new byte[]{}, 132), String.valueOf(sourcePosId));
        params.put(StringDecoder.decode(new byte[]{}, 199), String.valueOf(templateId));
        params.put(StringDecoder.decode(new byte[]{}, 90), dspList.toString());
        long costTime = System.currentTimeMillis() - splitReqTime(reqTime);
        params.put(DecryptionKt.decryptWithKey(new byte[]{}, 144), String.valueOf(costTime));
        params.put(DecryptionKt.decryptWithKey(new byte[]{}, 212), String.valueOf(getTimeoutByReportType(source)));
        if (eCommercel != null) {
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 222), eCommercel[0]);
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 193), eCommercel[1]);
        }

        ReportParam param = new ReportParam();
        param.setSource(DecryptionKt.decryptWithKey(new byte[]{}, 126));
        param.setCode(String.valueOf(-99));
        param.setStatus(String.valueOf(resultCode));
        param.setReason("");
        reportEvent(reqTime, thirdId, placementId, param.toJsonObject(), params);
    }
}
