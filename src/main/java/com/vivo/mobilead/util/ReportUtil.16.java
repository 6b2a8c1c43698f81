package com.vivo.mobilead.util;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.ReportParam;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import shield.shield.shield.codec.codec.StringDecoder;
import shield.shield.shield.codec.codec.StringDecoder2;

public class ReportUtil {

	/**
 * 上报广告展现
 */
public static void reportAdShow(final ADItemData adItemData, int showTimes, int deepLink, int type, int materialMode, String positionEntity, String adPositionId, String coordinate, int shakeSwitch) {
	if (adItemData == null) {
		return;
	}
	Map<String, String> paramsMap = new HashMap<>();
	paramsMap.put(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 191));
	paramsMap.put(StringDecoder2.decode(new byte[]{}, 19), adPositionId);
	paramsMap.put(StringDecoder.decode(new byte[]{}, 183), adItemData.getAdId());
	paramsMap.put(StringDecoder2.decode(new byte[]{}, 22), adItemData.getToken());
	paramsMap.put(StringDecoder2.decode(new byte[]{}, 84), "" + shakeSwitch);

	if (adItemData.getVideo() != null) {
		paramsMap.put(StringDecoder2.decode(new byte[]{}, 211), adItemData.getVideo() != null ? adItemData.getVideo().getVideoId() : "");
		paramsMap.put(StringDecoder2.decode(new byte[]{}, 2), String.valueOf(1));
	} else if (adItemData.getAdMaterial() != null) {
		paramsMap.put(StringDecoder.decode(new byte[]{}, 191), adItemData.getAdMaterial() != null ? adItemData.getAdMaterial().getUuid() : "");
	}

	paramsMap.put(StringDecoder.decode(new byte[]{}, 106), String.valueOf(adItemData.getDspId()));
	paramsMap.put(StringDecoder.decode(new byte[]{}, 234), String.valueOf(showTimes));
	paramsMap.put(StringDecoder2.decode(new byte[]{}, 171), String.valueOf(deepLink));
	paramsMap.put(StringDecoder2.decode(new byte[]{}, 246), String.valueOf(type));
	paramsMap.put(StringDecoder2.decode(new byte[]{}, 231), String.valueOf(materialMode)); // 设置素材样式

	int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
	paramsMap.put(StringDecoder.decode(new byte[]{}, 146), String.valueOf(renderType));

	paramsMap.put(StringDecoder.decode(new byte[]{}, 149), coordinate);

	ADECommerceMarkUtils.putReportECommercel(adItemData, paramsMap);

	reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), positionEntity, null, paramsMap);
}

