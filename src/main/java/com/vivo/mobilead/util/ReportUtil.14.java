package com.vivo.mobilead.util;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.StyleData;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class ReportUtil {

    /**
     * 构建上报数据，入库后发送
     *
     * @param requestId
     * @param posId
     * @param sourceAppend
     * @param event
     * @param mapData
     */
    private static void reportEvent(String requestId, String posId, String sourceAppend, JSONObject event, Map<String, String> mapData) {
        ReportData data = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 215), mapData), StringDecoder.decode(new byte[]{}, 50));
        data.setReqID(requestId);
        data.setSourceAppend(sourceAppend);
        data.setPosID(posId);
        if (event != null) {
            data.setResultDetails(event.toString());
        }
        DBManager.getInstance().insertReportData(data);
        ReportManager.getInstance().sendRequest(data);
    }

    public static void reportVideoAdClick(ADItemData adItem, int playSceneId, Analysis analysis, String sid, boolean clickFrequence, String videoId, int playType, Map<String, String> needReportEventParams) {
        reportVideoAdClick(adItem, playSceneId, analysis, sid, clickFrequence, videoId, playType, needReportEventParams, Integer.MAX_VALUE);
    }

    public static void reportAdThirdPartyEvent(ADItemData adData, Constants.AdEventType eventType, int downX, int downY, int upX, int upY,
            ShakeData shakeData, int downRawX, int downRawY, int upRawX, int upRawY, String area, int scene, String sid, String sourceAppend, String reason,
            String extraParams, Constants.TriggerAction action) {
        ThirdReportUtil.reportAdThirdPartyEvent(adData, eventType, downX, downY, upX, upY, shakeData, downRawX, downRawY, upRawX, upRawY, area, scene, sid, sourceAppend, reason, extraParams,
                action);
    }

    public static void reportVideoAdClick(ADItemData adItem, int playSceneId, Analysis analysis, String sid, boolean clickFrequence, String videoId, int playType, Map<String, String> needReportEventParams, int currentPosition) {
        if (adItem == null) {
            return;
        }

        Map<String, String> clickParams = new HashMap<>();
        if (needReportEventParams != null) {
            clickParams.putAll(needReportEventParams);
        }
        clickParams.put(StringDecoder2.decodeString(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 255));
        clickParams.put(StringDecoder.decode(new byte[]{}, 89), adItem.getAdId());
        if (currentPosition >= 0 && currentPosition != Integer.MAX_VALUE) {
            clickParams.put(StringDecoder2.decodeString(new byte[]{}, 140), StringDecoder2.decodeString(new byte[]{}, 147));
        }
        if (playType != -1) {
            clickParams.put(StringDecoder.decode(new byte[]{}, 43), String.valueOf(playType));
        }
        if (adItem.getVideo() != null) {
            clickParams.put(StringDecoder2.decodeString(new byte[]{}, 59), adItem.getVideo().getVideoId());
        }

        clickParams.put(StringDecoder.decode(new byte[]{}, 28), adItem.getToken());
        clickParams.put(StringDecoder.decode(new byte[]{}, 155), String.valueOf(adItem.getDspId()));

        if (analysis != null) {
            clickParams.put(StringDecoder2.decodeString(new byte[]{}, 225), analysis.adType);
            clickParams.put(StringDecoder.decode(new byte[]{}, 189), "" + analysis.interfaceVersion);
            clickParams.put(StringDecoder.decode(new byte[]{}, 59), String.valueOf(analysis.rawX));
            clickParams.put(StringDecoder2.decodeString(new byte[]{}, 201), String.valueOf(analysis.rawY));
            clickParams.put(StringDecoder.decode(new byte[]{}, 69), String.valueOf(analysis.x));
            clickParams.put(StringDecoder.decode(new byte[]{}, 83), String.valueOf(analysis.y));
            clickParams.put(StringDecoder2.decodeString(new byte[]{}, 144), String.valueOf(analysis.scene));
            clickParams.put(StringDecoder.decode(new byte[]{}, 18), String.valueOf(analysis.btnClickArea));
            clickParams.put(StringDecoder.decode(new byte[]{}, 52), String.valueOf(analysis.area));
            clickParams.put(StringDecoder2.decodeString(new byte[]{}, 200), String.valueOf(analysis.clickResponse));
            if (analysis.scene == 1 || analysis.scene == 4) {
                clickParams.put(StringDecoder.decode(new byte[]{}, 149), String.valueOf(playSceneId));
            }
        }

        if (adItem.getNormalAppInfo() != null) {
            clickParams.put(StringDecoder2.decodeString(new byte[]{}, 162), adItem.getNormalAppInfo().getEncryptParam());
        }

        clickParams.put(StringDecoder.decode(new byte[]{}, 87), sid);

        if (adItem.getAdType() == 9) {
            StyleData styleData = adItem.getStyleData();
            if (styleData != null && styleData.isLoadSuccess()) {
                if (styleData.isDirectionMatch()) {
                    clickParams.put(StringDecoder2.decodeString(new byte[]{}, 112), StringDecoder2.decodeString(new byte[]{}, 169));
                } else {
                    clickParams.put(StringDecoder.decode(new byte[]{}, 155), StringDecoder2.decodeString(new byte[]{}, 148));
                }
            }
        }

        if (adItem.getNormalAppInfo() != null) {
            String pkg = adItem.getNormalAppInfo().getAppPackage();
            if (!TextUtils.isEmpty(pkg)) {
                clickParams.put(StringDecoder.decode(new byte[]{}, 253), String.valueOf(AdDownloadManager.from().getDownloadStatus(pkg)));
            }
        }

        int renderType;
        if (adItem.getADMarkInfo() == null) {
            renderType = -1;
        } else {
            renderType = adItem.getADMarkInfo().getRenderType();
        }
        clickParams.put(StringDecoder2.decodeString(new byte[]{}, 41), String.valueOf(renderType));

        //clickFrequence
        if (FiveElementCheckUtil.shouldShowElement(adItem)) {
            clickParams.put(StringDecoder2.decodeString(new byte[]{}, 178), clickFrequence ? String.valueOf(1) : String.valueOf(0));
        }

        if (adItem.getAdType() == 9) {
            clickParams.put(StringDecoder2.decodeString(new byte[]{}, 9), String.valueOf(adItem.getMaterialType()));
        }

        if (!TextUtils.isEmpty(videoId)) {
            clickParams.put(StringDecoder2.decodeString(new byte[]{}, 199), videoId);
        }

        //putActiveJumpUrl
        if (adItem.isNewActiveButton()) {
            ActiveButton activeButton = adItem.getActiveButton();
            //控件存在,点击控件
            if (activeButton != null && activeButton.isUsable()) {
                clickParams.put(StringDecoder2.decodeString(new byte[]{}, 206), Base64.encodeToString(activeButton.getUrl().getBytes(), Base64.NO_WRAP));
            }
        }

        //button style
        int btnStyleType = 1;
        if (adItem.getAdConfig() != null && adItem.getAdConfig().getButtonStyle() != null) {
            int datanim = adItem.getAdConfig().getButtonStyle().getBtnAnim();
            if (datanim == 1 || datanim == 2) {
                btnStyleType = datanim + 1;
            }
        }
        clickParams.put(StringDecoder2.decodeString(new byte[]{}, 69), String.valueOf(btnStyleType));

        long currentTime = System.currentTimeMillis();
        clickParams.put(StringDecoder.decode(new byte[]{}, 67), String.valueOf(currentTime - splitReqTime(adItem.getRequestID())));

        ADECommerceMarkUtils.putReportECommercel(adItem, clickParams);

        reportEvent(adItem.getRequestID(), adItem.getPositionId(), "", null, clickParams);
    }

    public static void reportMaterialRequest(String sid, List<ExitFloatItemInfo> adItems, int state) {

        JSONArray adList = new JSONArray();
        if (adItems != null && adItems.size() > 0) {
            for (ExitFloatItemInfo exitFloatItemInfo : adItems) {
                if (exitFloatItemInfo == null) {
                    continue;
                }
                ADItemData adItem = exitFloatItemInfo.getAdItemData();
                if (adItem == null) {
                    continue;
                }
                JSONObject adJsonObj = new JSONObject();
                if (!TextUtils.isEmpty(adItem.getAdId())) {
                    JsonUtil.put(adJsonObj, StringDecoder.decode(new byte[]{}, 160), adItem.getAdId());
                }

                AdMaterial adMaterial = adItem.getAdMaterial();
                if (adMaterial != null && !TextUtils.isEmpty(adMaterial.getTitle())) {
                    JsonUtil.put(adJsonObj, StringDecoder.decode(new byte[]{}, 44), adMaterial.getTitle());
                }

                if (!TextUtils.isEmpty(adItem.getToken())) {
                    JsonUtil.put(adJsonObj, StringDecoder2.decodeString(new byte[]{}, 215), adItem.getToken());
                }
                JsonUtil.put(adJsonObj, StringDecoder.decode(new byte[]{}, 96), String.valueOf(state));

                if (adJsonObj.length() > 0) {
                    adList.put(adJsonObj);
                }
            }

            Map<String, String> para = new HashMap<>();

            para.put(StringDecoder2.decodeString(new byte[]{}, 102), StringDecoder2.decodeString(new byte[]{}, 38));
            para.put(StringDecoder.decode(new byte[]{}, 150), sid);
            para.put(StringDecoder2.decodeString(new byte[]{}, 32), adList.toString());
            reportEvent(new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 172), para), StringDecoder2.decodeString(new byte[]{}, 213)));
        }
    }

    public static void reportAdClosed(ADItemData adData, String sid, String posId, int closeSceneId, int closeType, int showDuration) {
        reportAdClosed(adData, sid, posId, closeSceneId, closeType, showDuration, "");
    }
}
