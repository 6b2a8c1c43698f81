package com.vivo.mobilead.util;

import android.util.Base64;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.db.ReportParam;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportUtil {

    /**
     * 广告请求失败的上报
     *
     * @param adError   错误对象
     * @param adType    广告类型
     * @param from      来源
     * @param reqType   请求类型
     * @param loadCount 加载第几次
     */
    public static void reportAdRequestFailed(AdError adError,
                                             String adType, String from, String reqType, int loadCount,
                                             int adCount, int showAdCount, int btnStyle, int btnPos,
                                             int layerRate, boolean isMaterialVideo) {
        Map params = new HashMap();
        params.put(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 50));
        params.put(StringDecoder2.decode(new byte[]{}, 245), reqType);
        params.put(StringDecoder2.decode(new byte[]{}, 45), showAdCount + "");
        params.put(StringDecoder.decode(new byte[]{}, 24), String.valueOf(2));//该类型中固定传2
        params.put(StringDecoder.decode(new byte[]{}, 100), adError.getADID());
        params.put(StringDecoder.decode(new byte[]{}, 191), adError.getToken());
        params.put(StringDecoder2.decode(new byte[]{}, 209), adError.getMaterialsIDs());
        params.put(StringDecoder.decode(new byte[]{}, 81), adCount + "");
        params.put(StringDecoder2.decode(new byte[]{}, 181), adError.getErrorCode() + "");
        params.put(StringDecoder2.decode(new byte[]{}, 187), btnStyle + "");
        if (isMaterialVideo) {
            params.put(StringDecoder.decode(new byte[]{}, 191), btnPos + "");
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 185), btnPos + "");
        }
        params.put(StringDecoder2.decode(new byte[]{}, 15), layerRate + "");
        if (StringDecoder.decode(new byte[]{}, 200).equals(reqType)
                || StringDecoder.decode(new byte[]{}, 167).equals(reqType)) {
            params.put(StringDecoder.decode(new byte[]{}, 40), loadCount + "");
        }
        params.put(StringDecoder2.decode(new byte[]{}, 203), (System.currentTimeMillis() - splitReqTime(adError.getRequestId()))+"");
        params.put(StringDecoder.decode(new byte[]{}, 167), String.valueOf(getTimeoutByReportType(reqType)));
        ReportParam reportParam = new ReportParam();
        reportParam.setSource(StringDecoder2.decode(new byte[]{}, 156));
        reportParam.setCode(String.valueOf(-99));//该类型中固定传-99
        reportParam.setStatus(StringDecoder.decode(new byte[]{}, 236));
        reportParam.setReason(adError.getErrorMsg());
        reportEvent(adError.getRequestId(), adType, from, reportParam.toJsonObject(), params);
    }


    /**
     * 广告请求成功的上报
     *
     * @param adList    广告对象
     * @param posId     广告位ID
     * @param from      来源
     */
    public static void reportAdRequestSuccess(List<ADItemData> adList, String posId,
                                              String from, int adCount, int errorCode
            , int layerRate, int btnStyle, int btnPos
            , boolean isMaterialVideo) {
        if (adList == null || adList.isEmpty())
            return;

        ADItemData adItemData = adList.get(0);

        if (adItemData == null)
            return;


        String adId = "";
        String materialId = "";
        String token = "";
        int dspId =0;
        String requestId="";

        if (adItemData != null) {
            adId = adItemData.getAdId();
            AdMaterial adMaterial = adItemData.getAdMaterial();
            Video video=adItemData.getVideo();

            if (adMaterial != null) {
                materialId = adMaterial.getUuid();
            } else {
                materialId = adId;
            }
            if(video!=null){
                materialId=video.getVideoId();
            }

            dspId = adItemData.getDspId();

            requestId = adItemData.getRequestID();
            token = adItemData.getToken();
        }


        VADLog.d(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 72) + adId);

        Map params = new HashMap();
        params.put(StringDecoder.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 227));
        params.put(StringDecoder2.decode(new byte[]{}, 208), layerRate+"");
        params.put(StringDecoder2.decode(new byte[]{}, 78), posId);
        params.put(StringDecoder.decode(new byte[]{}, 220), "1");//该类型中固定传1
        params.put(StringDecoder2.decode(new byte[]{}, 54), adId);
        params.put(StringDecoder2.decode(new byte[]{}, 89), materialId);
        params.put(StringDecoder2.decode(new byte[]{}, 204), token);
        params.put(StringDecoder2.decode(new byte[]{}, 30), errorCode + "");
        params.put(StringDecoder.decode(new byte[]{}, 101), adItemData.getRenderStyle() + "");
        if (isMaterialVideo) {
            params.put(StringDecoder.decode(new byte[]{}, 250), btnStyle + "");
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 75), btnStyle + "");
        }

        params.put(StringDecoder.decode(new byte[]{}, 34), btnPos + "");

        if (adItemData.getAdType() == 4) {
            params.put(StringDecoder.decode(new byte[]{}, 23), (adItemData.getVideo() != null) ? 2 + "" : 1 + "");
        }


        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder2.decode(new byte[]{}, 199), renderType + "");


        if (StringDecoder.decode(new byte[]{}, 251).equals(posId)
                || StringDecoder2.decode(new byte[]{}, 189).equals(posId)) {
            params.put(StringDecoder.decode(new byte[]{}, 89), adCount + "");
            int canDownLoad = getCompatibleType(adItemData);
            params.put(StringDecoder2.decode(new byte[]{}, 37), canDownLoad + "");
        }

        if (adItemData != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 0), dspId + "");
        }

        if (9 == adItemData.getAdType()) {
            params.put(StringDecoder.decode(new byte[]{}, 29), adItemData.getMaterialType() + "");
        }

        ActiveButton activeButton = adItemData.getActiveButton();
        if (activeButton != null && activeButton.isUsable()) {
            String url = activeButton.getUrl();
            String base64Url = Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
            params.put(StringDecoder2.decode(new byte[]{}, 187), base64Url);
        }

        int buttonAnim = 0;

        if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
            buttonAnim = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
            if (buttonAnim == 1 || buttonAnim == 2) {
                buttonAnim = buttonAnim + 1;
            } else {
                buttonAnim = 1;
            }
        } else {
            buttonAnim = 1;//兼容无配置情况默认样式
        }
        params.put(StringDecoder2.decode(new byte[]{}, 13), buttonAnim + "");


        params.put(StringDecoder.decode(new byte[]{}, 153), (System.currentTimeMillis() - splitReqTime(requestId))+"");//整个请求链耗时
        params.put(StringDecoder.decode(new byte[]{}, 228), String.valueOf(getTimeoutByReportType(posId)));
        ADECommerceMarkUtils.putReportECommercel(adItemData, params);

        ReportParam reportParam = new ReportParam();
        reportParam.setSource(StringDecoder2.decode(new byte[]{}, 5));
        reportParam.setCode(String.valueOf(-99));//该类型中固定传-99
        reportParam.setStatus(String.valueOf(1));//该类型中固定传1
        reportParam.setReason("");
        reportEvent(requestId, adItemData.getPositionId(), from, reportParam.toJsonObject(), params);
    }


    /**
     * 广告展示成功的上报
     *  @param adItemData 广告对象
     * @param errorCode 返回码
     * @param loadCount 加载第几次
     * @param layerRate 挂件位置
     * @param btnStyle 按钮动效
     * @param adType 广告类型
     * @param from 来源
     */
    public static void reportAdShow(ADItemData adItemData, int errorCode, int loadCount,
                                    int layerRate, int btnStyle, String adType,
                                    String from, int btnPos) {
        if (adItemData == null)
            return;

        adItemData.setAdExposureTime(System.currentTimeMillis());
        Map params = new HashMap();

        params.put(StringDecoder.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 63));
        params.put(StringDecoder.decode(new byte[]{}, 170), adType);
        params.put(StringDecoder2.decode(new byte[]{}, 222), adItemData.getAdId());
        params.put(StringDecoder2.decode(new byte[]{}, 25), adItemData.getToken());
        Video video=adItemData.getVideo();
        if(video!=null){
            params.put(StringDecoder.decode(new byte[]{}, 135), adItemData.getVideo().getVideoId());
            params.put(StringDecoder.decode(new byte[]{}, 203), String.valueOf(1));
        }else if(adItemData.getAdMaterial()!=null){
            params.put(StringDecoder2.decode(new byte[]{}, 41), adItemData.getAdMaterial().getUuid());
        }
        params.put(StringDecoder.decode(new byte[]{}, 127), adItemData.getDspId() + "");
        params.put(StringDecoder2.decode(new byte[]{}, 177), errorCode + "");
        params.put(StringDecoder2.decode(new byte[]{}, 196), loadCount + "");
        params.put(StringDecoder2.decode(new byte[]{}, 132), layerRate + "");
        params.put(StringDecoder.decode(new byte[]{}, 219), btnStyle + "");
        params.put(StringDecoder2.decode(new byte[]{}, 93), "" + btnPos);
        params.put(StringDecoder2.decode(new byte[]{}, 100), "" + ParserField.MediaSource.VIVO);

        if (adItemData.isNewActiveButton()) {
            ActiveButton activeButton = adItemData.getActiveButton();
            if (activeButton != null && activeButton.isUsable()) {
                String base64Url = Base64.encodeToString(activeButton.getUrl().getBytes(), Base64.NO_WRAP);
                params.put(StringDecoder2.decode(new byte[]{}, 97), base64Url);
            }
        }


        int buttonAnim = 0;

        if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
            buttonAnim = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
            if (buttonAnim == 1 || buttonAnim == 2) {
                buttonAnim = buttonAnim + 1;
            } else {
                buttonAnim = 1;
            }
        } else {
            buttonAnim = 1;//兼容无配置情况默认样式
        }

        params.put(StringDecoder2.decode(new byte[]{}, 200), buttonAnim + "");
        params.put(StringDecoder.decode(new byte[]{}, 81), adItemData.getRenderStyle() + "");
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder2.decode(new byte[]{}, 169), renderType + "");
        StyleData styleData = adItemData.getStyleData();
        if (styleData != null && styleData.isLoadSuccess() && styleData.isDirectionMatch()) {
            params.put(StringDecoder.decode(new byte[]{}, 118), styleData.getStyleId());
            params.put(StringDecoder.decode(new byte[]{}, 111), styleData.getTemplateId());
            params.put(StringDecoder2.decode(new byte[]{}, 144), styleData.getStyleDirection() + "");
        }

        long nowTime = System.currentTimeMillis();
        params.put(StringDecoder2.decode(new byte[]{}, 145), (nowTime - splitReqTime(adItemData.getRequestID())) + "");
        params.put(StringDecoder.decode(new byte[]{}, 124), (nowTime - adItemData.getAdReadyTime()) + "");
        ADECommerceMarkUtils.putReportECommercel(adItemData, params);
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decode(new byte[]{}, 243), params),
                StringDecoder2.decode(new byte[]{}, 176));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportData.setSourceAppend(from);
        reportData.setBiddingPrice(adItemData.getBiddingPrice());
        reportEvent(reportData);
    }


    /**
     * 广告展示失败的上报
     */
    public static void reportAdShowFailed(ADItemData adItemData, int adCount, String adType, String from){

        reportAdShowFailed(adItemData,adCount,adType,from,null);
    }

}