public static void reportAdClick(final ADItemData adItemData, Analysis analysis, ShakeData shakeData, boolean needShowCard, boolean isCardClick, String style, int btnHtmlIsLoadSuccess) {
	if (adItemData == null || analysis == null) {
		return;
	}
	Map<String, String> paramsMap = new HashMap<>();
	paramsMap.put(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 63));
	paramsMap.put(StringDecoder2.decode(new byte[]{}, 249), adItemData.getAdId());
	if (adItemData.getVideo() != null) {
		paramsMap.put(StringDecoder.decode(new byte[]{}, 110), adItemData.getVideo().getVideoId());
	} else if (adItemData.getAdMaterial() != null) {
		paramsMap.put(StringDecoder.decode(new byte[]{}, 108), adItemData.getAdMaterial().getUuid());
	}

	paramsMap.put(StringDecoder.decode(new byte[]{}, 214), analysis.adType);
	paramsMap.put(StringDecoder.decode(new byte[]{}, 67), analysis.interfaceVersion + "");

	paramsMap.put(StringDecoder.decode(new byte[]{}, 39), String.valueOf(analysis.rawX));
	paramsMap.put(StringDecoder.decode(new byte[]{}, 61), String.valueOf(analysis.rawY));

	paramsMap.put(StringDecoder.decode(new byte[]{}, 15), String.valueOf(analysis.x));
	paramsMap.put(StringDecoder2.decode(new byte[]{}, 74), String.valueOf(analysis.y));

	if (analysis.isBtnClick) {
		paramsMap.put(StringDecoder.decode(new byte[]{}, 161), String.valueOf(2));
	} else {
		paramsMap.put(StringDecoder.decode(new byte[]{}, 161), String.valueOf(1));
	}


	paramsMap.put(StringDecoder.decode(new byte[]{}, 129), String.valueOf(analysis.area));
	paramsMap.put(StringDecoder.decode(new byte[]{}, 50), String.valueOf(analysis.clickResponse));

	if (adItemData.getNormalAppInfo() != null) {
		paramsMap.put(StringDecoder2.decode(new byte[]{}, 155), adItemData.getNormalAppInfo().getEncryptParam());
	}

	paramsMap.put(StringDecoder.decode(new byte[]{}, 196), adItemData.getToken());

	int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
	paramsMap.put(StringDecoder.decode(new byte[]{}, 63), String.valueOf(renderType));

	paramsMap.put(StringDecoder.decode(new byte[]{}, 50), String.valueOf(adItemData.getDspId()));
	if (adItemData.getAdType() == 5) {
		paramsMap.put(StringDecoder2.decode(new byte[]{}, 236), isCardClick ? String.valueOf(2) : String.valueOf(1));

	}
	if (adItemData.getNormalAppInfo() != null) {
		String packageName = adItemData.getNormalAppInfo().getAppPackage();
		if (!TextUtils.isEmpty(packageName))
			paramsMap.put(StringDecoder.decode(new byte[]{}, 223), String.valueOf(AdDownloadManager.from().getDownloadStatus(packageName)));
	}
	StyleData styleData = adItemData.getStyleData();
	if (styleData != null && styleData.isLoadSuccess() && styleData.isDirectionMatch()) {
		if (!TextUtils.isEmpty(style)) {
			paramsMap.put(StringDecoder.decode(new byte[]{}, 240), style);
		}

		if (btnHtmlIsLoadSuccess != -1) {
			paramsMap.put(StringDecoder.decode(new byte[]{}, 157), btnHtmlIsLoadSuccess + "");
		}
		paramsMap.put(StringDecoder.decode(new byte[]{}, 99), styleData.getStyleId());
		paramsMap.put(StringDecoder2.decode(new byte[]{}, 45), styleData.getTemplateId());
		paramsMap.put(StringDecoder2.decode(new byte[]{}, 31), styleData.getStyleDirection() + "");

	} else {
		paramsMap.put(StringDecoder2.decode(new byte[]{}, 33), analysis.isBtnClick ? String.valueOf(2) : String.valueOf(1));
	}

	paramsMap.put(StringDecoder2.decode(new byte[]{}, 247), "" + ParserField.MediaSource.VIVO);

	if (analysis.interfaceVersion == 0 && adItemData.getAdType() == 2) {
		int compatibleType = ReportUtil.getCompatibleType(adItemData);
		paramsMap.put(StringDecoder2.decode(new byte[]{}, 108), String.valueOf(compatibleType));
	}


	if (adItemData.isNewActiveButton()) {
		ActiveButton button = adItemData.getActiveButton();
		if (button != null && button.isUsable()) {
			paramsMap.put(StringDecoder.decode(new byte[]{}, 170), Base64.encodeToString(button.getUrl().getBytes(), Base64.NO_WRAP));
		}
	}

	// 模板样式 五要素是否展示
	if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
		paramsMap.put(StringDecoder.decode(new byte[]{}, 243), needShowCard ? String.valueOf(1) : String.valueOf(0));
	}

	if (adItemData.getAdType() == 2) {
		paramsMap.put(StringDecoder2.decode(new byte[]{}, 81), adItemData.isNewActiveButton() ? String.valueOf(2) : String.valueOf(1));
		if (adItemData.isNewActiveButton()) {
			ActiveButton button = adItemData.getActiveButton();
			if (button != null && button.isUsable()) {
				paramsMap.put(StringDecoder.decode(new byte[]{}, 132), Base64.encodeToString(button.getUrl().getBytes(), Base64.NO_WRAP));
			}
		}
	}

	int stype = 1;
	if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
		int btnAnim = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
		if (btnAnim == 1 || btnAnim == 2) {
			stype = btnAnim + 1;
		}
	}

	paramsMap.put(StringDecoder.decode(new byte[]{}, 7), String.valueOf(stype));

	paramsMap.put(StringDecoder.decode(new byte[]{}, 178), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));


	ADECommerceMarkUtils.putReportECommercel(adItemData, paramsMap);

	reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), analysis.sourceAppend, null, paramsMap);


}


	public static void reportAdRequestSuccess(List<ADItemData> list, int adnum, int adWidth, int adHeight, String requestID, String localPositionId, String sourceAppend, String adPositionId, int reqType, int status, boolean isMultiFetch) {
		JSONArray array = new JSONArray();
		Map<String, String> paramsMap = new HashMap<>();
		int renderStyle = 0;
		String[] ads = null;
		for (ADItemData data : list) {
			if (data == null) {
				continue;
			}
			renderStyle = data.getRenderStyle();
			JSONObject jo = new JSONObject();
			if (!TextUtils.isEmpty(data.getAdId())) {
				JsonUtil.put(jo, StringDecoder.decode(new byte[]{}, 233), data.getAdId());
			}
			if (!TextUtils.isEmpty(data.getDspId() + "")) {
				JsonUtil.put(jo, StringDecoder2.decode(new byte[]{}, 162), data.getDspId() + "");
			}
			AdMaterial adMaterial = data.getAdMaterial();
			Video video = data.getVideo();
			String crid = "";
			if (adMaterial != null) {
				crid = adMaterial.getUuid();
			}
			if (video != null) {
				crid = video.getVideoId();
			}
			if (!TextUtils.isEmpty(crid)) {
				JsonUtil.put(jo, StringDecoder.decode(new byte[]{}, 63), crid);
			}
			if (!TextUtils.isEmpty(data.getToken())) {
				JsonUtil.put(jo, StringDecoder.decode(new byte[]{}, 29), data.getToken());
			}
			JsonUtil.put(jo, StringDecoder.decode(new byte[]{}, 128), String.valueOf(NativeStreamInfoUtil.getMaterialModeByVivo(data)));

			ActiveButton button = data.getActiveButton();
			if (button != null && button.isUsable()) {
				JsonUtil.put(jo, StringDecoder2.decode(new byte[]{}, 255), Base64.encodeToString(button.getUrl().getBytes(), Base64.NO_WRAP));
			}

			if (jo.length() > 0) {
				array.put(jo);
			}
			ads = getECommercel(data);
		}

		paramsMap.put(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 184));
		paramsMap.put(StringDecoder.decode(new byte[]{}, 77), adWidth + "");
		paramsMap.put(StringDecoder.decode(new byte[]{}, 53), adPositionId);
		paramsMap.put(StringDecoder2.decode(new byte[]{}, 149), String.valueOf(1));
		paramsMap.put(StringDecoder2.decode(new byte[]{}, 164), String.valueOf(adnum));
		paramsMap.put(StringDecoder.decode(new byte[]{}, 17), String.valueOf(renderStyle));

		if (isMultiFetch) {
			paramsMap.put(StringDecoder.decode(new byte[]{}, 75), String.valueOf(adHeight));
		} else {
			paramsMap.put(StringDecoder2.decode(new byte[]{}, 161), String.valueOf(adHeight));
		}

		paramsMap.put(StringDecoder.decode(new byte[]{}, 244), String.valueOf(reqType));
		paramsMap.put(StringDecoder2.decode(new byte[]{}, 36), String.valueOf(status));
		paramsMap.put(StringDecoder.decode(new byte[]{}, 204), array.toString());
		paramsMap.put(StringDecoder2.decode(new byte[]{}, 211), String.valueOf(System.currentTimeMillis() - splitReqTime(requestID)));
		paramsMap.put(StringDecoder.decode(new byte[]{}, 204), String.valueOf(getTimeoutByReportType(adPositionId)));

		if (ads != null) {
			paramsMap.put(StringDecoder.decode(new byte[]{}, 241), ads[0]);
			paramsMap.put(StringDecoder.decode(new byte[]{}, 210), ads[1]);
		}


		ReportParam reportParam = new ReportParam();
		reportParam.setSource(StringDecoder2.decode(new byte[]{}, 122));
		reportParam.setCode(String.valueOf(-99));
		reportParam.setStatus(String.valueOf(1));
		reportParam.setReason("");

		reportEvent(requestID, localPositionId, sourceAppend, reportParam.toJsonObject(), paramsMap);
	}

}
