package com.vivo.mobilead.util;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.ECommerce;
import com.vivo.ad.model.StyleData;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.StringDecoder2;

public class ReportUtil {
    public static void dynamicReportAdShow(ADItemData adItemData, String token, String tokenAppend, String adSource, int times, String midasReportToken) {
        if (adItemData == null) {
            return;
        }
        adItemData.setAdExposureTime(System.currentTimeMillis());

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 42), StringDecoder2.decode(new byte[]{}, 201));
        params.put(StringDecoder.decode(new byte[]{}, 242), tokenAppend);
        params.put(StringDecoder2.decode(new byte[]{}, 43), adItemData.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 228), adItemData.getToken());
        params.put(StringDecoder.decode(new byte[]{}, 74), times + "");
        if(adItemData.getVideo() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 77), adItemData.getVideo().getVideoId());
            params.put(StringDecoder.decode(new byte[]{}, 169), String.valueOf(1));
        } else if(adItemData.getAdMaterial() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 152), adItemData.getAdMaterial().getUuid());
        }

        params.put(StringDecoder2.decode(new byte[]{}, 61), adSource);
        int type = -1;
        if(adItemData.getADMarkInfo() != null){
            type = adItemData.getADMarkInfo().getRenderType();
        }
        params.put(StringDecoder.decode(new byte[]{}, 110), String.valueOf(type));
        params.put(StringDecoder.decode(new byte[]{}, 4), String.valueOf(adItemData.getDspId()));

        // add exposure material type
        if(adItemData.getAdType() == 9){
            params.put(StringDecoder.decode(new byte[]{}, 125), String.valueOf(adItemData.getMaterialType()));
        }

        if(!TextUtils.isEmpty(midasReportToken)){
            String tokenAppendB64 = Base64.encodeToString(midasReportToken.getBytes(),Base64.NO_WRAP);
            params.put(StringDecoder2.decode(new byte[]{}, 122), tokenAppendB64);
        }

        // direction match flag of the style data
        if(adItemData.getAdType() == 9) {
            StyleData styleData = adItemData.getStyleData();
            if(styleData != null) {
                if(styleData.isDirectionMatch()) {
                    params.put(StringDecoder.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 34));
                } else {
                    params.put(StringDecoder2.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 99));
                }

            }
        }
        params.put(StringDecoder2.decode(new byte[]{}, 41), String.valueOf(System.currentTimeMillis() - adItemData.getAdReadyTime()));
        params.put(StringDecoder2.decode(new byte[]{}, 206), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));
        ADECommerceMarkUtils.putReportECommercel(adItemData, params);
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), token, null, params);
    }

    public static int getCompatibleType(ADItemData adItemData) {
        int compatibleType = 1;
        if (adItemData == null) {
            return 1;
        }
        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig != null) {
            int spRenderType = adConfig.getSpRenderType();
            if (spRenderType != 0) {
                if (spRenderType == 1) {
                    compatibleType = 2;
                } else if (spRenderType == 2) {
                    compatibleType = 3;
                }
            }
        }
        return compatibleType;
    }

    // returns the joined target types and the type of the first e-commerce entry, or null if there are none
    private static String[] getECommercel(ADItemData adItemData) {
        StringBuilder targetTypes = new StringBuilder();
        StringBuilder firstType = new StringBuilder();
        if (adItemData != null && adItemData.getAdConfig() != null && adItemData.getAdConfig().getECommerceList() != null) {
            for (ECommerce commerce : adItemData.getAdConfig().getECommerceList().values()) {
                if (commerce == null) {
                    continue;
                }
                targetTypes.append(commerce.getTargetType());
                targetTypes.append(StringDecoder.decode(new byte[]{}, 85));
                if (firstType.length() == 0) {
                    firstType.append(commerce.getType());
                }
            }
            if (targetTypes.length() != 0) {
                targetTypes.deleteCharAt(targetTypes.length() - 1);
            }
        }
        if (targetTypes.length() != 0) {
            return new String[]{targetTypes.toString(), firstType.toString()};
        }
        return null;
    }

    public static long getTimeoutByReportType(String reportType){

        if(reportType == null){
            return -1;
        }

        if (reportType.equals(StringDecoder2.decode(new byte[]{}, 187))) {
            return PositionHelper.getTimeout(4);
        } else if (reportType.equals(StringDecoder2.decode(new byte[]{}, 13))) {
            return PositionHelper.getTimeout(3);
        } else if (reportType.equals(StringDecoder.decode(new byte[]{}, 205))) {
            return PositionHelper.getTimeout(2);
        } else if (reportType.equals(StringDecoder2.decode(new byte[]{}, 34))) {
            return PositionHelper.getTimeout(5);
        } else if (reportType.equals(StringDecoder2.decode(new byte[]{}, 213))) {
            return PositionHelper.getTimeout(9);
        }
        return -1;
    }

    public static void materialExpired(ADItemData adItemData, String token, String token_append) {

        if (adItemData == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 63));
        params.put(StringDecoder.decode(new byte[]{}, 162), token);
        params.put(StringDecoder2.decode(new byte[]{}, 106), adItemData.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 207), adItemData.getToken());
        if(adItemData.getVideo() != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 203), adItemData.getVideo().getVideoId());
        } else if(adItemData.getAdMaterial() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 239), adItemData.getAdMaterial().getUuid());
        }
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), token_append, null, params);
    }

    public static void reportAdClick(ADItemData adItemData, Analysis analysis) {

        if (adItemData == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 174));
        params.put(StringDecoder.decode(new byte[]{}, 253), adItemData.getAdId());
        if(adItemData.getVideo() != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 39), adItemData.getVideo().getVideoId());
        } else if(adItemData.getAdMaterial() != null){
            params.put(StringDecoder.decode(new byte[]{}, 101), adItemData.getAdMaterial().getUuid());
        }

        params.put(StringDecoder.decode(new byte[]{}, 169), adItemData.getToken());
        int type = -1;
        if(adItemData.getADMarkInfo() != null ){
            type = adItemData.getADMarkInfo().getRenderType();
        }
        params.put(StringDecoder2.decode(new byte[]{}, 252), String.valueOf(type));
        params.put(StringDecoder2.decode(new byte[]{}, 239), String.valueOf(adItemData.getDspId()));
        String position = "";
        if (analysis != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 78), String.valueOf(analysis.rawX));
            params.put(StringDecoder2.decode(new byte[]{}, 124), String.valueOf(analysis.rawY));
            params.put(StringDecoder.decode(new byte[]{}, 82), String.valueOf(analysis.x));
            params.put(StringDecoder2.decode(new byte[]{}, 49), String.valueOf(analysis.y));
            params.put(StringDecoder2.decode(new byte[]{}, 20), String.valueOf(analysis.area));
            params.put(StringDecoder2.decode(new byte[]{}, 36), analysis.isBtnClick ? String.valueOf(2) : String.valueOf(1));
            params.put(StringDecoder2.decode(new byte[]{}, 54), analysis.interfaceVersion + "");
            params.put(StringDecoder2.decode(new byte[]{}, 18), String.valueOf(analysis.clickResponse));
            params.put(StringDecoder2.decode(new byte[]{}, 18), analysis.adType);
            position = analysis.sourceAppend;
        }
        if(adItemData.getNormalAppInfo() != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 177), adItemData.getNormalAppInfo().getEncryptParam());
        }
        params.put(StringDecoder2.decode(new byte[]{}, 122), ParserField.MediaSource.VIVO + "");
        params.put(StringDecoder.decode(new byte[]{}, 46), String.valueOf(adItemData.getRenderStyle()));


        // new active button
        if(adItemData.getAdType() == 2 ){
            params.put(StringDecoder.decode(new byte[]{}, 88), adItemData.isNewActiveButton()?String.valueOf(2) : String.valueOf(1));
            if(adItemData.isNewActiveButton()){
                ActiveButton activeButton = adItemData.getActiveButton();
                if(activeButton != null && activeButton.isUsable()){
                    params.put(StringDecoder2.decode(new byte[]{}, 167), Base64.encodeToString(activeButton.getUrl().getBytes(),Base64.NO_WRAP));
                }
            }
        }
        if(adItemData.getNormalAppInfo() != null){
            String pkg = adItemData.getNormalAppInfo().getAppPackage();
            if(!TextUtils.isEmpty(pkg)){
                params.put(StringDecoder2.decode(new byte[]{}, 166), String.valueOf(AdDownloadManager.from().getDownloadStatus(pkg)));
            }
        }

        // button animation type of the click area
        int buttonAnimType = 1;
        if(adItemData.getAdConfig()!= null &&adItemData.getAdConfig().getButtonStyle() != null){
            int buttonAnim = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
            if(buttonAnim == 1 || buttonAnim == 2 ) {
                buttonAnimType = buttonAnim + 1;
            }
        }
        params.put(StringDecoder2.decode(new byte[]{}, 18), String.valueOf(buttonAnimType));

        params.put(StringDecoder.decode(new byte[]{}, 150), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));
        ADECommerceMarkUtils.putReportECommercel(adItemData, params);
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), position, null, params);
    }

}
