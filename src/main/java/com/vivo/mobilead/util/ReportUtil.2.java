package com.vivo.mobilead.util;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.Deeplink;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.DecryptionKt;

public class ReportUtil {

	public static void reportAdClosed(final ADItemData itemData,  final int closeType, final int jumpCount, final int jumpStage, final String reqID, final String posID) {
		if (itemData == null){
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put(DecryptionKt.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 48));
		params.put(StringDecoder.decode(new byte[]{}, 93), reqID);
		params.put(DecryptionKt.decode(new byte[]{}, 107), itemData.getAdId());
		params.put(StringDecoder.decode(new byte[]{}, 29), itemData.getToken());

		int renderMode = -1;
		if (itemData.getADMarkInfo() != null){
			renderMode = itemData.getADMarkInfo().getRenderType();
		}
		params.put(StringDecoder.decode(new byte[]{}, 134), String.valueOf(renderMode));

		if(itemData.getVideo() != null){
			if (closeType == 1){
				params.put(DecryptionKt.decode(new byte[]{}, 89), String.valueOf(jumpCount));
				params.put(StringDecoder.decode(new byte[]{}, 249), DecryptionKt.decode(new byte[]{}, 250));
			} else {
				params.put(DecryptionKt.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 81));
			}
			params.put(DecryptionKt.decode(new byte[]{}, 51), String.valueOf(closeType));
			params.put(StringDecoder.decode(new byte[]{}, 64), itemData.getVideo().getVideoId());
		} else if(itemData.getAdMaterial() != null){
			params.put(DecryptionKt.decode(new byte[]{}, 62), itemData.getAdMaterial().getUuid());
		}
		params.put(DecryptionKt.decode(new byte[]{}, 171), String.valueOf(itemData.getDspId()));
		params.put(StringDecoder.decode(new byte[]{}, 205), String.valueOf(jumpStage));
		params.put(StringDecoder.decode(new byte[]{}, 170), String.valueOf((System.currentTimeMillis() - itemData.getAdExposureTime())));
		params.put(DecryptionKt.decode(new byte[]{}, 196), String.valueOf(System.currentTimeMillis() - splitReqTime(itemData.getRequestID())));
		String realUrl = ReportData.buildUrl(DecryptionKt.decode(new byte[]{}, 90), params);
		// The report object is built but not queued; the event is sent through reportEvent.
		new ReportData(realUrl, DecryptionKt.decode(new byte[]{}, 222));
		reportEvent(itemData.getRequestID(), itemData.getPositionId(), posID, null, params);
	}

	public static void reportAdDeepLink(final ADItemData itemData, final int status, final int erroCode, final String failReason, final String sourceAppend, final int scene, final int dfrom, final String adType) {
		WorkerThread.runOnWorkerThread(new Runnable() {
			@Override
			public void run() {
				if (itemData == null){
					return;
				}
				Map<String, String> params = new HashMap<>();
				params.put(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 21));
				params.put(StringDecoder.decode(new byte[]{}, 44), adType);
				params.put(DecryptionKt.decode(new byte[]{}, 217), itemData.getAdId());
				params.put(StringDecoder.decode(new byte[]{}, 160), itemData.getToken());

				int renderMode = -1;
				if (itemData.getADMarkInfo() != null) {
					renderMode = itemData.getADMarkInfo().getRenderType();
				}
				params.put(DecryptionKt.decode(new byte[]{}, 195), String.valueOf(renderMode));

				if (itemData.getVideo() != null) {
					params.put(StringDecoder.decode(new byte[]{}, 230), itemData.getVideo().getVideoId());
					params.put(DecryptionKt.decode(new byte[]{}, 206), String.valueOf(scene));
					params.put(DecryptionKt.decode(new byte[]{}, 189), String.valueOf(dfrom));
				} else if (itemData.getAdMaterial() != null) {
					params.put(StringDecoder.decode(new byte[]{}, 106), itemData.getAdMaterial().getUuid());
				}

				if (!SystemUtils.isVivoPhone() && itemData.getNormalAppInfo() != null && !TextUtils.isEmpty(itemData.getNormalAppInfo().getAppPackage())) {
					String packageName = itemData.getNormalAppInfo().getAppPackage();
					int phoneType = PkgUtil.getInstallStatus(com.vivo.mobilead.manager.VivoAdHelper.from().getContext(), packageName);
					params.put(StringDecoder.decode(new byte[]{}, 146), String.valueOf(phoneType));
				}
				params.put(DecryptionKt.decode(new byte[]{}, 32), String.valueOf(status));
				params.put(DecryptionKt.decode(new byte[]{}, 133), String.valueOf(itemData.getDspId()));

				Deeplink deeplink = itemData.getNormalDeeplink();
				if (1 == status){
					String content = deeplink != null ? deeplink.getUrl() : "";
					params.put(StringDecoder.decode(new byte[]{}, 250), content);
					params.put(DecryptionKt.decode(new byte[]{}, 150), failReason);
					params.put(DecryptionKt.decode(new byte[]{}, 2), String.valueOf(erroCode));
				}
				reportEvent(itemData.getRequestID(), itemData.getPositionId(), sourceAppend, null, params);
			}
		});
	}

	public static void reportAdOver(ADItemData itemData, String posID, double floorPrice, double bidPrice, double winPrice){
		if (itemData == null){
			return;
		}
		Map<String, String>  params = new HashMap<>();
		params.put(DecryptionKt.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 225));
		params.put(StringDecoder.decode(new byte[]{}, 217), itemData.getAdReportType());
		params.put(DecryptionKt.decode(new byte[]{}, 82), itemData.getToken());
		params.put(StringDecoder.decode(new byte[]{}, 56), itemData.getAdId());
		params.put(DecryptionKt.decode(new byte[]{}, 242), String.valueOf(itemData.getDspId()));
		if(itemData.getVideo() != null){
			params.put(StringDecoder.decode(new byte[]{}, 222), itemData.getVideo().getVideoId());
		} else if(itemData.getAdMaterial() != null){
			params.put(StringDecoder.decode(new byte[]{}, 120), itemData.getAdMaterial().getUuid());
		}
		params.put(DecryptionKt.decode(new byte[]{}, 112), String.valueOf(itemData.getADMarkInfo().getRenderType()));

		params.put(DecryptionKt.decode(new byte[]{}, 44), "" + ParserField.MediaSource.VIVO);

		String newMarkType;
		if(itemData.isNewActiveButton()){
			newMarkType = String.valueOf(2);
		} else {
			newMarkType = String.valueOf(1);
		}
		params.put(StringDecoder.decode(new byte[]{}, 95), newMarkType);
		if(itemData.isNewActiveButton()) {
			ActiveButton activeButton = itemData.getActiveButton();
			if (activeButton != null){
				if(activeButton.isUsable()){
					String url = activeButton.getUrl();
					params.put(DecryptionKt.decode(new byte[]{}, 30), android.util.Base64.encodeToString(url.getBytes(),Base64.NO_WRAP));
				}
			}
			params.put(DecryptionKt.decode(new byte[]{}, 121), "" + winPrice);
			params.put(StringDecoder.decode(new byte[]{}, 73), "" + floorPrice);
			params.put(StringDecoder.decode(new byte[]{}, 251), "" + bidPrice);
		}
		String realUrl = ReportData.buildUrl(DecryptionKt.decode(new byte[]{}, 109), params);
		ReportData data = new ReportData(realUrl, DecryptionKt.decode(new byte[]{}, 7));
		data.setReqID(itemData.getRequestID());
		data.setSourceAppend(posID);
		data.setPosID(itemData.getPositionId());
		DBManager.getInstance().insertReportData(data);
		ReportManager.getInstance().sendRequest(data);
	}

	public static void reportAdRequest(final String adReportType, final String requestID, final String positionId, final String sourceAppend, final int orientation, final int materialType, final int reqType, final int interfaceVersion, final int renderType, final int renderStyle, final int floorPrice, final int adSdk, final boolean isBidding) {
		WorkerThread.runExecute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<>();
				params.put(DecryptionKt.decode(new byte[]{}, 199), DecryptionKt.decode(new byte[]{}, 81));
				params.put(StringDecoder.decode(new byte[]{}, 44), adReportType);
				params.put(DecryptionKt.decode(new byte[]{}, 42), "" + interfaceVersion);
				params.put(StringDecoder.decode(new byte[]{}, 193), String.valueOf(reqType));
				params.put(DecryptionKt.decode(new byte[]{}, 96), String.valueOf(materialType));
				params.put(DecryptionKt.decode(new byte[]{}, 117), String.valueOf(renderType));
				params.put(StringDecoder.decode(new byte[]{}, 254), String.valueOf(PrivacyHelper.from().getDefaultConfig()));
				if (isBidding) {
					params.put(StringDecoder.decode(new byte[]{}, 205), String.valueOf(adSdk));
				} else {
					params.put(StringDecoder.decode(new byte[]{}, 27), String.valueOf(adSdk));
				}
				params.put(DecryptionKt.decode(new byte[]{}, 27), String.valueOf(renderStyle));
				if (floorPrice != -1){
					String price = String.valueOf(floorPrice);
					params.put(StringDecoder.decode(new byte[]{}, 120), price);
				}
				if (orientation != -1) {
					params.put(StringDecoder.decode(new byte[]{}, 27), String.valueOf(orientation));
				}
				params.put(StringDecoder.decode(new byte[]{}, 97), String.valueOf((System.currentTimeMillis() - ReportUtil.splitReqTime(requestID))));
				ReportUtil.reportEvent(requestID, positionId, sourceAppend, null, params);

			}
		});
	}


}
