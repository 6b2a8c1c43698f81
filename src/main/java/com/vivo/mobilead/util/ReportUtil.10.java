package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Analysis;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.internal.common.text.codec.StringDecoder;
import sdk.internal.common.text.codec.StringDecoder2;

public class ReportUtil {

    public static void reportThirdSdkAdRequest(String sourceAppId, int adType, int reportType) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 147));
            map.put(StringDecoder.decode(new byte[]{}, 242), sourceAppId);
            map.put(StringDecoder2.decode(new byte[]{}, 87), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getAppId());
            map.put(StringDecoder.decode(new byte[]{}, 92), String.valueOf(adType));
            map.put(StringDecoder2.decode(new byte[]{}, 80), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getPackageName());
            map.put(StringDecoder2.decode(new byte[]{}, 224), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getVersionName());
            map.put(StringDecoder.decode(new byte[]{}, 77), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getVersionCode());
            map.put(StringDecoder.decode(new byte[]{}, 60), String.valueOf(reportType));
            ReportData data = new ReportData(ReportData.buildUrl(StringDecoder2.decode(new byte[]{}, 57), map), StringDecoder.decode(new byte[]{}, 157));
            reportEvent(data);
        } catch (Exception e) {
        }
    }

    public static void reportThirdSdkAdResponse(String sourceAppId, int adType, int reportType) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 64));
            map.put(StringDecoder2.decode(new byte[]{}, 98), sourceAppId);
            map.put(StringDecoder.decode(new byte[]{}, 106), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getAppId());
            map.put(StringDecoder.decode(new byte[]{}, 137), String.valueOf(adType));
            map.put(StringDecoder.decode(new byte[]{}, 64), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getPackageName());
            map.put(StringDecoder.decode(new byte[]{}, 60), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getVersionName());
            map.put(StringDecoder.decode(new byte[]{}, 122), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getVersionCode());
            map.put(StringDecoder2.decode(new byte[]{}, 164), String.valueOf(reportType));
            ReportData data = new ReportData(ReportData.buildUrl(StringDecoder2.decode(new byte[]{}, 42), map), StringDecoder2.decode(new byte[]{}, 254));
            reportEvent(data);
        } catch (Exception e) {
        }
    }

    public static void reportThirdSdkAdClick(String sourceAppId, int position, int reportType) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder2.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 219));
            map.put(StringDecoder.decode(new byte[]{}, 98), sourceAppId);
            map.put(StringDecoder.decode(new byte[]{}, 222), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getAppId());
            map.put(StringDecoder2.decode(new byte[]{}, 233), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getPackageName());
            map.put(StringDecoder.decode(new byte[]{}, 131), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getVersionName());
            map.put(StringDecoder.decode(new byte[]{}, 40), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getVersionCode());
            map.put(StringDecoder.decode(new byte[]{}, 44), String.valueOf(reportType));
            map.put(StringDecoder.decode(new byte[]{}, 99), String.valueOf(position));
            ReportData data = new ReportData(ReportData.buildUrl(StringDecoder2.decode(new byte[]{}, 194), map), StringDecoder.decode(new byte[]{}, 122));
            reportEvent(data);
        } catch (Exception e) {
        }
    }

    public static void reportThirdSdkAdExposure(String sourceAppId, int adType, int reportType) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder2.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 217));
            map.put(StringDecoder.decode(new byte[]{}, 193), sourceAppId);
            map.put(StringDecoder.decode(new byte[]{}, 159), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getAppId());
            map.put(StringDecoder2.decode(new byte[]{}, 92), String.valueOf(adType));
            map.put(StringDecoder2.decode(new byte[]{}, 144), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getPackageName());
            map.put(StringDecoder.decode(new byte[]{}, 135), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getVersionName());
            map.put(StringDecoder2.decode(new byte[]{}, 197), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getVersionCode());
            map.put(StringDecoder.decode(new byte[]{}, 192), String.valueOf(reportType));
            ReportData data = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 39), map), StringDecoder.decode(new byte[]{}, 188));
            reportEvent(data);
        } catch (Exception e) {
        }
    }


    public static void reportThirdSdkChanged(String sourceAppId, int... apps) {
        try {
            if (null == apps || apps.length == 0) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder2.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 134));
            map.put(StringDecoder2.decode(new byte[]{}, 228), sourceAppId);
            map.put(StringDecoder.decode(new byte[]{}, 176), CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName());
            map.put(StringDecoder2.decode(new byte[]{}, 171), CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppVersionName());
            map.put(StringDecoder2.decode(new byte[]{}, 101), String.valueOf(CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppVersion()));
            JSONArray array = new JSONArray();
            for(int i : apps) {
                JSONObject object = new JSONObject();
                object.put(StringDecoder.decode(new byte[]{}, 34), String.valueOf(i));
                object.put(StringDecoder.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 3));
                array.put(object);
            }
            map.put(StringDecoder2.decode(new byte[]{}, 178), array.toString());

            ReportData data = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 129), map), StringDecoder.decode(new byte[]{}, 124));
            reportEvent(data);
        } catch (Exception e) {
        }
    }

    public static void reportThirdSdkIn(String sourceAppId, String targetAppId) {
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 117));
        map.put(StringDecoder2.decode(new byte[]{}, 238), sourceAppId);
        map.put(StringDecoder.decode(new byte[]{}, 225), targetAppId);
        reportEvent(null, null, null, null, map);
    }

    public static void reportThirdSdkInit(int adType, String sourceAppId, String sourceVersion, String targetAppId, String targetVersion) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 187));
            map.put(StringDecoder.decode(new byte[]{}, 8), sourceVersion);
            map.put(StringDecoder.decode(new byte[]{}, 195), targetAppId);
            map.put(StringDecoder.decode(new byte[]{}, 114), targetVersion);
            map.put(StringDecoder.decode(new byte[]{}, 242), String.valueOf(adType));
            map.put(StringDecoder.decode(new byte[]{}, 66), sourceAppId);
            ReportData data = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 134), map), StringDecoder.decode(new byte[]{}, 137));
            reportEvent(data);
        } catch (Exception e) {
        }
    }

    public static void reportThirdVideoStart(String posId, String source, String traceId, String sourceAppId, String reportId, boolean isDraw) {
        reportThirdVideoStart(posId, source, traceId, sourceAppId, reportId, -1, isDraw);
    }

    public static void reportVideoAdClick(ADItemData data, int duration, Analysis analysis, String source) {
        reportVideoAdClick(data, duration, analysis, source, false,"");
    }
}
