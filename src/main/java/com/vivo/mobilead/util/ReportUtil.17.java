package com.vivo.mobilead.util;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.StyleData;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class ReportUtil {

    public static void reportVideoAdClick(ADItemData data, int sceneSource, Analysis analysis, String source, boolean showing, String extra) {
        if (data == null) {
            return;
        }
        Map params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 82));
        params.put(StringDecoder2.decode(new byte[]{}, 146), data.getAdId());
        if (data.getVideo() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 167), data.getVideo().getVideoId());
        }
        params.put(StringDecoder2.decode(new byte[]{}, 18), data.getToken());
        params.put(StringDecoder.decode(new byte[]{}, 190), String.valueOf(data.getDspId()));
        params.put(StringDecoder2.decode(new byte[]{}, 180), source);

        String sourceAppend = "";
        if (analysis != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 2), String.valueOf(analysis.rawY));
            params.put(StringDecoder2.decode(new byte[]{}, 134), String.valueOf(analysis.rawY));
            params.put(StringDecoder2.decode(new byte[]{}, 46), String.valueOf(analysis.x));
            params.put(StringDecoder2.decode(new byte[]{}, 183), String.valueOf(analysis.y));
            params.put(StringDecoder2.decode(new byte[]{}, 18), String.valueOf(analysis.scene));
            params.put(StringDecoder2.decode(new byte[]{}, 9), String.valueOf(analysis.btnClickArea));
            params.put(StringDecoder.decode(new byte[]{}, 32), String.valueOf(analysis.clickResponse));
            if (analysis.scene == 1 || analysis.scene == 4) {
                params.put(StringDecoder2.decode(new byte[]{}, 180), String.valueOf(sceneSource));
            }
            params.put(StringDecoder.decode(new byte[]{}, 152), String.valueOf(analysis.area));
            params.put(StringDecoder.decode(new byte[]{}, 207), analysis.adType);
            params.put(StringDecoder.decode(new byte[]{}, 61), "" + analysis.interfaceVersion);
            sourceAppend = analysis.sourceAppend;
        }
        if (data.getNormalAppInfo() != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 185), data.getNormalAppInfo().getEncryptParam());
        }
        int renderType = data.getADMarkInfo() == null ? -1 : data.getADMarkInfo().getRenderType();
        params.put(StringDecoder2.decode(new byte[]{}, 3), String.valueOf(renderType));
        if (FiveElementCheckUtil.shouldShowElement(data)) {
            params.put(StringDecoder2.decode(new byte[]{}, 167), showing ? String.valueOf(1) : String.valueOf(0));
        }
        if (data.getAdType() == 9) {
            params.put(StringDecoder2.decode(new byte[]{}, 227), String.valueOf(data.getMaterialType()));
        }
        if (!TextUtils.isEmpty(extra)) {
            params.put(StringDecoder.decode(new byte[]{}, 243), extra);
        }
        if (data.getNormalAppInfo() != null) {
            String useAppPkg = data.getNormalAppInfo().getAppPackage();
            if (!TextUtils.isEmpty(useAppPkg)) {
                int status = AdDownloadManager.from().getDownloadStatus(useAppPkg);
                params.put(StringDecoder.decode(new byte[]{}, 189), String.valueOf(status));
            }
        }
        params.put(StringDecoder.decode(new byte[]{}, 73), System.currentTimeMillis() - splitReqTime(data.getRequestID()) + "");
        ADECommerceMarkUtils.putReportECommercel(data, params);
        reportEvent(data.getRequestID(), data.getPositionId(), sourceAppend, null, params);
    }

    public static void reportAdClosed(ADItemData data, String sourceAppend, String posId, int playType, int endPosition, int closeType, String mode) {
        if (data == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 76));
        params.put(StringDecoder2.decode(new byte[]{}, 2), posId);
        params.put(StringDecoder2.decode(new byte[]{}, 6), data.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 13), data.getToken());
        int renderType = data.getADMarkInfo() == null ? -1 : data.getADMarkInfo().getRenderType();
        params.put(StringDecoder2.decode(new byte[]{}, 6), String.valueOf(renderType));
        params.put(StringDecoder.decode(new byte[]{}, 72), String.valueOf(data.getRenderStyle()));
        if (data.getVideo() != null) {
            if (TextUtils.isEmpty(mode)) {
                if (playType == 1) {
                    params.put(StringDecoder.decode(new byte[]{}, 215), String.valueOf(endPosition));
                    params.put(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 15));
                } else {
                    params.put(StringDecoder.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 111));
                }
            } else {
                if (StringDecoder.decode(new byte[]{}, 21).equals(mode)) {
                    params.put(StringDecoder2.decode(new byte[]{}, 247), String.valueOf(endPosition));
                    params.put(StringDecoder.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 93));
                } else {
                    params.put(StringDecoder.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 125));
                }
            }
            params.put(StringDecoder2.decode(new byte[]{}, 87), String.valueOf(playType));
            params.put(StringDecoder2.decode(new byte[]{}, 132), data.getVideo().getVideoId());
        } else if (data.getAdMaterial() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 76), data.getAdMaterial().getUuid());
        }
        params.put(StringDecoder2.decode(new byte[]{}, 207), String.valueOf(data.getMaterialType()));
        params.put(StringDecoder.decode(new byte[]{}, 161), String.valueOf(data.getDspId()));
        params.put(StringDecoder2.decode(new byte[]{}, 145), String.valueOf(closeType));
        params.put(StringDecoder.decode(new byte[]{}, 206), String.valueOf(System.currentTimeMillis() - data.getAdExposureTime()));
        params.put(StringDecoder.decode(new byte[]{}, 8), System.currentTimeMillis() - splitReqTime(data.getRequestID()) + "");
        reportEvent(data.getRequestID(), data.getPositionId(), sourceAppend, null, params);
    }

    public static void reportAdShow(ADItemData data, int type, String sourceAppend, String positionId, String materialType, int rate, int monitorType) {
        reportAdShow(data, type, sourceAppend, positionId, materialType, rate, monitorType, Integer.MAX_VALUE);
    }

    public static void reportAdShow(ADItemData data, int type, String sourceAppend, String positionId, String materialType, int rate, int monitorType, int skipType) {
        if (data == null) {
            return;
        }
        // 取得广告曝光时间，用于关闭回传
        data.setAdExposureTime(System.currentTimeMillis());

        Map params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 187));
        params.put(StringDecoder2.decode(new byte[]{}, 107), positionId);
        params.put(StringDecoder.decode(new byte[]{}, 31), data.getAdId());
        params.put(StringDecoder2.decode(new byte[]{}, 216), data.getToken());
        if (skipType >= 0 && skipType != Integer.MAX_VALUE) {
            params.put(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 29));
        }
        params.put(StringDecoder2.decode(new byte[]{}, 147), String.valueOf(rate));
        // -999 marks an absent value
        if (monitorType != -999) {
            params.put(StringDecoder2.decode(new byte[]{}, 208), String.valueOf(monitorType));
        }

        if (data.getVideo() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 112), data.getVideo().getVideoId());
            params.put(StringDecoder2.decode(new byte[]{}, 172), String.valueOf(1));
        } else if (data.getAdMaterial() != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 249), data.getAdMaterial().getUuid());
        }
        params.put(StringDecoder.decode(new byte[]{}, 12), materialType);

        int renderType = data.getADMarkInfo() == null ? -1 : data.getADMarkInfo().getRenderType();
        params.put(StringDecoder.decode(new byte[]{}, 67), String.valueOf(renderType));
        params.put(StringDecoder2.decode(new byte[]{}, 56), String.valueOf(data.getDspId()));
        params.put(StringDecoder.decode(new byte[]{}, 127), String.valueOf(type));
        if (data.getAdType() == 9) {
            params.put(StringDecoder.decode(new byte[]{}, 46), String.valueOf(data.getMaterialType()));
        }
        // 激活小部件回传链接
        if (data.isNewActiveButton()) {
            ActiveButton activeButton = data.getActiveButton();
            if (activeButton != null && activeButton.isUsable()) {
                params.put(StringDecoder.decode(new byte[]{}, 33), Base64.encodeToString(activeButton.getUrl().getBytes(), Base64.NO_WRAP));
            }
        }

        int btnAnim = 1;
        if (data.getAdConfig() != null && data.getAdConfig().getButtonStyle() != null) {
            int anim = data.getAdConfig().getButtonStyle().getBtnAnim();
            if (anim == 1 || anim == 2) {
                btnAnim = anim + 1;
            }
        }
        params.put(StringDecoder.decode(new byte[]{}, 54), String.valueOf(btnAnim));

        if (data.getAdType() == 9) {
            StyleData sdata = data.getStyleData();
            if (sdata != null && sdata.isLoadSuccess()) {
                if (sdata.isDirectionMatch()) {
                    params.put(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 22));
                } else {
                    params.put(StringDecoder2.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 13));
                }
            }
        }
        params.put(StringDecoder2.decode(new byte[]{}, 216), System.currentTimeMillis() - data.getAdReadyTime() + "");
        params.put(StringDecoder2.decode(new byte[]{}, 210), System.currentTimeMillis() - splitReqTime(data.getRequestID()) + "");
        ADECommerceMarkUtils.putReportECommercel(data, params);
        reportEvent(data.getRequestID(), data.getPositionId(), sourceAppend, null, params);
    }


}
