/*
 * Builds query maps for ad lifecycle events (requests, responses, shows, clicks, closes,
 * downloads, installs, video playback, bidding, third-party SDK events and crashes) and turns each
 * into a ReportData that DBManager stores and ReportManager.sendRequest sends. Most public methods
 * fill a HashMap and end in the private five-argument reportEvent, which builds the URL with
 * ReportData.buildUrl and attaches request id, position id, source text and optional result-detail
 * JSON; others build their own ReportData and use the one-argument reportEvent or send directly.
 * Show reports stamp the ad's exposure time, which close and skip reports later subtract from the
 * current time. Elapsed-time fields come from splitReqTime, which reads a start time from the
 * front of the request id. Several methods build their map on WorkerThread or ThreadUtils instead
 * of the calling thread.
 */
package com.vivo.mobilead.util;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.ECommerce;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.Video;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.db.ReportParam;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.sp.CrashSpManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItemInfo;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;
import com.vivo.mobilead.video.VideoProxyManager;
import com.vivo.mobilead.videoproxy.SourceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.security.crypto.DecryptionKt;
import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * 报告数据工具类
 */
public class ReportUtil {
    /**
     * Reports an exposure for a dynamic-style show. It first stamps the exposure time on
     * adItemData, so a later close or skip report on the same object measures show duration from
     * this call. It then fills the map and passes it to the five-argument reportEvent, with
     * tokenAppend inside the map and token as the record's source-append text. A null ad returns
     * before any state changes.
     */
    public static void dynamicReportAdShow(ADItemData adItemData, String token, String tokenAppend, String adSource, int times, String midasReportToken) {
        if (adItemData == null) {
            return;
        }
        adItemData.setAdExposureTime(System.currentTimeMillis());

        Map<String, String> params = new HashMap<>();
        params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 42), app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 201));
        params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 242), tokenAppend);
        params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 43), adItemData.getAdId());
        params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 228), adItemData.getToken());
        params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 74), times + "");
        // Video and image material exclude each other here: with a video, its id and a fixed 1 are
        // sent and the material uuid is skipped even if both exist; with neither, no material
        // field is written.
        if(adItemData.getVideo() != null) {
            params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 77), adItemData.getVideo().getVideoId());
            params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 169), String.valueOf(1));
        } else if(adItemData.getAdMaterial() != null) {
            params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 152), adItemData.getAdMaterial().getUuid());
        }

        params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 61), adSource);
        // Render type defaults to -1 when the ad carries no mark info, so the field is present in
        // every report from this method.
        int type = -1;
        if(adItemData.getADMarkInfo() != null){
            type = adItemData.getADMarkInfo().getRenderType();
        }
        params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 110), String.valueOf(type));
        params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 4), String.valueOf(adItemData.getDspId()));

        // add exposure material type
        if(adItemData.getAdType() == 9){
            // Only ad type 9 carries the material type; other types leave the key out instead of
            // sending a default.
            params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 125), String.valueOf(adItemData.getMaterialType()));
        }

        if(!TextUtils.isEmpty(midasReportToken)){
            // The token is Base64-encoded with NO_WRAP, so the result has no line breaks and fits
            // one query value; getBytes uses the platform default charset. A null or empty token
            // adds nothing.
            String tokenAppendB64 = Base64.encodeToString(midasReportToken.getBytes(),Base64.NO_WRAP);
            params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 122), tokenAppendB64);
        }

        // direction match flag of the style data
        if(adItemData.getAdType() == 9) {
            // Within type 9, a missing StyleData writes no direction field; otherwise
            // isDirectionMatch picks one of two key/value pairs.
            StyleData styleData = adItemData.getStyleData();
            if(styleData != null) {
                if(styleData.isDirectionMatch()) {
                    params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 123), app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 34));
                } else {
                    params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 182), app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 99));
                }

            }
        }
        // Two elapsed-time fields: milliseconds since the ad became ready, and since the request
        // start parsed from the request id by splitReqTime. If the request id has no numeric
        // prefix, splitReqTime gives -1 and the second value becomes the current time plus one.
        params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 41), String.valueOf(System.currentTimeMillis() - adItemData.getAdReadyTime()));
        params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 206), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));
        // ADECommerceMarkUtils adds its fields into the same map, so it has to run after the other
        // puts and before reportEvent reads the map.
        ADECommerceMarkUtils.putReportECommercel(adItemData, params);
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), token, null, params);
    }

    /**
     * Maps the config's spRenderType to the reported compatible type: 1 gives 2, 2 gives 3, and 0,
     * any other value, a missing config or a null ad give 1. Example: spRenderType 2 returns 3.
     * Used by the request-success, click and split show reports.
     */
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
                targetTypes.append(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 85));
                // Once anything has been appended, the length check fails, so later entries cannot
                // change firstType.
                if (firstType.length() == 0) {
                    firstType.append(commerce.getType());
                }
            }
            if (targetTypes.length() != 0) {
                targetTypes.deleteCharAt(targetTypes.length() - 1);
            }
        }
        // Null comes back when there were no entries or all were null, so callers test for null
        // before reading index 0 and 1.
        if (targetTypes.length() != 0) {
            return new String[]{targetTypes.toString(), firstType.toString()};
        }
        return null;
    }

    /**
     * Looks up the timeout for a report type through PositionHelper.getTimeout. Five fixed type
     * strings map to the indexes 4, 3, 2, 5 and 9; a null or unlisted type returns -1. The result
     * is sent as a timeout field in request success, failure and response reports, and some
     * callers pass a position id or source string here instead of a type.
     */
    public static long getTimeoutByReportType(String reportType){

        if(reportType == null){
            return -1;
        }

        if (reportType.equals(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 187))) {
            return PositionHelper.getTimeout(4);
        } else if (reportType.equals(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 13))) {
            return PositionHelper.getTimeout(3);
        } else if (reportType.equals(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 205))) {
            return PositionHelper.getTimeout(2);
        } else if (reportType.equals(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 34))) {
            return PositionHelper.getTimeout(5);
        } else if (reportType.equals(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 213))) {
            return PositionHelper.getTimeout(9);
        }
        return -1;
    }

    /**
     * Reports that an ad's material has expired. token goes into the map next to the ad's own
     * token, while token_append travels as the record's source-append text. The video id wins over
     * the material uuid when both exist.
     */
    public static void materialExpired(ADItemData adItemData, String token, String token_append) {

        if (adItemData == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 50), app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 63));
        params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 162), token);
        params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 106), adItemData.getAdId());
        params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 207), adItemData.getToken());
        if(adItemData.getVideo() != null) {
            params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 203), adItemData.getVideo().getVideoId());
        } else if(adItemData.getAdMaterial() != null) {
            params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 239), adItemData.getAdMaterial().getUuid());
        }
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), token_append, null, params);
    }

    /**
     * Builds a click report from the ad and the touch Analysis. Coordinates, area, button flag (2
     * for a button click, 1 otherwise), interface version, click response and ad type are copied
     * only when analysis is non-null. analysis.sourceAppend becomes the record's source text, and
     * it stays empty text when no analysis is given.
     */
    public static void reportAdClick(ADItemData adItemData, Analysis analysis) {

        if (adItemData == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 138), app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 174));
        params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 253), adItemData.getAdId());
        if(adItemData.getVideo() != null) {
            params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 39), adItemData.getVideo().getVideoId());
        } else if(adItemData.getAdMaterial() != null){
            params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 101), adItemData.getAdMaterial().getUuid());
        }

        params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 169), adItemData.getToken());
        int type = -1;
        if(adItemData.getADMarkInfo() != null ){
            type = adItemData.getADMarkInfo().getRenderType();
        }
        params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 252), String.valueOf(type));
        params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 239), String.valueOf(adItemData.getDspId()));
        String position = "";
        if (analysis != null) {
            params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 78), String.valueOf(analysis.rawX));
            params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 124), String.valueOf(analysis.rawY));
            params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 82), String.valueOf(analysis.x));
            params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 49), String.valueOf(analysis.y));
            params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 20), String.valueOf(analysis.area));
            params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 36), analysis.isBtnClick ? String.valueOf(2) : String.valueOf(1));
            params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 54), analysis.interfaceVersion + "");
            params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 18), String.valueOf(analysis.clickResponse));
            params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 18), analysis.adType);
            position = analysis.sourceAppend;
        }
        // The app info's encrypted parameter is passed through as is; no field is written when the
        // ad has no app info.
        if(adItemData.getNormalAppInfo() != null) {
            params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 177), adItemData.getNormalAppInfo().getEncryptParam());
        }
        params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 122), ParserField.MediaSource.VIVO + "");
        params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 46), String.valueOf(adItemData.getRenderStyle()));


        // new active button
        if(adItemData.getAdType() == 2 ){
            // For ad type 2, the new-active-button flag is 2 when the ad uses the new button and 1
            // otherwise. The button URL is added in Base64 NO_WRAP form only if the button exists
            // and reports itself usable.
            params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 88), adItemData.isNewActiveButton()?String.valueOf(2) : String.valueOf(1));
            if(adItemData.isNewActiveButton()){
                ActiveButton activeButton = adItemData.getActiveButton();
                if(activeButton != null && activeButton.isUsable()){
                    params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 167), Base64.encodeToString(activeButton.getUrl().getBytes(),Base64.NO_WRAP));
                }
            }
        }
        if(adItemData.getNormalAppInfo() != null){
            String pkg = adItemData.getNormalAppInfo().getAppPackage();
            if(!TextUtils.isEmpty(pkg)){
                // Current download state of the advertised package, read from AdDownloadManager.
                // It is skipped for an empty package name, so no lookup runs with empty text.
                params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 166), String.valueOf(AdDownloadManager.from().getDownloadStatus(pkg)));
            }
        }

        // button animation type of the click area
        int buttonAnimType = 1;
        // Animation values 1 and 2 are shifted up by one (1 gives 2, 2 gives 3). Any other value,
        // or a missing config or button style, keeps the default 1.
        if(adItemData.getAdConfig()!= null &&adItemData.getAdConfig().getButtonStyle() != null){
            int buttonAnim = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
            if(buttonAnim == 1 || buttonAnim == 2 ) {
                buttonAnimType = buttonAnim + 1;
            }
        }
        params.put(app.security.crypto.text.codec.StringDecoder2.decode(new byte[]{}, 18), String.valueOf(buttonAnimType));

        params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 150), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));
        ADECommerceMarkUtils.putReportECommercel(adItemData, params);
        // Source text is analysis.sourceAppend, or empty text when no analysis was given.
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), position, null, params);
    }

	/**
	 * Reports a close using the explicit reqID and posID arguments: reqID goes into the map, posID
	 * becomes the source-append text, and the ad's own request and position ids label the record.
	 * Video ads add the close type and video id, plus jumpCount only when closeType is 1; image
	 * ads send the material uuid instead.
	 */
	public static void reportAdClosed(final ADItemData itemData,  final int closeType, final int jumpCount, final int jumpStage, final String reqID, final String posID) {
		if (itemData == null){
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put(DecryptionKt.decode(new byte[]{}, 218), app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 48));
		params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 93), reqID);
		params.put(DecryptionKt.decode(new byte[]{}, 107), itemData.getAdId());
		params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 29), itemData.getToken());

		int renderMode = -1;
		if (itemData.getADMarkInfo() != null){
			renderMode = itemData.getADMarkInfo().getRenderType();
		}
		params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 134), String.valueOf(renderMode));

		if(itemData.getVideo() != null){
			if (closeType == 1){
				params.put(DecryptionKt.decode(new byte[]{}, 89), String.valueOf(jumpCount));
				params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 249), DecryptionKt.decode(new byte[]{}, 250));
			} else {
				params.put(DecryptionKt.decode(new byte[]{}, 189), app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 81));
			}
			params.put(DecryptionKt.decode(new byte[]{}, 51), String.valueOf(closeType));
			params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 64), itemData.getVideo().getVideoId());
		} else if(itemData.getAdMaterial() != null){
			params.put(DecryptionKt.decode(new byte[]{}, 62), itemData.getAdMaterial().getUuid());
		}
		params.put(DecryptionKt.decode(new byte[]{}, 171), String.valueOf(itemData.getDspId()));
		params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 205), String.valueOf(jumpStage));
		// Show duration depends on a show report having called setAdExposureTime on this same
		// object; the close has to come after the show for the number to be an elapsed display
		// time.
		params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 170), String.valueOf((System.currentTimeMillis() - itemData.getAdExposureTime())));
		params.put(DecryptionKt.decode(new byte[]{}, 196), String.valueOf(System.currentTimeMillis() - splitReqTime(itemData.getRequestID())));
		String realUrl = ReportData.buildUrl(DecryptionKt.decode(new byte[]{}, 90), params);
		// The report object is built but not queued; the event is sent through reportEvent.
		new ReportData(realUrl, DecryptionKt.decode(new byte[]{}, 222));
		reportEvent(itemData.getRequestID(), itemData.getPositionId(), posID, null, params);
	}

	/**
	 * Reports a deeplink attempt. The map is built and sent from a task on
	 * WorkerThread.runOnWorkerThread, not on the calling thread. The null check runs inside the
	 * task, so a null ad just gives a task that does nothing.
	 */
	public static void reportAdDeepLink(final ADItemData itemData, final int status, final int erroCode, final String failReason, final String sourceAppend, final int scene, final int dfrom, final String adType) {
		WorkerThread.runOnWorkerThread(new Runnable() {
			@Override
			public void run() {
				if (itemData == null){
					return;
				}
				Map<String, String> params = new HashMap<>();
				params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 11), app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 21));
				params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 44), adType);
				params.put(DecryptionKt.decode(new byte[]{}, 217), itemData.getAdId());
				params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 160), itemData.getToken());

				int renderMode = -1;
				if (itemData.getADMarkInfo() != null) {
					renderMode = itemData.getADMarkInfo().getRenderType();
				}
				params.put(DecryptionKt.decode(new byte[]{}, 195), String.valueOf(renderMode));

				if (itemData.getVideo() != null) {
					params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 230), itemData.getVideo().getVideoId());
					params.put(DecryptionKt.decode(new byte[]{}, 206), String.valueOf(scene));
					params.put(DecryptionKt.decode(new byte[]{}, 189), String.valueOf(dfrom));
				} else if (itemData.getAdMaterial() != null) {
					params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 106), itemData.getAdMaterial().getUuid());
				}

				// Install status of the target package is looked up only when
				// SystemUtils.isVivoPhone() is false and the ad names a non-empty package;
				// otherwise the field is absent.
				if (!SystemUtils.isVivoPhone() && itemData.getNormalAppInfo() != null && !TextUtils.isEmpty(itemData.getNormalAppInfo().getAppPackage())) {
					String packageName = itemData.getNormalAppInfo().getAppPackage();
					int phoneType = PkgUtil.getInstallStatus(com.vivo.mobilead.manager.VivoAdHelper.from().getContext(), packageName);
					params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 146), String.valueOf(phoneType));
				}
				params.put(DecryptionKt.decode(new byte[]{}, 32), String.valueOf(status));
				params.put(DecryptionKt.decode(new byte[]{}, 133), String.valueOf(itemData.getDspId()));

				Deeplink deeplink = itemData.getNormalDeeplink();
				// status 1 adds the deeplink URL (empty text when the ad has no deeplink),
				// failReason and erroCode. Any other status sends only the status and DSP id at
				// this point.
				if (1 == status){
					String content = deeplink != null ? deeplink.getUrl() : "";
					params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 250), content);
					params.put(DecryptionKt.decode(new byte[]{}, 150), failReason);
					params.put(DecryptionKt.decode(new byte[]{}, 2), String.valueOf(erroCode));
				}
				reportEvent(itemData.getRequestID(), itemData.getPositionId(), sourceAppend, null, params);
			}
		});
	}

	/**
	 * Builds its own ReportData instead of calling reportEvent, then stores it with DBManager and
	 * sends it through ReportManager. posID is the source-append text, and the ad's request and
	 * position ids are the labels. Render type is read from getADMarkInfo without a null check, so
	 * the ad must carry mark info.
	 */
	public static void reportAdOver(ADItemData itemData, String posID, double floorPrice, double bidPrice, double winPrice){
		if (itemData == null){
			return;
		}
		Map<String, String>  params = new HashMap<>();
		params.put(DecryptionKt.decode(new byte[]{}, 92), app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 225));
		params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 217), itemData.getAdReportType());
		params.put(DecryptionKt.decode(new byte[]{}, 82), itemData.getToken());
		params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 56), itemData.getAdId());
		params.put(DecryptionKt.decode(new byte[]{}, 242), String.valueOf(itemData.getDspId()));
		if(itemData.getVideo() != null){
			params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 222), itemData.getVideo().getVideoId());
		} else if(itemData.getAdMaterial() != null){
			params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 120), itemData.getAdMaterial().getUuid());
		}
		params.put(DecryptionKt.decode(new byte[]{}, 112), String.valueOf(itemData.getADMarkInfo().getRenderType()));

		params.put(DecryptionKt.decode(new byte[]{}, 44), "" + ParserField.MediaSource.VIVO);

		String newMarkType;
		// New-active-button flag: 2 for the new button, 1 otherwise, the same encoding the click
		// and show reports use.
		if(itemData.isNewActiveButton()){
			newMarkType = String.valueOf(2);
		} else {
			newMarkType = String.valueOf(1);
		}
		params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 95), newMarkType);
		// The win, floor and bid prices are sent only when the ad uses the new active button.
		// Doubles are concatenated, so 1.5 is sent as "1.5".
		if(itemData.isNewActiveButton()) {
			ActiveButton activeButton = itemData.getActiveButton();
			if (activeButton != null){
				if(activeButton.isUsable()){
					String url = activeButton.getUrl();
					params.put(DecryptionKt.decode(new byte[]{}, 30), android.util.Base64.encodeToString(url.getBytes(),Base64.NO_WRAP));
				}
			}
			params.put(DecryptionKt.decode(new byte[]{}, 121), "" + winPrice);
			params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 73), "" + floorPrice);
			params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 251), "" + bidPrice);
		}
		String realUrl = ReportData.buildUrl(DecryptionKt.decode(new byte[]{}, 109), params);
		ReportData data = new ReportData(realUrl, DecryptionKt.decode(new byte[]{}, 7));
		data.setReqID(itemData.getRequestID());
		data.setSourceAppend(posID);
		data.setPosID(itemData.getPositionId());
		DBManager.getInstance().insertReportData(data);
		ReportManager.getInstance().sendRequest(data);
	}

	/**
	 * Reports an outgoing ad request from a task queued with WorkerThread.runExecute. All
	 * arguments are final so the anonymous task can capture them. The privacy default config is
	 * read when the task runs, not when this method is called.
	 */
	public static void reportAdRequest(final String adReportType, final String requestID, final String positionId, final String sourceAppend, final int orientation, final int materialType, final int reqType, final int interfaceVersion, final int renderType, final int renderStyle, final int floorPrice, final int adSdk, final boolean isBidding) {
		WorkerThread.runExecute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<>();
				params.put(DecryptionKt.decode(new byte[]{}, 199), DecryptionKt.decode(new byte[]{}, 81));
				params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 44), adReportType);
				params.put(DecryptionKt.decode(new byte[]{}, 42), "" + interfaceVersion);
				params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 193), String.valueOf(reqType));
				params.put(DecryptionKt.decode(new byte[]{}, 96), String.valueOf(materialType));
				params.put(DecryptionKt.decode(new byte[]{}, 117), String.valueOf(renderType));
				params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 254), String.valueOf(PrivacyHelper.from().getDefaultConfig()));
				// isBidding only chooses which key carries adSdk; the value is the same either
				// way.
				if (isBidding) {
					params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 205), String.valueOf(adSdk));
				} else {
					params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 27), String.valueOf(adSdk));
				}
				params.put(DecryptionKt.decode(new byte[]{}, 27), String.valueOf(renderStyle));
				// -1 marks no floor price; 0 is still sent. orientation follows the same -1 rule
				// below.
				if (floorPrice != -1){
					String price = String.valueOf(floorPrice);
					params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 120), price);
				}
				if (orientation != -1) {
					params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 27), String.valueOf(orientation));
				}
				// Elapsed time from the start encoded in requestID. It is measured when the task
				// runs, so queueing delay is included.
				params.put(app.security.crypto.text.codec.StringDecoder.decode(new byte[]{}, 97), String.valueOf((System.currentTimeMillis() - ReportUtil.splitReqTime(requestID))));
				ReportUtil.reportEvent(requestID, positionId, sourceAppend, null, params);

			}
		});
	}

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
        // adError must be non-null; its ad id, token, material ids, error code, message and
        // request id are all read. reqType goes into the map and also picks the timeout through
        // getTimeoutByReportType. adType and from become the record's position id and source text.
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
        // isMaterialVideo only chooses which key carries btnPos; the value is unchanged.
        if (isMaterialVideo) {
            params.put(StringDecoder.decode(new byte[]{}, 191), btnPos + "");
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 185), btnPos + "");
        }
        params.put(StringDecoder2.decode(new byte[]{}, 15), layerRate + "");
        // loadCount is sent only for two specific request types; for any other reqType the key is
        // absent.
        if (StringDecoder.decode(new byte[]{}, 200).equals(reqType)
                || StringDecoder.decode(new byte[]{}, 167).equals(reqType)) {
            params.put(StringDecoder.decode(new byte[]{}, 40), loadCount + "");
        }
        params.put(StringDecoder2.decode(new byte[]{}, 203), (System.currentTimeMillis() - splitReqTime(adError.getRequestId()))+"");
        params.put(StringDecoder.decode(new byte[]{}, 167), String.valueOf(getTimeoutByReportType(reqType)));
        // ReportParam holds a fixed source, code -99, a fixed status and the error message.
        // reportEvent stores its JSON form through setResultDetails.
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
        // Only the first item of adList is described. A null or empty list, or a null first item,
        // returns without reporting. The ReportParam with code -99, status 1 and an empty reason
        // is attached as result details.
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

            // Material id precedence: the video id, then the material uuid, then the ad id.
            // Example: an ad with both a material uuid and a video reports the video id, because
            // the video assignment comes last; an ad with neither reports its ad id.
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

        // For ad type 4 the value is 2 when a video is present and 1 otherwise.
        if (adItemData.getAdType() == 4) {
            params.put(StringDecoder.decode(new byte[]{}, 23), (adItemData.getVideo() != null) ? 2 + "" : 1 + "");
        }


        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder2.decode(new byte[]{}, 199), renderType + "");


        // adCount and the compatible type from getCompatibleType are added only when posId equals
        // one of two fixed type strings.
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

        // Unlike the show and click reports, the Base64 button URL is added whenever the button is
        // usable, without checking isNewActiveButton.
        ActiveButton activeButton = adItemData.getActiveButton();
        if (activeButton != null && activeButton.isUsable()) {
            String url = activeButton.getUrl();
            String base64Url = Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
            params.put(StringDecoder2.decode(new byte[]{}, 187), base64Url);
        }

        // Animation mapping: config values 1 and 2 become 2 and 3; any other value, or a missing
        // config or style, gives 1.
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
        // The timeout is looked up by posId, since this overload has no separate report-type
        // argument.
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
        // Reports an ad show and stamps the exposure time first, which later close and skip
        // reports subtract from the current time. The record is built here and sent through the
        // one-argument reportEvent with position and request ids, from as source text and the ad's
        // bidding price. adType is sent inside the map, not as a record label.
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

        // The Base64 button URL is sent only when the ad uses the new active button and the button
        // is usable.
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
        // Style id, template id and direction are sent only when the style loaded and its
        // direction matched; a loaded but mismatched style sends none of them.
        if (styleData != null && styleData.isLoadSuccess() && styleData.isDirectionMatch()) {
            params.put(StringDecoder.decode(new byte[]{}, 118), styleData.getStyleId());
            params.put(StringDecoder.decode(new byte[]{}, 111), styleData.getTemplateId());
            params.put(StringDecoder2.decode(new byte[]{}, 144), styleData.getStyleDirection() + "");
        }

        // One timestamp feeds both elapsed values, so both are measured against the same instant.
        long nowTime = System.currentTimeMillis();
        params.put(StringDecoder2.decode(new byte[]{}, 145), (nowTime - splitReqTime(adItemData.getRequestID())) + "");
        params.put(StringDecoder.decode(new byte[]{}, 124), (nowTime - adItemData.getAdReadyTime()) + "");
        ADECommerceMarkUtils.putReportECommercel(adItemData, params);
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decode(new byte[]{}, 243), params),
                StringDecoder2.decode(new byte[]{}, 176));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportData.setSourceAppend(from);
        // The bidding price is set on the record itself, a label that the map-based reports
        // through the five-argument reportEvent do not carry.
        reportData.setBiddingPrice(adItemData.getBiddingPrice());
        reportEvent(reportData);
    }


    /**
     * 广告展示失败的上报
     */
    public static void reportAdShowFailed(ADItemData adItemData, int adCount, String adType, String from){

        // Delegates to the five-argument overload by position: adCount becomes reasonInt, adType
        // becomes the source-append text (deliveryID), from becomes the reason, and the show-time
        // list is null, so no timing totals are sent.
        reportAdShowFailed(adItemData,adCount,adType,from,null);
    }

    /**
     * 上报跳过广告行为
     */
    public static void reportAdSkip(ADItemData addata, long startexpoTime, int event, String clickAreas, String sourceAppend) {
        // Reports a skip; a null ad returns. Show duration comes from the exposure time stamped by
        // an earlier show report, and startexpoTime and the load timestamp are sent as given. The
        // record carries a request id and sourceAppend but no position id.
        if(addata == null) return;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 145), app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 110));
        // String.valueOf turns a null clickAreas into the text "null" instead of leaving the key
        // out.
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 103), String.valueOf(clickAreas));
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 214), addata.getAdId());
        if (addata.getAdMaterial() != null) {
            paramsMap.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 135), addata.getAdMaterial().getUuid());
        }
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 184), addata.getLoadTimestamp()+"");
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 31), startexpoTime+"");
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 17), addata.getDspId()+"");
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 219), addata.getToken());
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 72), event+"");
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 82), (System.currentTimeMillis() - addata.getAdExposureTime())+"");
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 203), System.currentTimeMillis() - splitReqTime(addata.getRequestID())+"");

        String skipReportUrl = ReportData.buildUrl(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 9), paramsMap);
        ReportData report = new ReportData(skipReportUrl, app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 130));
        report.setReqID(addata.getRequestID());
        report.setSourceAppend(sourceAppend);
        reportEvent(report);
    }

    /**
     * Forwards to ThirdReportUtil with -999 in all eight integer slots, showId as the token
     * argument and no trigger action. -999 is the absent-value marker that other reports in this
     * class also use.
     */
    public static void reportAdThirdPartyEvent(ADItemData adItem, Constants.AdEventType eventType, String showId) {
        ThirdReportUtil.reportAdThirdPartyEvent(adItem, eventType, -999, -999, -999, -999, -999, -999, -999, -999,  showId, null);
    }

    /**
     * Reports a jump to the app's home page. deeplinkStatus is 1 only when the ad has a deeplink
     * whose status is 1, otherwise 0. The material field holds the video id if a video exists,
     * else the material uuid, else empty text. clickArea travels as the source-append text.
     */
    public static void reportAppHome(ADItemData adData, String clickArea, String gotoType, String deeplinkUrl, String source) {
        if (adData == null) return;
        Deeplink deeplink = adData.getNormalDeeplink();
        int deeplinkStatus = 0;
        if (deeplink != null && 1 == deeplink.getStatus()) {
            deeplinkStatus = 1;
        }

        AdMaterial material = adData.getAdMaterial();
        Video video = adData.getVideo();
        String videoId = "";
        if (material != null) {
            videoId = material.getUuid();
        }
        if(video != null) {
            videoId = video.getVideoId();
        }

        Map<String, String> reportParams = new HashMap<>();
        reportParams.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 117), app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 254));

        reportParams.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 64), adData.getAdReportType());
        reportParams.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 212), gotoType);
        reportParams.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 58), adData.getToken());
        reportParams.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 235), adData.getAdId());
        reportParams.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 220), videoId);
        reportParams.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 156), adData.getAdStyle()+"");

        reportParams.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 78), deeplinkStatus+"");
        reportParams.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 39), deeplinkUrl);
        reportParams.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 14), source);

        reportEvent(adData.getRequestID(), adData.getPositionId(), clickArea, null, reportParams);
    }

    /**
     * Reports the installed package list at most once per PkgUtil timeout window, only when
     * SystemUtils.isVivoPhone() is false and PkgUtil allows app-list use. The time is saved on the
     * calling thread before the task is queued, not after the report goes out. The package list is
     * gathered on the worker thread, and a null context there drops the report.
     */
    public static void reportApplist() {
        if (SystemUtils.isVivoPhone()) return;

        if (PkgUtil.isTimeout() && PkgUtil.isCanUseAppList()) {
            PkgUtil.saveAppListTime(System.currentTimeMillis());
            WorkerThread.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    if (VivoAdHelper.from().getContext() == null) return;
                    Map<String, String> reportParams = new HashMap<>();
                    reportParams.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 73), app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 122));
                    reportParams.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 21), PkgUtil.getPkgs(VivoAdHelper.from().getContext()));
                    // No request, position or source labels apply to this report, so all three are
                    // null.
                    reportEvent(null, null, null ,null, reportParams);
                }
            });
        }
    }

    /**
     * Reports the bidding outcome; an ad without a notice URL is skipped, the same guard
     * reportBidResultForServer uses. bidType 1 is the win path: bid mode 2 sends the caller's
     * bidPrice, any other mode the ad's own price. Bid mode 2 with a bidPrice of 0 or less, or
     * above the ad price, also adds reason 10001. Example: price 100 and bidPrice 120 add 10001;
     * bidPrice 80 does not. errMsg becomes the source-append text.
     */
    public static void reportBidResult(ADItemData adData, int bidType, int bidPrice, int failCode, String errMsg) {
        if(adData == null || TextUtils.isEmpty(adData.getNoticeUrl())) return;

        Map<String, String> reportParams = new HashMap<>();
        reportParams.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 106), app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 185));

        reportParams.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 23), adData.getAdReportType());

        reportParams.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 210), adData.getToken());
        reportParams.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 17), adData.getAdId());

        reportParams.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 140), String.valueOf(adData.getDspId()));
        if (!TextUtils.isEmpty(adData.getDealId())) {
            reportParams.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 144), String.valueOf(adData.getDealId()));
        }

        int rendertype = adData.getADMarkInfo() == null ? -1 : adData.getADMarkInfo().getRenderType();
        reportParams.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 130), String.valueOf(rendertype));

        if (adData.getVideo() != null) {
            reportParams.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 152), adData.getVideo().getVideoId());
        } else if (adData.getAdMaterial() != null) {
            reportParams.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 126), adData.getAdMaterial().getUuid());
        }

        if (bidType == 1) {
            reportParams.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 80), app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 45));

            if (adData.getBidMode() == 2) {
                reportParams.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 58), String.valueOf(bidPrice));
            } else {
                reportParams.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 125), String.valueOf(adData.getPrice()));
            }

            if (adData.getBidMode() == 2 && (bidPrice <=0 || bidPrice > adData.getPrice())) {
                reportParams.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 168), String.valueOf(10001));
            }
        } else {
            reportParams.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 123), app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 226));
            // Loss path: a failCode outside 1..3 is reported as 10001. Example: 2 stays 2, while 0
            // or 7 become 10001.
            reportParams.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 161), String.valueOf(failCode < 1
                    || failCode > 3 ? 10001 : failCode));
            reportParams.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 113), String.valueOf(bidPrice));
        }

        // The ad's own price is sent on both the win and the loss path.
        reportParams.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 54), String.valueOf(adData.getPrice()));
        reportEvent(adData.getRequestID(), adData.getPositionId(), errMsg, null, reportParams);
    }

    /**
     * Rewrites the ad's notice URL instead of building a map, and sends that URL as a third-party
     * report with level 1 and report type SHOW. On a win with bid mode 2 and an out-of-range
     * bidPrice, a substring is replaced by the encoded reason 10001. On a loss, it is replaced by
     * failCode, or 10001 when failCode is outside 1..3. The bid price is substituted whenever its
     * checked text appears.
     */
    public static void reportBidResultForServer(ADItemData adData, int bidType, int bidPrice,
            int failCode, String errMsg) {
        if(adData == null || TextUtils.isEmpty(adData.getNoticeUrl())) return;

        String notifyUrl = adData.getNoticeUrl();

        if (bidType == 1) {
            if (adData.getBidMode() == 2 && (bidPrice <=0 || bidPrice > adData.getPrice())) {
                if (notifyUrl.contains(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 111))) {
                    // Values go through HttpUtils.paramsEncode before substitution, so they are
                    // inserted in encoded form.
                    notifyUrl = notifyUrl.replace(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 199), HttpUtils.paramsEncode(String.valueOf
                            (10001)));
                }
            }
        } else {
            if (notifyUrl.contains(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 146))) {
                int reason = failCode < 1
                        || failCode > 3 ? 10001 : failCode;
                notifyUrl = notifyUrl.replace(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 80), HttpUtils.paramsEncode(String.valueOf(reason)));
            }
        }

        if (notifyUrl.contains(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 43))) {
            notifyUrl = notifyUrl.replace(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 153), HttpUtils.paramsEncode(String.valueOf(bidPrice)));
        }

        // The level and third-report flag set this record apart from the map-based reports. No
        // request or position id is set, and errMsg is the source text.
        ReportData report = new ReportData(notifyUrl, app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 205));
        report.setLevel(1);
        report.setIsThirdReport(1);
        report.setSourceAppend(errMsg);
        report.setReportType(Constants.AdEventType.SHOW);
        reportEvent(report);
    }

    /**
     * Reports a finished download. progress is sent only when status is 0. packageName is sent
     * separately from the app info's own package, which is added only when non-empty. The video id
     * is preferred over the material uuid; with neither, the field is empty text.
     */
    public static void reportCompleteDownload(ADItemData adData, int status, int progress, String packageName) {
        if (adData == null) return;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 4), app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 245));

        paramsMap.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 119), adData.getAdReportType());

        paramsMap.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 7), adData.getToken());
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 140), adData.getAdId());
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 156), String.valueOf(adData.getDspId()));

        AdMaterial adMaterial = adData.getAdMaterial();
        Video video = adData.getVideo();
        String videoId = "";
        if (video != null) {
            videoId = video.getVideoId();
        } else {
            if (adMaterial != null) {
                videoId = adMaterial.getUuid();
            }
        }
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 20), videoId);

        AppAdInfo normalAppAdInfo = adData.getNormalAppInfo();
        if (normalAppAdInfo != null) {
            if(!TextUtils.isEmpty(normalAppAdInfo.getAppPackage())) {
                paramsMap.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 20), normalAppAdInfo.getAppPackage());
            }
            // The app id is sent whenever app info exists, even when its package name is empty.
            paramsMap.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 242), String.valueOf(normalAppAdInfo.getId()));
        }

        paramsMap.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 134), String.valueOf(status));
        if (status == 0){
            paramsMap.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 241), String.valueOf(progress));
        }
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 180), packageName);
        reportEvent(adData.getRequestID(), adData.getPositionId(), null, null, paramsMap);
    }

    /**
     * Reports an install result with the same field layout as reportCompleteDownload, minus
     * progress and the separate package argument. There is no source text.
     */
    public static void reportCompleteInstall(ADItemData adData, int status) {
        if (adData == null)  return;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 190), app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 181));

        paramsMap.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 45), adData.getAdReportType());

        paramsMap.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 25), adData.getToken());
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 138), adData.getAdId());
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 113), String.valueOf(adData.getDspId()));

        AdMaterial adMaterial = adData.getAdMaterial();
        Video video = adData.getVideo();
        String videoId = "";
        if (video != null) {
            videoId = video.getVideoId();
        } else {
            if (adMaterial != null) {
                videoId = adMaterial.getUuid();
            }
        }
        paramsMap.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 25), videoId);

        AppAdInfo normalAppAdInfo = adData.getNormalAppInfo();
        if (normalAppAdInfo != null) {
            if(!TextUtils.isEmpty(normalAppAdInfo.getAppPackage())) {
                paramsMap.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 247), normalAppAdInfo.getAppPackage());
            }
            paramsMap.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 93), String.valueOf(normalAppAdInfo.getId()));
        }

        paramsMap.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 81), String.valueOf(status));
        reportEvent(adData.getRequestID(), adData.getPositionId(), null, null, paramsMap);
    }

    /**
     * 上报容器错误
     */
    public static void reportContainerError(ADItemData adItemData, int errorCode, String sourceAppend) {
        // Reports a container error through a record built here, labelled with request and
        // position ids and the given sourceAppend, then stored and sent by
        // reportEvent(ReportData).
        if (adItemData == null) {
            return;
        }

        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 44), app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 175));
        eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 240), String.valueOf(errorCode));
        eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 150), adItemData.getToken());
        eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 80), adItemData.getAdReportType());
        int renderType = -1;
        if (adItemData.getADMarkInfo() != null) {
            renderType = adItemData.getADMarkInfo().getRenderType();
        }
        eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 176), String.valueOf(renderType));
        if (adItemData.getVideo() != null) {
            eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 26), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 253), adItemData.getAdMaterial().getUuid());
        }
        ReportData reportData = new ReportData(ReportData.buildUrl(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 252), eventArgs), app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 48));
        reportData.setReqID(adItemData.getRequestID());
        reportData.setPosID(adItemData.getPositionId());
        reportData.setSourceAppend(sourceAppend);
        reportEvent(reportData);
    }

    /**
     * 下载引导弹窗点击上报
     */
    public static void reportDownloadPopupClick(ADItemData adItemData, int clickarea, int popadstatus) {
        // Reports a click in the download guide popup: clickarea and popadstatus as text, and the
        // app id and package whenever app info exists. The package is put even when it is empty.
        // No source-append text is set.
        if (adItemData == null) {
            return;
        }
        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 157), app.security.crypto.StringDecoder.decode(new byte[]{}, 245));
        eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 228), adItemData.getAdReportType());
        eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 117), adItemData.getToken());
        eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 40), adItemData.getAdId());
        eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 151), String.valueOf(adItemData.getDspId()));
        if (adItemData.getVideo() != null) {
            eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 242), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 195), adItemData.getAdMaterial().getUuid());
        }
        AppAdInfo normalAppInfo = adItemData.getNormalAppInfo();
        if (normalAppInfo != null) {
            eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 51), String.valueOf(normalAppInfo.getId()));
            eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 5), normalAppInfo.getAppPackage());
        }
        eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 32), String.valueOf(clickarea));
        eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 185), String.valueOf(popadstatus));
        ReportData reportData = new ReportData(ReportData.buildUrl(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 98), eventArgs), app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 193));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportEvent(reportData);
    }

    /**
     * 下载引导弹窗曝光上报
     */
    public static void reportDownloadPopupExposure(ADItemData adItemData, int popadtype) {
        // Reports the popup exposure with the same ad fields as the click report, plus popadtype.
        // The record has position and request ids but no source text.
        if (adItemData == null) {
            return;
        }

        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 167), app.security.crypto.StringDecoder.decode(new byte[]{}, 156));
        eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 121), adItemData.getToken());
        eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 253), adItemData.getAdReportType());
        eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 9), adItemData.getAdId());
        eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 119), String.valueOf(adItemData.getDspId()));
        if (adItemData.getVideo() != null) {
            eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 162), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 147), adItemData.getAdMaterial().getUuid());
        }
        AppAdInfo normalAppInfo = adItemData.getNormalAppInfo();
        if (normalAppInfo != null) {
            eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 54), String.valueOf(normalAppInfo.getId()));
            eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 91), normalAppInfo.getAppPackage());
        }
        eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 177), String.valueOf(popadtype));
        ReportData reportData = new ReportData(ReportData.buildUrl(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 113), eventArgs), app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 166));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportEvent(reportData);
    }

    /**
     * Reports which download URL was used, with its status. url is put with no emptiness check;
     * the record has no source text.
     */
    public static void reportDownloadUrl(ADItemData adItemData, int status, String url) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 91), app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 120));
        eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 252), adItemData.getAdReportType());
        eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 159), adItemData.getToken());
        eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 31), adItemData.getAdId());
        eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 233), String.valueOf(adItemData.getDspId()));
        if (adItemData.getVideo() != null) {
            eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 250), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 199), adItemData.getAdMaterial().getUuid());
        }
        eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 177), url);
        eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 77), String.valueOf(status));

        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), null, null, eventArgs);
    }

    /**
     * 动态视频点击上报
     */
    public static void reportDynamicVideoAdClick(ADItemData data, Analysis analysis, String clickActionName, String clickActionValue, String url, int source, String encodeStr) {
        // Reports a click on a dynamic video ad. The ad id, token and DSP id are always sent; the
        // touch Analysis fields are added only when analysis is non-null. The final record has
        // empty source-append text.
        if (data == null) {
            return;
        }
        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 154), app.security.crypto.StringDecoder.decode(new byte[]{}, 112));
        eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 245), data.getAdId());
        // Only a video id is sent; this report carries no image material uuid.
        if (data.getVideo() != null) {
            eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 226), data.getVideo().getVideoId());
        }
        eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 177), data.getToken());
        eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 246), String.valueOf(data.getDspId()));
        if (analysis != null) {
            eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 117), analysis.adType);
            eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 137), analysis.interfaceVersion + "");
            eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 92), String.valueOf(analysis.rawX));
            eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 232), String.valueOf(analysis.rawY));
            eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 59), String.valueOf(analysis.x));
            eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 106), String.valueOf(analysis.y));
            eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 69), String.valueOf(analysis.area));
            eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 101), String.valueOf(analysis.clickResponse));
        }
        if (data.getNormalAppInfo() != null) {
            eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 205), data.getNormalAppInfo().getEncryptParam());
        }
        StyleData styleData = data.getStyleData();
        // Two separate StyleData checks. A loaded, direction-matched style adds the click action
        // name (when non-empty), source (unless -1) and the style identifiers. Separately, for ad
        // type 9, any style adds one of two direction flags.
        if (styleData != null) {
            if (styleData.isLoadSuccess() && styleData.isDirectionMatch()) {
                if (!TextUtils.isEmpty(clickActionName)) {
                    eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 240), clickActionName);
                }
                if (source != -1) {
                    eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 2), source + "");
                }
                eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 6), styleData.getStyleId());
                eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 139), styleData.getTemplateId());
                eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 159), styleData.getStyleDirection() + "");
            }
            if (data.getAdType() == 9) {
                if (styleData.isDirectionMatch()) {
                    eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 2), app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 101));
                } else {
                    eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 235), app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 112));
                }
            }
        }
        // clickActionValue is put in every case, even when empty or null.
        eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 18), clickActionValue);
        if (data.getNormalAppInfo() != null) {
            String appPackage = data.getNormalAppInfo().getAppPackage();
            if (!TextUtils.isEmpty(appPackage)) {
                eventArgs.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 97), AdDownloadManager.from().getDownloadStatus(appPackage) + "");
            }
        }
        int renderType = -1;
        if (data.getADMarkInfo() != null) {
            renderType = data.getADMarkInfo().getRenderType();
        }
        eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 208), String.valueOf(renderType));
        if (data.getAdType() == 9) {
            eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 76), String.valueOf(data.getMaterialType()));
        }
        if (!TextUtils.isEmpty(url)) {
            eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 233), url);
        }
        // encodeStr is Base64 NO_WRAP encoded from its platform-default-charset bytes, and is
        // skipped when empty.
        if (!TextUtils.isEmpty(encodeStr)) {
            eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 108), Base64.encodeToString(encodeStr.getBytes(), Base64.NO_WRAP));
        }
        eventArgs.put(app.security.crypto.StringDecoder2.decryptString(new byte[]{}, 31), String.valueOf(System.currentTimeMillis() - splitReqTime(data.getRequestID())));
        ADECommerceMarkUtils.putReportECommercel(data, eventArgs);
        reportEvent(data.getRequestID(), data.getPositionId(), "", null, eventArgs);

    }

    /**
     * 上报异常崩溃信息
     *
     * @param e
     */
    public static void reportErrorEvent(final Throwable e) {
        // Saves the stack trace of e into CrashSpManager on every call, then sends a report only
        // when the trace contains a fixed marker string. Log.getStackTraceString returns empty
        // text for a null throwable, so null stores empty text and sends nothing. The report is
        // sent with ReportManager.sendRequest without a DBManager insert.
        String crashStr = Log.getStackTraceString(e);
        CrashSpManager.getInstance().putSp(StringDecoder.decode(new byte[]{}, 64), Log.getStackTraceString(e));
        if (!TextUtils.isEmpty(crashStr) && crashStr.contains(StringDecoder2.decodeString(new byte[]{}, 134))) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder2.decodeString(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 222));
            params.put(StringDecoder.decode(new byte[]{}, 57), Log.getStackTraceString(e));
            // Uri.encode percent-encodes each device value (SDK level, manufacturer, the Android
            // id from PrivacyHelper); the stack trace is put as it is.
            params.put(StringDecoder2.decodeString(new byte[]{}, 237), Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
            params.put(StringDecoder.decode(new byte[]{}, 55), Uri.encode(String.valueOf(Build.MANUFACTURER)));
            params.put(StringDecoder.decode(new byte[]{}, 62), Uri.encode(PrivacyHelper.from().getVivoAndroidId()));
            ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decodeString(new byte[]{}, 33), params), StringDecoder.decode(new byte[]{}, 96));
            ReportManager.getInstance().sendRequest(reportData);
        }

    }

    /**
     * 上报事件
     *
     * @param reportData
     */
    private static void reportEvent(final ReportData reportData) {

        // Stores the record with DBManager, then hands it to ReportManager; a null record is
        // ignored. The insert comes before sendRequest, so the row exists before sending starts.
        if (reportData == null) return;
        DBManager.getInstance().insertReportData(reportData);
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 上报反馈点击、反馈展示、反馈屏蔽事件
     *
     * @param adItemData
     * @param reason       屏蔽原因
     * @param eventTypeUrl 上报的链接
     */
    public static void reportFeedback(ADItemData adItemData, String reason, String eventTypeUrl) {

        // Reports a feedback click, show or block. Nothing is sent for a null ad or an empty
        // reason. eventTypeUrl is passed as the record's source-append text.
        if (adItemData == null || TextUtils.isEmpty(reason)) return;
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decodeString(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 113));
        params.put(StringDecoder2.decodeString(new byte[]{}, 122), adItemData.getAdReportType());
        params.put(StringDecoder.decode(new byte[]{}, 236), adItemData.getToken());
        params.put(StringDecoder2.decodeString(new byte[]{}, 125), adItemData.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 149), String.valueOf(adItemData.getDspId()));
        params.put(StringDecoder2.decodeString(new byte[]{}, 78), reason);
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder.decode(new byte[]{}, 176), String.valueOf(renderType));
        if (null != adItemData.getVideo()) {
            params.put(StringDecoder2.decodeString(new byte[]{}, 97), adItemData.getVideo().getVideoId());
        } else if (null != adItemData.getAdMaterial()) {
            params.put(StringDecoder.decode(new byte[]{}, 240), adItemData.getAdMaterial().getUuid());
        }
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), eventTypeUrl, null, params);
    }

    /**
     * 上报JS 调用自身提供的方法获取结果错误信息
     *
     * @param adItemData
     * @param requestFuncName
     * @param errorCode
     */
    public static void reportJSEvent(ADItemData adItemData, String requestFuncName, String errorCode) {

        // requestFuncName is used directly as a map key with errorCode as its value, so each
        // function name becomes its own query parameter. A name equal to one of the fixed keys
        // would replace that entry in the HashMap.
        if (null == adItemData) return;
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decodeString(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 234));
        params.put(StringDecoder.decode(new byte[]{}, 61), adItemData.getAdId());
        params.put(requestFuncName, errorCode);
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decodeString(new byte[]{}, 37), params), StringDecoder2.decodeString(new byte[]{}, 52));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportEvent(reportData);
    }

    /**
     * 上报点击落地页事件
     *
     * @param adItemData
     * @param soureId
     * @param srcScene
     * @param pageSrc
     */
    public static void reportLandingPage(ADItemData adItemData, String soureId, String srcScene, String pageSrc) {

        // Reports a landing page visit. The whole build sits in a try block that discards any
        // exception. An ad without mark info, or without both video and material (getAdMaterial is
        // dereferenced in the else branch), therefore produces no report. srcScene is the source
        // text and pageSrc is set on the record.
        if (null == adItemData) {
            return;
        }

        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder.decode(new byte[]{}, 194), StringDecoder2.decodeString(new byte[]{}, 186));
            params.put(StringDecoder2.decodeString(new byte[]{}, 140), soureId);
            params.put(StringDecoder2.decodeString(new byte[]{}, 30), adItemData.getAdReportType());
            params.put(StringDecoder.decode(new byte[]{}, 42), adItemData.getAdId());
            params.put(StringDecoder.decode(new byte[]{}, 156), adItemData.getToken());
            params.put(StringDecoder.decode(new byte[]{}, 191), String.valueOf(adItemData.getADMarkInfo().getRenderType()));
            if (null != adItemData.getVideo()) {
                params.put(StringDecoder.decode(new byte[]{}, 196), adItemData.getVideo().getVideoId());
            } else {
                params.put(StringDecoder2.decodeString(new byte[]{}, 143), adItemData.getAdMaterial().getUuid());
            }
            params.put(StringDecoder.decode(new byte[]{}, 40), String.valueOf(adItemData.getDspId()));
            ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 80), params), StringDecoder2.decodeString(new byte[]{}, 22));
            reportData.setReqID(adItemData.getRequestID());
            reportData.setSourceAppend(srcScene);
            reportData.setPageSrc(pageSrc);
            reportEvent(reportData);
        } catch (Exception e) {
        }
    }

    /**
     * 上报轻组件加载资源失败事件或渲染失败事件
     *
     * @param adItemData
     * @param eventUrl
     */
    public static void reportLightComponentsError(ADItemData adItemData, String eventUrl, int loadStatus) {


        // Reports a light-component load or render failure with loadStatus and, when style data
        // exists, its H5 widget URL. eventUrl becomes the source-append text.
        if (null == adItemData) return;
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 45));
        params.put(StringDecoder.decode(new byte[]{}, 182), adItemData.getAdReportType());
        params.put(StringDecoder.decode(new byte[]{}, 99), adItemData.getToken());
        params.put(StringDecoder.decode(new byte[]{}, 85), adItemData.getAdId());
        params.put(StringDecoder2.decodeString(new byte[]{}, 126), String.valueOf(loadStatus));
        StyleData styleData = adItemData.getStyleData();
        if (styleData != null) {
            String surl = styleData.getH5WidgetUrl();
            params.put(StringDecoder.decode(new byte[]{}, 132), surl);
        }
        params.put(StringDecoder.decode(new byte[]{}, 210), String.valueOf(adItemData.getDspId()));
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder2.decodeString(new byte[]{}, 99), String.valueOf(renderType));
        if (null != adItemData.getVideo()) {
            params.put(StringDecoder.decode(new byte[]{}, 54), adItemData.getVideo().getVideoId());
        } else if (null != adItemData.getAdMaterial()) {
            params.put(StringDecoder2.decodeString(new byte[]{}, 223), adItemData.getAdMaterial().getUuid());
        }
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), eventUrl, null, params);

    }

    /**
     * 上报素材信息；usePrimaryKey 决定 materialValue 存入哪个参数名
     */
    public static void reportMaterialInfo(String materialType, String materialId, String materialValue, String positionId, String requestId, String extra, boolean usePrimaryKey) {
        // All string arguments are put as given, with no emptiness checks. positionId and
        // requestId label the record instead of entering the map.
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 74));
        params.put(StringDecoder2.decodeString(new byte[]{}, 48), materialType);
        params.put(StringDecoder2.decodeString(new byte[]{}, 41), materialId);
        params.put(StringDecoder2.decodeString(new byte[]{}, 98), extra);
        if (usePrimaryKey) {
            params.put(StringDecoder2.decodeString(new byte[]{}, 165), materialValue);
        } else {
            params.put(StringDecoder2.decodeString(new byte[]{}, 106), materialValue);
        }
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decodeString(new byte[]{}, 191), params), StringDecoder2.decodeString(new byte[]{}, 71));
        reportData.setPosID(positionId);
        reportData.setReqID(requestId);
        reportEvent(reportData);
    }

    /**
     * 上报图片请求相关信息
     *
     * @param requestType
     * @param adItemData
     * @param reqTime
     * @param responseTime
     * @param index
     */
    public static void reportMaterialRequest(String requestType, ADItemData adItemData, String reqTime, long responseTime, int index) {
        // Reports a material fetch. Elapsed time since the request start is parsed from reqTime,
        // and a cache flag picks one of two values. Size and response-to-now time are sent only
        // for material that was not taken from cache. Example: a responseTime 1000 ms before now
        // gives 1000.
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decodeString(new byte[]{}, 15), StringDecoder2.decodeString(new byte[]{}, 172));
        params.put(StringDecoder.decode(new byte[]{}, 167), requestType);
        params.put(StringDecoder2.decodeString(new byte[]{}, 84), adItemData.getToken());
        params.put(StringDecoder.decode(new byte[]{}, 64), adItemData.getAdId());
        params.put(StringDecoder2.decodeString(new byte[]{}, 154), String.valueOf(index));
        // returnTime is sampled once, so both elapsed values use the same instant.
        long returnTime = System.currentTimeMillis();
        if (!adItemData.isFromCache()) {
            params.put(StringDecoder.decode(new byte[]{}, 245), String.valueOf(adItemData.getMaterialSize()));
            params.put(StringDecoder2.decodeString(new byte[]{}, 189), String.valueOf(returnTime - responseTime));
        }
        params.put(StringDecoder.decode(new byte[]{}, 252), String.valueOf(returnTime - splitReqTime(reqTime)));
        params.put(StringDecoder.decode(new byte[]{}, 31), adItemData.isFromCache() ? StringDecoder.decode(new byte[]{}, 205) : StringDecoder2.decodeString(new byte[]{}, 202));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decodeString(new byte[]{}, 144), params), StringDecoder2.decodeString(new byte[]{}, 16));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportEvent(reportData);
    }

    /**
     * 上报 多图广告请求（默认 offset 为 1，非第二张图）
     */
    public static void reportMoreRequest(String posId, String reqId, String token, String adId) {
        // Delegates by position to the six-argument reportMoreRequest: posId becomes its adType,
        // reqId its value1, token its reqTime and adId its positionId. Page size is 1, and
        // isNormal false puts value1 under the second key.
        reportMoreRequest(posId, reqId, token, adId, 1, false);
    }

    /**
     * 上报 多图广告响应（默认 offset 为 -999，totalCount 为 1）
     */
    public static void reportMoreResponse(String posId, String reqId, String token, int code, String adType, String title, String desc, String imageUrl, String iconUrl, boolean isSecondImage) {
        // Delegates by position: posId, reqId and token fill adType, type2 and moreType, and code
        // is the status. adType, title, desc, imageUrl and iconUrl fill value2, value3,
        // positionId, reqTime and value4. reasonCode -999 means the callee leaves out the reason
        // field, and isSecondImage becomes isNormal.
        reportMoreResponse(posId, reqId, token, code, adType, title, desc, imageUrl, iconUrl, -999, 1, isSecondImage);
    }

    /**
     * 上报 无写权限
     */
    public static void reportNoWritePermission(int library) {
        // Reports which library lacked write permission, together with the host package name from
        // DeviceInfo. It is sent with no request, position or source labels.
        Map params = new HashMap();
        params.put(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 59));
        params.put(StringDecoder.decode(new byte[]{}, 116), "" + library);
        params.put(StringDecoder.decode(new byte[]{}, 111), DeviceInfo.getPkgName());
        reportEvent(null, null, null, null, params);
    }

    /**
     * 上报 包含库的ota上报
     */
    public static void reportHasLibrary() {
        // Reports the version name from DeviceInfo.PackageUtil and, when VivoAdHelper has a
        // context, the host package name. Without a context only the version is sent.
        Map params = new HashMap();
        params.put(StringDecoder2.decodeString(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 144));
        params.put(StringDecoder2.decodeString(new byte[]{}, 144), String.valueOf(DeviceInfo.PackageUtil.getVerName()));
        if (VivoAdHelper.from().getContext()!=null){
            params.put(StringDecoder.decode(new byte[]{}, 164), VivoAdHelper.from().getContext().getPackageName());
        }
        reportEvent(null, null, null, null, params);
    }

    /**
     * 上报--应用商店打开（包括跳转应用商店）事件
     */
    public static void reportOpenAppStore(final ADItemData adItemData, final int pageType,
            final int jumpType, final String pageId, final String sourceAppend) {
        // Reports opening or jumping to the app store. It builds its own record, then stores and
        // sends it directly, the same two steps reportEvent(ReportData) performs. Render type is
        // read without a null check on mark info, so the ad must carry it.
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 34), app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 167));
        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 133), adItemData.getAdReportType());
        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 245), adItemData.getAdId());
        params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 1), adItemData.getToken());
        params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 92), String.valueOf(pageType));
        params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 118), String.valueOf(adItemData.getADMarkInfo().getRenderType()));
        Video video = adItemData.getVideo();
        if (video != null) {
            params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 226), video.getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 52), adItemData.getAdMaterial().getUuid());
        }
        params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 124), String.valueOf(jumpType));
        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 29), pageId);
        String url = ReportData.buildUrl(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 70), params);
        ReportData data = new ReportData(url, app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 231));
        data.setReqID(adItemData.getRequestID());
        data.setSourceAppend(sourceAppend);
        data.setPosID(adItemData.getPositionId());

        DBManager.getInstance().insertReportData(data);//上报数据本地DB存储
        ReportManager.getInstance().sendRequest(data);
    }

    //暂停下载
    public static void reportPauseDownload(ADItemData adItemData, String sourceAppend) {
        // adItemData is dereferenced immediately with no null check, so callers must pass a
        // non-null ad. sourceAppend is written into the map instead of being set as the record's
        // source text.
        Map<String, String> params = new HashMap<>();
        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 0), app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 81));
        params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 171), adItemData.getAdReportType());
        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 207), adItemData.getToken());
        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 199), adItemData.getAdId());
        params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 128), String.valueOf(adItemData.getDspId()));
        Video video = adItemData.getVideo();
        if (video != null) {
            params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 173), video.getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 178), adItemData.getAdMaterial().getUuid());
        }

        // app 信息
        AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
        if (appAdInfo != null) {
            params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 224), String.valueOf(appAdInfo.getId()));
            params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 197), appAdInfo.getAppPackage());
        }

        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 185), sourceAppend);

        String url = ReportData.buildUrl(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 206), params);
        ReportData data = new ReportData(url, app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 228));
        data.setPosID(adItemData.getPositionId());
        data.setReqID(adItemData.getRequestID());

        reportEvent(data);
    }

    /**
     * ----播放行为数据上报
     */
    public static void reportPlayerBehavior(String playerHost, String adType, String adToken, String adUuid, int isOpt, String playerStatus, String spotAdParam, String reqId, List<Long> netSpeedPerSec) {
        // Reports player behaviour. When per-second network speeds are given, their sum and count
        // are sent; example: [100, 200, 300] gives 600 and 3. Proxy source info adds whether proxy
        // playback was used, plus source time, length and mime. reqId and spotAdParam become the
        // request and position labels.
        Map<String, String> params = new HashMap<>();
        long totalNetSpeed = 0L;
        if (netSpeedPerSec != null && netSpeedPerSec.size() > 0) {
            // A null element in the list would fail auto-unboxing with a NullPointerException.
            for (Long netSpeed : netSpeedPerSec)
                totalNetSpeed += netSpeed;
            params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 126), String.valueOf(totalNetSpeed));
            params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 222), String.valueOf(netSpeedPerSec.size()));
        }
        if (!TextUtils.isEmpty(playerHost)) {
            SourceInfo sourceInfo = VideoProxyManager.from().getVideoSourceInfo(playerHost);
            if (sourceInfo != null) {
                int isProxyPlay = 0;
                // isProxyPlay is 1 only when the video-optimisation flag is on and
                // VideoProxyManager returns a non-empty proxy URL for the host.
                if(FPSetting.getInstance().getVideoOptFlag() && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(playerHost)))
                    isProxyPlay = 1;
                params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 34), String.valueOf(isProxyPlay));
                params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 5), String.valueOf(sourceInfo.time));
                params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 150), String.valueOf(sourceInfo.length));
                params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 205), String.valueOf(sourceInfo.mime));
            }
        }
        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 246), app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 97));
        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 101), playerHost);
        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 118), adType);
        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 186), adToken);
        params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 80), adUuid);
        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 57), "" + isOpt);
        params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 201), playerStatus);
        reportEvent(reqId, spotAdParam, null, null, params);
    }

    /**
     * 点赞
     */
    public static void reportPraise(final ADItemData adItemData, final String feedbackId, final String sourceAppend) {
        // Reports a like with a feedback id. A null ad or empty feedbackId returns on the calling
        // thread; the map is built and sent inside a SafeRunnable passed to
        // ThreadUtils.reportExecute.
        if (adItemData == null || TextUtils.isEmpty(feedbackId)) {
            return;
        }
        ThreadUtils.reportExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Map<String, String> params = new HashMap<>();
                params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 70), app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 118));
                params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 72), adItemData.getAdReportType());
                params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 225), adItemData.getToken());
                params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 152), adItemData.getAdId());
                params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 146), String.valueOf(adItemData.getDspId()));
                params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 91), feedbackId);
                int adStyle = (adItemData.getADMarkInfo() == null) ? -1 : adItemData.getADMarkInfo().getRenderType();
                params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 15), String.valueOf(adStyle));
                Video video = adItemData.getVideo();
                // With a video, its id is sent; otherwise the material uuid, or empty text when
                // there is no material either. The field is therefore written on every run.
                if (video != null) {
                    params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 250), adItemData.getVideo() != null ? adItemData.getVideo().getVideoId() : "");
                } else {
                    params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 14), adItemData.getAdMaterial() != null ? adItemData.getAdMaterial().getUuid() : "");
                }

                ReportUtil.reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), sourceAppend, null, params);
            }
        });
    }


    /**
     * 隐私链接弹窗点击
     */
    public static void reportPrivacyPolicyDialogClick(ADItemData adItemData, String sourceAppend){
        // Reports a click in the privacy-policy dialog. The record is stored and sent directly
        // instead of through reportEvent. Mark info is dereferenced without a null check.
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 72), app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 80));
        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 121), adItemData.getAdReportType());
        params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 248), adItemData.getToken());
        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 155), adItemData.getAdId());
        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 37), String.valueOf(adItemData.getDspId()));
        Video video = adItemData.getVideo();
        if (video != null) {
            params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 150), video.getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 56), adItemData.getAdMaterial().getUuid());
        }
        params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 159), String.valueOf(adItemData.getADMarkInfo().getRenderType()));

        String url = ReportData.buildUrl(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 199), params);
        ReportData data = new ReportData(url, app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 54));
        data.setReqID(adItemData.getRequestID());
        data.setSourceAppend(sourceAppend);
        data.setPosID(adItemData.getPositionId());

        DBManager.getInstance().insertReportData(data);//上报数据本地DB存储
        ReportManager.getInstance().sendRequest(data);
    }


    /**
     * 隐私链接弹窗关闭弹窗
     */
    public static void reportPrivacyPolicyDialogClose(ADItemData adItemData, String sourceAppend){
        // Same layout as the dialog-click report, with its own keys and URL base. Mark info must
        // be present here too.
        if (adItemData == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 53), app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 107));
        params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 248), adItemData.getAdReportType());
        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 100), adItemData.getToken());
        params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 172), adItemData.getAdId());
        params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 77), String.valueOf(adItemData.getDspId()));

        Video video = adItemData.getVideo();
        if (video != null) {
            params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 201), video.getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            params.put(app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 150), adItemData.getAdMaterial().getUuid());
        }
        params.put(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 82), String.valueOf(adItemData.getADMarkInfo().getRenderType()));

        String url = ReportData.buildUrl(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 79), params);
        ReportData data = new ReportData(url, app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 211));
        data.setReqID(adItemData.getRequestID());
        data.setSourceAppend(sourceAppend);
        data.setPosID(adItemData.getPositionId());

        DBManager.getInstance().insertReportData(data);//上报数据本地DB存储
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * Same fields as the dialog click and close reports, but the whole body is wrapped in a
     * non-null check instead of an early return.
     */
    public static void reportPrivacyPolicyDialogShow(ADItemData adItem, String sourceAppend) {
        if (adItem != null) {
            Map<String, String> map = new HashMap();
            map.put(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 90));
            map.put(StringDecoder2.decodeString(new byte[]{}, 154), adItem.getAdReportType());
            map.put(StringDecoder2.decodeString(new byte[]{}, 25), adItem.getToken());
            map.put(StringDecoder.decode(new byte[]{}, 103), adItem.getAdId());
            map.put(StringDecoder2.decodeString(new byte[]{}, 211), String.valueOf(adItem.getDspId()));
            if (adItem.getVideo() != null) {
                map.put(StringDecoder.decode(new byte[]{}, 24), adItem.getVideo().getVideoId());
            } else if (adItem.getAdMaterial() != null) {
                map.put(StringDecoder2.decodeString(new byte[]{}, 158), adItem.getAdMaterial().getUuid());
            }

            map.put(StringDecoder.decode(new byte[]{}, 3), String.valueOf(adItem.getADMarkInfo().getRenderType()));
            ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decodeString(new byte[]{}, 87), map), StringDecoder2.decodeString(new byte[]{}, 162));
            reportData.setReqID(adItem.getRequestID());
            reportData.setSourceAppend(sourceAppend);
            reportData.setPosID(adItem.getPositionId());
            DBManager.getInstance().insertReportData(reportData);
            ReportManager.getInstance().sendRequest(reportData);
        }

    }

    /**
     * No null check: adItem is read at once. alreadyDownload and sourceAppend go into the map, and
     * the record carries position and request ids.
     */
    public static void reportResumeDownload(ADItemData adItem, int alreadyDownload, String sourceAppend) {
        Map<String, String> map = new HashMap();
        map.put(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 81));
        map.put(StringDecoder2.decodeString(new byte[]{}, 184), adItem.getAdReportType());
        map.put(StringDecoder.decode(new byte[]{}, 214), adItem.getToken());
        map.put(StringDecoder2.decodeString(new byte[]{}, 56), adItem.getAdId());
        map.put(StringDecoder.decode(new byte[]{}, 174), String.valueOf(adItem.getDspId()));
        if (adItem.getVideo() != null) {
            map.put(StringDecoder.decode(new byte[]{}, 31), adItem.getVideo().getVideoId());
        } else if (adItem.getAdMaterial() != null) {
            map.put(StringDecoder.decode(new byte[]{}, 61), adItem.getAdMaterial().getUuid());
        }

        AppAdInfo appAdInfo = adItem.getNormalAppInfo();
        if (appAdInfo != null) {
            map.put(StringDecoder.decode(new byte[]{}, 112), String.valueOf(appAdInfo.getId()));
            map.put(StringDecoder.decode(new byte[]{}, 191), appAdInfo.getAppPackage());
        }

        map.put(StringDecoder2.decodeString(new byte[]{}, 245), String.valueOf(alreadyDownload));
        map.put(StringDecoder.decode(new byte[]{}, 157), sourceAppend);
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 101), map), StringDecoder.decode(new byte[]{}, 3));
        reportData.setPosID(adItem.getPositionId());
        reportData.setReqID(adItem.getRequestID());
        reportEvent(reportData);
    }

    /**
     * from selects the event: 0 and 1 each put a fixed event pair, and 1 also adds
     * clickRewardStyleType; other values add no event pair. adPositionId and templateId go into
     * the map, and sourcesAppend becomes the source text.
     */
    public static void reportRewardBannerOrRetainPopupShow(int from, int clickRewardStyleType, ADItemData adItem, String sourcesAppend, String adPositionId, String templateId, int showNumber) {
        if (adItem != null) {
            Map<String, String> map = new HashMap();
            if (from == 0) {
                map.put(StringDecoder.decode(new byte[]{}, 187), StringDecoder2.decodeString(new byte[]{}, 240));
            } else if (from == 1) {
                map.put(StringDecoder2.decodeString(new byte[]{}, 73), StringDecoder2.decodeString(new byte[]{}, 135));
                map.put(StringDecoder.decode(new byte[]{}, 176), String.valueOf(clickRewardStyleType));
            }

            map.put(StringDecoder.decode(new byte[]{}, 99), adPositionId);
            map.put(StringDecoder.decode(new byte[]{}, 197), adItem.getToken());
            map.put(StringDecoder2.decodeString(new byte[]{}, 105), adItem.getAdId());
            map.put(StringDecoder2.decodeString(new byte[]{}, 223), "" + showNumber);
            if (adItem.getVideo() != null) {
                map.put(StringDecoder2.decodeString(new byte[]{}, 98), adItem.getVideo().getVideoId());
            } else if (adItem.getAdMaterial() != null) {
                map.put(StringDecoder2.decodeString(new byte[]{}, 71), adItem.getAdMaterial().getUuid());
            }

            map.put(StringDecoder.decode(new byte[]{}, 174), templateId);
            map.put(StringDecoder2.decodeString(new byte[]{}, 76), String.valueOf(adItem.getDspId()));
            if (adItem != null && adItem.getAdConfig() != null && adItem.getAdConfig().getClickRewardStyleList() != null) {
                List<RetentionPopWinStyleConfig> clickRewardStyles = adItem.getAdConfig().getClickRewardStyleList();
                if (clickRewardStyles != null && clickRewardStyles.size() > 0) {
                    // Only the first style config is read. When its triggering behaviour is
                    // positive and the click-reward style type is 1, from 0 sends that behaviour
                    // value and from 1 sends the fixed value 10.
                    RetentionPopWinStyleConfig config = clickRewardStyles.get(0);
                    if (config != null) {
                        int place = config.getTriggeringBehavior();
                        if (place > 0 && adItem != null && adItem.getAdConfig() != null && adItem.getAdConfig().getClickRewardStyleType() == 1) {
                            if (from == 0) {
                                map.put(StringDecoder.decode(new byte[]{}, 3), String.valueOf(place));
                            } else if (from == 1) {
                                map.put(StringDecoder2.decodeString(new byte[]{}, 44), String.valueOf(10));
                            }
                        }
                    }
                }
            }

            reportEvent(adItem.getRequestID(), adItem.getPositionId(), sourcesAppend, null, map);
        }

    }

    /**
     * Reports an Rpk deeplink. playTime and process are sent only for video ads. adPositionId
     * becomes the source-append text, and the ad's own position id labels the record.
     */
    public static void reportRpkAdDeepLink(ADItemData item, int source, String adPositionId, int playTime, int process, String presetPackage) {
        if (item != null) {
            Map<String, String> map = new HashMap();
            map.put(StringDecoder2.decodeString(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 170));
            map.put(StringDecoder.decode(new byte[]{}, 177), presetPackage);
            map.put(StringDecoder.decode(new byte[]{}, 70), item.getAdId());
            map.put(StringDecoder2.decodeString(new byte[]{}, 200), item.getToken());
            // -1 when the ad carries no mark info
            int adRenderType = item.getADMarkInfo() == null ? -1 : item.getADMarkInfo().getRenderType();

            map.put(StringDecoder.decode(new byte[]{}, 38), String.valueOf(adRenderType));
            if (item.getVideo() != null) {
                map.put(StringDecoder.decode(new byte[]{}, 178), item.getVideo().getVideoId());
                map.put(StringDecoder2.decodeString(new byte[]{}, 225), String.valueOf(playTime));
                map.put(StringDecoder2.decodeString(new byte[]{}, 188), String.valueOf(process));
            } else if (item.getAdMaterial() != null) {
                map.put(StringDecoder.decode(new byte[]{}, 46), item.getAdMaterial().getUuid());
            }

            map.put(StringDecoder.decode(new byte[]{}, 252), String.valueOf(source));
            map.put(StringDecoder.decode(new byte[]{}, 242), String.valueOf(item.getDspId()));
            reportEvent(item.getRequestID(), item.getPositionId(), adPositionId, null, map);
        }

    }

    /**
     * Reports a splash link. item may be null; then only link, title and from are sent, and the
     * record has no position or request id.
     */
    public static void reportSplashAdLink(String link, String title, int from, ADItemData item) {
        Map<String, String> map = new HashMap();
        map.put(StringDecoder2.decodeString(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 127));
        map.put(StringDecoder.decode(new byte[]{}, 173), link);
        map.put(StringDecoder.decode(new byte[]{}, 34), String.valueOf(from));
        map.put(StringDecoder.decode(new byte[]{}, 77), title);
        if (item != null) {
            map.put(StringDecoder2.decodeString(new byte[]{}, 97), item.getToken());
            map.put(StringDecoder.decode(new byte[]{}, 159), item.getAdId());
            map.put(StringDecoder.decode(new byte[]{}, 14), String.valueOf(item.getDspId()));
            if (item.getVideo() != null) {
                map.put(StringDecoder.decode(new byte[]{}, 225), item.getVideo().getVideoId());
            } else {
                AdMaterial adMaterial = item.getAdMaterial();
                if (adMaterial != null) {
                    map.put(StringDecoder.decode(new byte[]{}, 245), adMaterial.getUuid());
                }
            }
        }

        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 0), map), StringDecoder.decode(new byte[]{}, 17));
        if (item != null) {
            reportData.setPosID(item.getPositionId());
            reportData.setReqID(item.getRequestID());
        }

        reportEvent(reportData);
    }

    /**
     * Sends a fixed two-pair report, with sourceAppend as the only context.
     */
    public static void reportSplashOrientationError(String sourceAppend) {
        Map<String, String> map = new HashMap();
        map.put(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 207));
        map.put(StringDecoder2.decodeString(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 128));
        ReportData repordData = new ReportData(ReportData.buildUrl(StringDecoder2.decodeString(new byte[]{}, 30), map), StringDecoder2.decodeString(new byte[]{}, 66));
        repordData.setSourceAppend(sourceAppend);
        reportEvent(repordData);
    }

    /**
     * Reports a download start. The material id prefers the video id over the material uuid and
     * falls back to empty text. The package name is added only when non-empty, the app id whenever
     * app info exists, and sourceAppend goes into the map.
     */
    public static void reportStartDownload(ADItemData item, int downloadStatus, int curProgress, String sourceAppend) {
        if (item != null) {
            Map<String, String> map = new HashMap();
            map.put(StringDecoder.decode(new byte[]{}, 137), StringDecoder2.decodeString(new byte[]{}, 253));
            map.put(StringDecoder.decode(new byte[]{}, 198), item.getAdReportType());
            map.put(StringDecoder.decode(new byte[]{}, 183), item.getToken());
            map.put(StringDecoder.decode(new byte[]{}, 130), item.getAdId());
            map.put(StringDecoder2.decodeString(new byte[]{}, 12), String.valueOf(item.getDspId()));
            AdMaterial adMaterial = item.getAdMaterial();
            Video video = item.getVideo();
            String materialId = "";
            if (video != null) {
                materialId = video.getVideoId();
            } else if (adMaterial != null) {
                materialId = adMaterial.getUuid();
            }

            map.put(StringDecoder2.decodeString(new byte[]{}, 27), materialId);
            AppAdInfo appAdInfo = item.getNormalAppInfo();
            if (appAdInfo != null) {
                if (!TextUtils.isEmpty(appAdInfo.getAppPackage())) {
                    map.put(StringDecoder.decode(new byte[]{}, 135), appAdInfo.getAppPackage());
                }

                map.put(StringDecoder2.decodeString(new byte[]{}, 206), String.valueOf(appAdInfo.getId()));
            }

            map.put(StringDecoder.decode(new byte[]{}, 114), String.valueOf(downloadStatus));
            map.put(StringDecoder.decode(new byte[]{}, 183), String.valueOf(curProgress));
            map.put(StringDecoder2.decodeString(new byte[]{}, 28), sourceAppend);
            reportEvent(item.getRequestID(), item.getPositionId(), null, null, map);
        }

    }

    /**
     * Reports an install start. The uuid field prefers the video id, then the material uuid, then
     * empty text. App package and id follow the same rules as reportStartDownload.
     */
    public static void reportStartInstall(ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();

        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 159), app.security.crypto.StringDecoder.decode(new byte[]{}, 81));
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 169), adItemData.getAdReportType());
        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 144), adItemData.getToken());
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 250), adItemData.getAdId());
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 149), String.valueOf(adItemData.getDspId()));

        String uuid = "";
        AdMaterial material = adItemData.getAdMaterial();
        Video video = adItemData.getVideo();
        if (video != null) {
            uuid = video.getVideoId();
        } else if (material != null) {
            uuid = material.getUuid();
        }

        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 75), uuid);

        AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
        if (appAdInfo != null) {
            if (!TextUtils.isEmpty(appAdInfo.getAppPackage())) {
                params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 26), appAdInfo.getAppPackage());
            }
            params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 145), String.valueOf(appAdInfo.getId()));
        }

        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), null, null, params);
    }

    /**
     * Reports a style download. result 0 adds errorInfo and costTime; other results send neither.
     * Style id, template id and direction come from StyleData when it exists.
     */
    public static void reportStyleDownload(String adStyle, ADItemData itemData, int result, int costTime, String errorInfo) {
        if (itemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 201), app.security.crypto.StringDecoder.decode(new byte[]{}, 255));
        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 40), adStyle);
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 34), itemData.getToken());
        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 246), itemData.getAdId());
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 140), result + "");
        if (result == 0) {
            params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 99), errorInfo);
            params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 115), costTime + "");
        }
        StyleData style = itemData.getStyleData();
        if (style != null) {
            params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 157), style.getStyleId());
            params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 32), style.getTemplateId());
            params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 146), style.getStyleDirection() + "");
        }
        String url = ReportData.buildUrl(app.security.crypto.StringDecoder.decode(new byte[]{}, 223), params);

        ReportData reportData = new ReportData(url, app.security.crypto.StringDecoder2.decode(new byte[]{}, 246));
        reportData.setPosID(itemData.getPositionId());
        reportData.setReqID(itemData.getRequestID());

        reportEvent(reportData);
    }

    /**
     * Same layout as reportStyleDownload, with its own key set and URL base; result 0 again adds
     * the error text and cost time.
     */
    public static void reportStyleLoad(String adStyle, ADItemData itemData, int result, int costTime, String errorInfo) {
        if (itemData == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 11), app.security.crypto.StringDecoder.decode(new byte[]{}, 62));
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 178), adStyle);
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 236), itemData.getToken());
        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 142), itemData.getAdId());
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 94), result + "");
        if (result == 0) {
            params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 154), errorInfo);
            params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 134), costTime + "");
        }
        StyleData style = itemData.getStyleData();
        if (style != null) {
            params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 117), style.getStyleId());
            params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 177), style.getTemplateId());
            params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 137), style.getStyleDirection() + "");
        }

        String url = ReportData.buildUrl(app.security.crypto.StringDecoder.decode(new byte[]{}, 149), params);

        ReportData reportData = new ReportData(url, app.security.crypto.StringDecoder.decode(new byte[]{}, 67));
        reportData.setPosID(itemData.getPositionId());
        reportData.setReqID(itemData.getRequestID());
        reportEvent(reportData);
    }

    /**
     * Forwards to reportThirdSdkAdClick with report type 1, and type fills the position argument.
     */
    public static void reportTTAdClick(String token, int type) {
        reportThirdSdkAdClick(token, type, 1);
    }

    /**
     * Forwards to reportThirdSdkAdExposure with report type 1.
     */
    public static void reportTTAdExposure(String token, int type) {
        reportThirdSdkAdExposure(token, type, 1);
    }

    /**
     * Forwards to reportThirdSdkAdRequest with report type 1.
     */
    public static void reportTTAdRequest(String token, int type) {
        reportThirdSdkAdRequest(token, type, 1);
    }

    /**
     * Forwards to reportThirdSdkAdResponse with report type 1.
     */
    public static void reportTTAdResponse(String token, int type) {
        reportThirdSdkAdResponse(token, type, 1);
    }

    /**
     * Reports a click on a third-party ad. isUseAdToken only selects the key that carries adId.
     * Elapsed time since the request start is parsed from req_id, which also labels the record
     * together with posId.
     */
    public static void reportThirdAdClick(String token, String adId, String adReportType,
                                          String req_id, String posId, int type,
                                          boolean notHandleDownload, boolean isUseAdToken) {

        Map<String, String> params = new HashMap<>();

        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 252), app.security.crypto.StringDecoder2.decode(new byte[]{}, 133));

        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 164), token);
        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 174), adReportType);
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 250), "" + type);
        if (isUseAdToken) {
            params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 221), adId);
        } else {
            params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 177), adId);
        }
        String downloadTypeKey = app.security.crypto.StringDecoder2.decode(new byte[]{}, 34);
        byte[] downloadTypeBytes = new byte[1];
        String downloadType;
        // notHandleDownload chooses both the byte written into the one-element array and the index
        // passed to the decoder; the decoded text is the download-type value sent.
        if (notHandleDownload) {
            downloadTypeBytes[0] = -70;
            downloadType = app.security.crypto.StringDecoder.decode(downloadTypeBytes, 136);
        } else {
            downloadTypeBytes[0] = -2;
            downloadType = app.security.crypto.StringDecoder.decode(downloadTypeBytes, 207);
        }
        params.put(downloadTypeKey, downloadType);
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 217), String.valueOf(System.currentTimeMillis() - splitReqTime(req_id)));

        reportEvent(req_id, posId, null, null, params);
    }

    /**
     * Queued with WorkerThread.runExecute; builds its own record labelled with posId and reqId.
     * isBidding picks the key for adSdk, and orientation is left out when -1. The privacy default
     * config is read when the task runs.
     */
    public static void reportThirdAdRequest(final String posId, final String reqId, final String reportAdType, final int reqType, final int uiVersion, final int renderType, final int adSdk, final int materialType, final int orientation, final boolean isBidding) {
        WorkerThread.runExecute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 43), app.security.crypto.StringDecoder2.decode(new byte[]{}, 232));
                params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 235), reportAdType);
                params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 59), reqType + "");
                params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 215), renderType + "");
                params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 55), uiVersion + "");
                if (isBidding) {
                    params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 134), adSdk + "");
                } else {
                    params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 150), adSdk + "");
                }
                params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 118), PrivacyHelper.from().getDefaultConfig() + "");
                params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 93), materialType + "");
                if (orientation != -1) {
                    params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 230), orientation + "");
                }
                //单位毫秒
                params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 207), System.currentTimeMillis() - ReportUtil.splitReqTime(reqId) + "");

                String url = ReportData.buildUrl(app.security.crypto.StringDecoder.decode(new byte[]{}, 202), params);

                ReportData reportData = new ReportData(url, app.security.crypto.StringDecoder2.decode(new byte[]{}, 122));
                reportData.setPosID(posId);
                reportData.setReqID(reqId);
                ReportUtil.reportEvent(reportData);
            }
        });
    }

    /**
     * Reports a third-party response. isADN picks the key that carries adNum. The timeout is
     * looked up by adType, elapsed time comes from reqId, and errorCode is sent as given.
     */
    public static void reportThirdAdResponse(String posId, String reqId, String adType, String token, int reqNum, int showType, int realShowType, int adSourceType, String errorCode, int adNum, boolean isADN) {

        Map<String, String> params = new HashMap<>();

        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 115), app.security.crypto.StringDecoder.decode(new byte[]{}, 8));
        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 217), adType);
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 183), token);
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 52), reqNum + "");
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 55), showType + "");
        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 23), realShowType + "");
        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 159), adSourceType + "");
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 95), errorCode);
        if (isADN) {
            params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 245), adNum + "");
        } else {
            params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 109), adNum + "");
        }

        //ms为单位
        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 76), System.currentTimeMillis() - splitReqTime(reqId) + "");
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 116), getTimeoutByReportType(adType) + "");

        String url = ReportData.buildUrl(app.security.crypto.StringDecoder2.decode(new byte[]{}, 161), params);

        ReportData reportData = new ReportData(url, app.security.crypto.StringDecoder.decode(new byte[]{}, 178));
        reportData.setPosID(posId);
        reportData.setReqID(reqId);
        reportEvent(reportData);
    }

    /**
     * Reports a third-party show. showTime is written under two keys, and isUseAdToken picks the
     * key for adId. req_id and posId label the record.
     */
    public static void reportThirdAdShow(String token, String adId, String adReportType,
                                         String req_id, String posId, long showTime, int type,
                                         boolean isUseAdToken) {

        Map<String, String> params = new HashMap<>();

        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 53), app.security.crypto.StringDecoder.decode(new byte[]{}, 131));

        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 53), token);
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 43), adReportType);
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 153), showTime + "");
        params.put(app.security.crypto.StringDecoder2.decode(new byte[]{}, 24), type + "");
        if (isUseAdToken) {
            params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 106), adId);
        } else {
            params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 184), adId);
        }
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 242), showTime + "");
        //ms为单位
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 96), System.currentTimeMillis() - splitReqTime(req_id) + "");

        reportEvent(req_id, posId, null, null, params);
    }

    /**
     * Reports a request on behalf of the SDK app selected by reportType. App id, package, version
     * name and version code come from AppInfoProvider. Any exception, for example from a null
     * getAppInfo result, is swallowed and nothing is sent.
     */
    public static void reportThirdSdkAdRequest(String sourceAppId, int adType, int reportType) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 132), sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 147));
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 242), sourceAppId);
            // getAppInfo(reportType) is called once per field instead of being cached; each call
            // has to yield the same app for the four fields to match.
            map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 87), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getAppId());
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 92), String.valueOf(adType));
            map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 80), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getPackageName());
            map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 224), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getVersionName());
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 77), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getVersionCode());
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 60), String.valueOf(reportType));
            ReportData data = new ReportData(ReportData.buildUrl(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 57), map), sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 157));
            reportEvent(data);
        } catch (Exception e) {
        }
    }

    /**
     * Response counterpart of reportThirdSdkAdRequest, with the same AppInfoProvider fields and
     * the same swallowed-exception behaviour.
     */
    public static void reportThirdSdkAdResponse(String sourceAppId, int adType, int reportType) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 217), sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 64));
            map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 98), sourceAppId);
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 106), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getAppId());
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 137), String.valueOf(adType));
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 64), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getPackageName());
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 60), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getVersionName());
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 122), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getVersionCode());
            map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 164), String.valueOf(reportType));
            ReportData data = new ReportData(ReportData.buildUrl(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 42), map), sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 254));
            reportEvent(data);
        } catch (Exception e) {
        }
    }

    /**
     * Click counterpart; position is sent where the request and response reports send an ad type.
     */
    public static void reportThirdSdkAdClick(String sourceAppId, int position, int reportType) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 67), sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 219));
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 98), sourceAppId);
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 222), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getAppId());
            map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 233), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getPackageName());
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 131), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getVersionName());
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 40), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getVersionCode());
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 44), String.valueOf(reportType));
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 99), String.valueOf(position));
            ReportData data = new ReportData(ReportData.buildUrl(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 194), map), sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 122));
            reportEvent(data);
        } catch (Exception e) {
        }
    }

    /**
     * Exposure counterpart with the same field set as the request report; failures are swallowed
     * as in the others.
     */
    public static void reportThirdSdkAdExposure(String sourceAppId, int adType, int reportType) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 6), sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 217));
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 193), sourceAppId);
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 159), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getAppId());
            map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 92), String.valueOf(adType));
            map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 144), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getPackageName());
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 135), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getVersionName());
            map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 197), sdk.third.app.info.AppInfoProvider.getAppInfoManager().getAppInfo(reportType).getVersionCode());
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 192), String.valueOf(reportType));
            ReportData data = new ReportData(ReportData.buildUrl(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 39), map), sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 188));
            reportEvent(data);
        } catch (Exception e) {
        }
    }


    /**
     * Reports a list of changed SDK ids; a null or empty varargs array sends nothing. Each id
     * becomes a JSON object with the id as text and a fixed second field, and the array is
     * serialised into one parameter. Example: apps 3 and 7 give a two-object array. JSONObject.put
     * can throw the checked JSONException, which the surrounding catch absorbs.
     */
    public static void reportThirdSdkChanged(String sourceAppId, int... apps) {
        try {
            if (null == apps || apps.length == 0) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 230), sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 134));
            map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 228), sourceAppId);
            // Host package, version name and version code come from CommonParamUtils for the
            // VivoAdHelper context.
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 176), CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName());
            map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 171), CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppVersionName());
            map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 101), String.valueOf(CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppVersion()));
            JSONArray array = new JSONArray();
            for(int i : apps) {
                JSONObject object = new JSONObject();
                object.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 34), String.valueOf(i));
                object.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 222), sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 3));
                array.put(object);
            }
            map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 178), array.toString());

            ReportData data = new ReportData(ReportData.buildUrl(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 129), map), sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 124));
            reportEvent(data);
        } catch (Exception e) {
        }
    }

    /**
     * Reports the source and target app ids with no request, position or source labels.
     */
    public static void reportThirdSdkIn(String sourceAppId, String targetAppId) {
        Map<String, String> map = new HashMap<>();
        map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 166), sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 117));
        map.put(sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 238), sourceAppId);
        map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 225), targetAppId);
        reportEvent(null, null, null, null, map);
    }

    /**
     * Reports SDK init with source and target app ids and versions, plus adType. Exceptions are
     * swallowed.
     */
    public static void reportThirdSdkInit(int adType, String sourceAppId, String sourceVersion, String targetAppId, String targetVersion) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 162), sdk.internal.common.text.codec.StringDecoder2.decode(new byte[]{}, 187));
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 8), sourceVersion);
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 195), targetAppId);
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 114), targetVersion);
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 242), String.valueOf(adType));
            map.put(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 66), sourceAppId);
            ReportData data = new ReportData(ReportData.buildUrl(sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 134), map), sdk.internal.common.text.codec.StringDecoder.decode(new byte[]{}, 137));
            reportEvent(data);
        } catch (Exception e) {
        }
    }

    /**
     * Delegates by position to the seven-argument reportThirdVideoStart: posId, source, traceId,
     * sourceAppId and reportId fill videoId, break_id, content_id, reqTime and posId. reportCode
     * -1 leaves out the code field, and isDraw becomes isAuto.
     */
    public static void reportThirdVideoStart(String posId, String source, String traceId, String sourceAppId, String reportId, boolean isDraw) {
        reportThirdVideoStart(posId, source, traceId, sourceAppId, reportId, -1, isDraw);
    }

    /**
     * Delegates to the six-argument reportVideoAdClick with duration as sceneSource, the shown
     * flag false and empty extra text.
     */
    public static void reportVideoAdClick(ADItemData data, int duration, Analysis analysis, String source) {
        reportVideoAdClick(data, duration, analysis, source, false,"");
    }

    /**
     * Reports a video button click with caller-supplied extra and event values; mode becomes the
     * source-append text. Only a video id is sent, and no material uuid appears in this report.
     */
    public static void reportVideoBtnClick(ADItemData data, String extra, String eventI, String mode) {
        if (data == null) {
            return;
        }
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},239),app.security.crypto.StringDecoder.decode(new byte[]{},181));
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},5),extra);
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},247),eventI);
        if (data.getVideo() != null) {
            requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},181), data.getVideo().getVideoId());
        }
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},62), data.getToken());
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},214), data.getAdId());
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},212), data.getDspId() + "");
        int renderType = data.getADMarkInfo() == null ? -1 : data.getADMarkInfo().getRenderType();
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},202), String.valueOf(renderType));
        ReportData reportData = new ReportData(ReportData.buildUrl(app.security.crypto.StringDecoder.decode(new byte[]{},42), requestParams),
                app.security.crypto.StringDecoder.decode(new byte[]{},4));
        reportData.setPosID(data.getPositionId());
        reportData.setReqID(data.getRequestID());
        reportData.setSourceAppend(mode);
        reportEvent(reportData);
    }

    /**
     * Reports the first video frame, with seconds as given. A non-empty videoUrl with proxy source
     * info adds whether a proxy URL was used (1 only when the optimisation flag is on and a proxy
     * URL exists), plus source time and length.
     */
    public static void reportVideoFirstFrame(ADItemData data, String sourceAppend, String adReportType, String event, long seconds,
                                             String videoUrl) {
        if (data == null) {
            return;
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        if(!TextUtils.isEmpty(videoUrl)) {
            SourceInfo info = VideoProxyManager.from().getVideoSourceInfo(videoUrl);
            if (info != null) {
                int usePoolCacheVideo = FPSetting.getInstance().getVideoOptFlag() && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(videoUrl))? 1 : 0;
                requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},129), String.valueOf(usePoolCacheVideo));
                requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},248), String.valueOf(info.time));
                requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},97), String.valueOf(info.length));
            }
        }

        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},73), app.security.crypto.StringDecoder2.decodeString(new byte[]{},185));
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},102), adReportType);
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},132), data.getAdId());
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},43), String.valueOf(seconds));
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},205), data.getToken());
        // Empty text when there is no video, so the key is present on every call.
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},107), data.getVideo() != null ? data.getVideo().getVideoId() : "");
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},101), String.valueOf(data.getDspId()));
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},35), event);
        int renderType = data.getADMarkInfo() == null ? -1 : data.getADMarkInfo().getRenderType();
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},7), String.valueOf(renderType));
        ReportData reportData = new ReportData(ReportData.buildUrl(app.security.crypto.StringDecoder2.decodeString(new byte[]{},197),
                requestParams), app.security.crypto.StringDecoder2.decodeString(new byte[]{},73));
        reportData.setPosID(data.getPositionId());
        reportData.setReqID(data.getRequestID());
        reportData.setSourceAppend(sourceAppend);
        reportEvent(reportData);
    }

    /**
     * The int arguments url, sourceAppend and adReportType are all sent as map values, event is
     * the record's source-append text, and video is a list of samples. getVideo() is dereferenced
     * later without a check, so the ad must carry a video.
     */
    public static void reportVideoPlay(ADItemData data, int url, int sourceAppend, int adReportType, String event, String key, List<Long> video) {
        if (data == null) {
            return;
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        // The samples are summed and counted. Example: [1, 2, 3] sends 6 and 3.
        if(video != null && video.size() > 0) {
            long sum = 0;
            for (Long aLong : video) {
                sum += aLong;
            }
            requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},150), String.valueOf(sum));
            requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},230), String.valueOf(video.size()));
        }
        // Cache and source info are read only for ad type 9 with a non-empty video URL.
        if (data.getAdType() == 9
                && data.getVideo() != null && !TextUtils.isEmpty(data.getVideo().getVideoUrl())) {
            String videoUrl = data.getVideo().getVideoUrl();
            SourceInfo info = VideoProxyManager.from().getVideoSourceInfo(videoUrl);
            if (info != null) {
                int usePoolCacheVideo = FPSetting.getInstance().getVideoOptFlag() && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(videoUrl))? 1 : 0;
                requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},134), String.valueOf(usePoolCacheVideo));
                requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},80), String.valueOf(info.time));
                requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},49), String.valueOf(info.length));
                requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},203), String.valueOf(info.mime));
            }
        }

        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},207), app.security.crypto.StringDecoder.decode(new byte[]{},155));
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},180), key);
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},182), data.getAdId());
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},255), data.getToken());
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},206), data.getVideo().getVideoId());
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},172), String.valueOf(data.getDspId()));
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},205), String.valueOf(url));
        // Only positive values are sent; 0 and negatives leave the key out.
        if (sourceAppend > 0) {
            requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},97), String.valueOf(sourceAppend));
        }
        int renderType = data.getADMarkInfo() == null ? -1 : data.getADMarkInfo().getRenderType();
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},194), String.valueOf(renderType));
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},40), String.valueOf(adReportType));
        ReportData reportData = new ReportData(ReportData.buildUrl(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 110),
                requestParams), app.security.crypto.StringDecoder2.decodeString(new byte[]{},195));
        reportData.setPosID(data.getPositionId());
        reportData.setReqID(data.getRequestID());
        reportData.setSourceAppend(event);
        reportEvent(reportData);
    }

    /**
     * No null check on data. The record labels come from the arguments: event is used as the
     * request id and adReportType as the position id, while url and sourceAppend go into the map.
     * key, video and size are sent as longs.
     */
    public static void reportVideoPreload(ADItemData data, String url, String sourceAppend, String adReportType, String event, long key, long video,
                                          long size) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},80), app.security.crypto.StringDecoder.decode(new byte[]{},66));
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},47), String.valueOf(data.getDspId()));
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},51), sourceAppend);
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},76), url);
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 66), data.getAdId());
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},24), String.valueOf(key));
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},22), String.valueOf(video));
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},104), String.valueOf(size));
        if (data.getVideo() != null) {
            requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},218), data.getVideo().getVideoId());
        }
        reportEvent(event, adReportType, null, null, requestParams);
    }


    /**
     * Reports video removal. When the click-reward style type is 1 and the list is non-empty, the
     * first entry's triggering behaviour is added. adReportType becomes the source-append text.
     */
    public static void reportVideoRemove(ADItemData data, String adReportType) {
        if (data == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{},128), app.security.crypto.StringDecoder.decode(new byte[]{},106));
        if(data != null && data.getAdConfig() != null) {
            int clickRewardStyleType = data.getAdConfig().getClickRewardStyleType();
            if (clickRewardStyleType == 1) {
                List<RetentionPopWinStyleConfig> clickRewardStyleList = data.getAdConfig().getClickRewardStyleList();
                if (clickRewardStyleList != null && clickRewardStyleList.size() > 0) {
                    params.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},55), String.valueOf(clickRewardStyleList.get(0).getTriggeringBehavior()));
                }
            }
        }
        reportEvent(data.getRequestID(), data.getPositionId(), adReportType, null, params);
    }

    /**
     * Delegates to the five-argument reportVideoStartPlay with url null, so no cache or source
     * info is looked up. extra, eventI and mode fill token, playingMillis and videoUrl.
     */
    public static void reportVideoStartPlay(ADItemData data, String extra, String eventI, String mode) {
        reportVideoStartPlay(data,extra,eventI,mode,null);
    }

    /**
     * Reports a jump from a web page with behaviour point, time and status as given. It adds the
     * media id (video id, else material uuid, else empty text) and the fixed media source value.
     */
    public static void reportWebJump(ADItemData data, String behaviorPoint, String behaviorTime, String behaviorStatus) {
        if (data == null) {
            return;
        }
        Map<String, String> requestParams = new HashMap<String, String>();;
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},217), app.security.crypto.StringDecoder.decode(new byte[]{},11));
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},183),data.getAdReportType());
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},73), data.getToken());
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},189), data.getAdId());
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},125), String.valueOf(data.getDspId()));
        String mediaId = "";
        AdMaterial adMaterial = data.getAdMaterial();
        Video video = data.getVideo();
        if(video != null) {
            mediaId = video.getVideoId();
        }else if(adMaterial != null) {
            mediaId = adMaterial.getUuid();
        }
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},235), mediaId);
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},76), String.valueOf(ParserField.MediaSource.VIVO));
        requestParams.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{},214), behaviorPoint);
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},23), behaviorTime);
        requestParams.put(app.security.crypto.StringDecoder.decode(new byte[]{},238), behaviorStatus);
        reportEvent(data.getRequestID(), data.getPositionId(), null, null, requestParams);
    }

    /**
     * Reports a download started from a web view. Ad styles 5 and 12 send the ad's link URL; any
     * other style with style data sends its H5 widget URL, and without style data no page URL is
     * sent. placementId becomes the source-append text.
     */
    public static void reportWebViewDownload(final ADItemData adItemData, String placementId, final int state) {
        if (adItemData == null) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 120), app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 226));
        params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 45), adItemData.getAdReportType());
        params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 79), String.valueOf(state));
        params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 37), adItemData.getToken());
        params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 248), adItemData.getAdId());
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
        params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 150), String.valueOf(renderType));
        if (adItemData.getVideo() != null) {
            params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 135), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 125), adItemData.getAdMaterial().getUuid());
        }
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), placementId, null, params);
    }

    /**
     * Runs on the worker thread, and the null check happens inside the task. scene and dfrom are
     * sent for video ads only, and install status only when SystemUtils.isVivoPhone() is false and
     * a package is named. state 1 adds the deeplink URL (empty when absent), errorMsg and
     * errorCode. placementId is the source text, and source goes into the map.
     */
    public static void reportWxReq(final ADItemData adItemData, final int state, final int errorCode, final String errorMsg,
                                   String placementId, final int scene, final int dfrom, final String source) {
        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (adItemData == null) {
                    return;
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put(DecryptionKt.decryptWithKey(new byte[]{}, 117), app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 5));
                params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 237), source);
                params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 240), adItemData.getAdId());
                params.put(DecryptionKt.decryptWithKey(new byte[]{}, 149), adItemData.getToken());
                int renderType = -1;
                if (adItemData.getADMarkInfo() != null) {
                    renderType = adItemData.getADMarkInfo().getRenderType();
                }
                params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 221), String.valueOf(renderType));
                if (adItemData.getVideo() != null) {
                    params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 222), adItemData.getVideo().getVideoId());
                    params.put(DecryptionKt.decryptWithKey(new byte[]{}, 63), String.valueOf(scene));
                    params.put(DecryptionKt.decryptWithKey(new byte[]{}, 48), String.valueOf(dfrom));
                } else {
                    if (adItemData.getAdMaterial() != null) {
                        params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 128), adItemData.getAdMaterial().getUuid());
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
                    params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 253), String.valueOf(errorCode));
                }
                reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), placementId, null, params);
            }
        });
    }


    /**
     * Reports a zip download for the ad; state 1 adds the start and end times. positionId and
     * reason are map values, while the ad's own position and request ids label the record.
     * Exceptions are caught and discarded, so a failure while building sends nothing.
     */
    public static void reportZkDownLoad(ADItemData adItemData, String zipUrl, String reason, long startTime, long endTime, String positionId, int state) {
        try {
            if (adItemData == null) {
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 58), app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 187));
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 232), zipUrl);
            params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 238), String.valueOf(state));
            if (1 == state) {
                params.put(DecryptionKt.decryptWithKey(new byte[]{}, 248), "" + startTime);
                params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 136), "" + endTime);
            }
            params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 105), String.valueOf(adItemData.getMaterialType()));
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 182), positionId);
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 9), reason);

            String url = ReportData.buildUrl(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 162), params);
            ReportData reportData = new ReportData(url, app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 185));
            reportData.setPosID(adItemData.getPositionId());
            reportData.setReqID(adItemData.getRequestID());
            reportEvent(reportData);
        } catch (Exception e) {

        }
    }

    /**
     * Reports a zip render. result 0 adds errorCode, other results leave it out, and material type
     * is always sent. Exceptions are discarded as in reportZkDownLoad.
     */
    public static void reportZkRender(ADItemData adItemData, String positionId, String adReportType, String zipName, int result, int errorCode) {
        try {
            if (adItemData == null) {
                return;
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 116), app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 19));
            params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 67), positionId);
            params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 32), zipName);
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 196), adReportType);
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 194), String.valueOf(result));
            if (result == 0) {
                params.put(DecryptionKt.decryptWithKey(new byte[]{}, 38), String.valueOf(errorCode));
            }
            params.put(DecryptionKt.decryptWithKey(new byte[]{}, 132), String.valueOf(adItemData.getMaterialType()));

            String url = ReportData.buildUrl(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 149), params);
            ReportData reportData = new ReportData(url, DecryptionKt.decryptWithKey(new byte[]{}, 239));
            reportData.setPosID(adItemData.getPositionId());
            reportData.setReqID(adItemData.getRequestID());
            reportEvent(reportData);

        } catch (Exception e) {

        }
    }

    /**
     * Reads the start time that sits before the first separator in a request id and parses it as a
     * long. Null or empty input, an empty first piece, or a non-numeric one give -1. Example: a
     * first piece of 12345 returns 12345, and abc returns -1. Callers subtract the result from
     * System.currentTimeMillis, so -1 makes that value the current time plus one.
     */
    public static long splitReqTime(String reqTime) {
        long startTime = -1;
        if (!TextUtils.isEmpty(reqTime)) {
            // String.split treats its argument as a regular expression, and it returns an empty
            // array when the input holds only separators; the length check covers that case.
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

    /**
     * Summarises a response list; adItemDatas must be non-null for the for-each loop. Each
     * non-null item becomes a JSON object with token, ad id and material id when non-empty, plus
     * DSP id and resultCode. reqTime, thirdId and placementId become the request id, position id
     * and source text, and resultCode is also the ReportParam status.
     */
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
            // renderStyle and, further down, the e-commerce pair are overwritten on each pass, so
            // the values sent come from the last non-null item.
            materialType = itemData.getRenderStyle();
            JSONObject dsp = new JSONObject();

            if (!TextUtils.isEmpty(itemData.getToken())) {
                JsonUtil.put(dsp, DecryptionKt.decryptWithKey(new byte[]{}, 191), itemData.getToken());
            }
            if (!TextUtils.isEmpty(itemData.getAdId())) {
                JsonUtil.put(dsp, DecryptionKt.decryptWithKey(new byte[]{}, 154), itemData.getAdId());
            }
            // The concatenated id is never empty text, so every entry gets the DSP id.
            if (!TextUtils.isEmpty("" + itemData.getDspId())) {
                JsonUtil.put(dsp, app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 222), "" + itemData.getDspId());
            }

            AdMaterial adMaterial = itemData.getAdMaterial();
            Video video = itemData.getVideo();
            String mTaskID = "";
            // When both exist, the video id overrides the material uuid.
            if (adMaterial != null) {
                mTaskID = adMaterial.getUuid();
            }
            if (video != null) {
                mTaskID = video.getVideoId();
            }
            if (!TextUtils.isEmpty(mTaskID)) {
                JsonUtil.put(dsp, app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 9), mTaskID);
            }

            JsonUtil.put(dsp, DecryptionKt.decryptWithKey(new byte[]{}, 235), String.valueOf(resultCode));

            if (dsp.length() > 0) {
                dspList.put(dsp);
            }
            eCommercel = getECommercel(itemData);
        }

        params.put(DecryptionKt.decryptWithKey(new byte[]{}, 202), DecryptionKt.decryptWithKey(new byte[]{}, 16));
        params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 228), "" + requestPage);
        params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 239), source);
        params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 12), String.valueOf(1));
        params.put(DecryptionKt.decryptWithKey(new byte[]{}, 248), String.valueOf(requestNum));
        params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 16), String.valueOf(materialType));
        params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 202), String.valueOf(index));
        params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 132), String.valueOf(sourcePosId));
        params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 199), String.valueOf(templateId));
        params.put(app.security.core.crypto.strings.StringDecoder.decode(new byte[]{}, 90), dspList.toString());
        long costTime = System.currentTimeMillis() - splitReqTime(reqTime);
        params.put(DecryptionKt.decryptWithKey(new byte[]{}, 144), String.valueOf(costTime));
        params.put(DecryptionKt.decryptWithKey(new byte[]{}, 212), String.valueOf(getTimeoutByReportType(source)));
        // Null when the last non-null item had no e-commerce entries, even if earlier items had
        // some.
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

    /**
     * Reports a show failure. When show-time samples are given, their sum and count are sent;
     * example: [500, 700] gives 1200 and 2. Ad type 9 with a video URL adds a proxy cache flag and
     * source info. deliveryID becomes the source-append text, while reason and reasonInt go into
     * the map.
     */
    public static void reportAdShowFailed(final ADItemData data, final int reasonInt, final String deliveryID,
                                          final String reason, List<Long> showTimes) {
        if (data == null) return;
        Map<String, String> param = new HashMap<>();
        long showTime = 0;
        if (showTimes != null && showTimes.size() > 0) {
            for (Long aLong : showTimes) {
                showTime += aLong;
            }
            param.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 162), String.valueOf(showTime));
            param.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 189), String.valueOf(showTimes.size()));
        }
        if (data.getAdType() == 9 && data.getVideo() != null
                && !TextUtils.isEmpty(data.getVideo().getVideoUrl())) {
            String videoUrl = data.getVideo().getVideoUrl();
            SourceInfo sourceInfo = VideoProxyManager.from().getVideoSourceInfo(videoUrl);
            if (sourceInfo != null) {
                int isCacheable = 0;
                // The cacheable flag is 1 only when the optimisation flag is on and a non-empty
                // proxy URL exists; with the flag off, the proxy URL is not looked up.
                if (FPSetting.getInstance().getVideoOptFlag()) {
                    String proxyUrl = VideoProxyManager.from().getProxyUrl(videoUrl);
                    isCacheable = TextUtils.isEmpty(proxyUrl) ? 0 : 1;
                }
                param.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 38), String.valueOf(isCacheable));
                param.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 58), String.valueOf(sourceInfo.time));
                param.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 188), String.valueOf(sourceInfo.length));
                param.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 204), String.valueOf(sourceInfo.mime));
            }
        }

        param.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 144), app.security.crypto.StringDecoder.decode(new byte[]{}, 180));
        param.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 178), data.getToken());
        param.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 146), reason);
        param.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 54), data.getAdId());

        if (data.getVideo() != null) {
            param.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 219), data.getVideo().getVideoId());
        } else if (data.getAdMaterial() != null) {
            param.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 60), data.getAdMaterial().getUuid());
        }

        int renderType = data.getADMarkInfo() == null ? -1 : data.getADMarkInfo().getRenderType();
        param.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 166), String.valueOf(renderType));
        param.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 59), String.valueOf(data.getDspId()));
        param.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 139), String.valueOf(reasonInt));
        reportEvent(data.getRequestID(), data.getPositionId(), deliveryID, null, param);
    }

    /**
     * 上报三方事件 无额外参数
     */
    public static void reportAdThirdPartyEvent(final ADItemData data, final Constants.AdEventType type,
                                               final int x1, final int y1, final int x2, final int y2,
                                               final int width, final int height, final int at, final int ts,
                                               final String token, final Constants.TriggerAction triggerAction) {
        // Delegates to the thirteen-argument overload with no ShakeData. width, height, at and ts
        // keep their positions and end up in the raw-coordinate slots of the final overload.
        reportAdThirdPartyEvent(data, type, x1, y1, x2, y2, null, width, height, at, ts, token, triggerAction);
    }

    /**
     * 上报请求详细列表的ParamMaps
     */
    public static void reportMoreRequest(String adType, String value1, String reqTime, String positionId,
                                         int pageSize, boolean isNormal) {
        // Adds the request orientation from Utils only when adType equals one fixed type string.
        // isNormal picks the key for value1. VivoAdHelper's config status and pageSize are sent,
        // and reqTime and positionId label the record.
        Map<String, String> params = new HashMap<>();
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 54), app.security.crypto.StringDecoder.decode(new byte[]{}, 174));
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 243), adType);
        if (app.security.crypto.StringDecoder.decode(new byte[]{}, 215).equals(adType)) {
            params.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 19), String.valueOf(Utils.getRequestOrientation()));
        }

        if (isNormal) {
            params.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 165), value1);
        } else {
            params.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 149), value1);
        }
        params.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 171), String.valueOf(System.currentTimeMillis() - splitReqTime(reqTime)));
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 170), VivoAdHelper.from().getConfigStatus() + "");
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 98), String.valueOf(pageSize));
        reportEvent(reqTime, positionId, null, null, params);
    }

    /**
     * 上报返回详细列表
     */
    public static void reportMoreResponse(String adType, String type2, String moreType, int status, String value2,
                                          String value3, String positionId, String reqTime, String value4, int reasonCode,
                                          int timeOut, boolean isNormal) {
        // With isNormal, status goes under one key; otherwise it goes under another key together
        // with moreType. reasonCode -999 means no reason field. The timeout from
        // getTimeoutByReportType(adType) is sent next to the caller's own timeOut.
        Map<String, String> response = new HashMap<>();
        response.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 38), app.security.crypto.StringDecoder.decode(new byte[]{}, 245));
        response.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 67), adType);
        if (isNormal) {
            response.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 205), String.valueOf(status));
        } else {
            response.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 89), String.valueOf(status));
            response.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 123), moreType);
        }
        response.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 225), type2);
        response.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 1), value3);
        response.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 114), value2);
        response.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 46), value4);
        if (-999 != reasonCode) {
            response.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 228), String.valueOf(reasonCode));
        }
        response.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 164), String.valueOf(System.currentTimeMillis() - splitReqTime(reqTime)));
        response.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 7), String.valueOf(getTimeoutByReportType(adType)));
        response.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 251), String.valueOf(timeOut));
        reportEvent(reqTime, positionId, null, null, response);
    }

    /**
     * 上报三方请求
     */
    public static void reportThirdAdRequest(final String posId, final String reqId, final String reportAdType,
                                            final int reqType, final int uiVersion, final int renderType,
                                            final int adSdk, final int materialType, final boolean isBidding) {
        // Same as the ten-argument reportThirdAdRequest but without orientation, with its own key
        // set and URL base, also run through WorkerThread.runExecute.
        WorkerThread.runExecute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 154), app.security.crypto.StringDecoder.decode(new byte[]{}, 123));
                map.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 105), reportAdType);
                map.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 222), String.valueOf(reqType));
                map.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 198), String.valueOf(renderType));
                map.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 36), String.valueOf(uiVersion));
                if (isBidding) {
                    map.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 178), String.valueOf(adSdk));
                } else {
                    map.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 125), String.valueOf(adSdk));
                }
                map.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 51), String.valueOf(PrivacyHelper.from().getDefaultConfig()));
                map.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 100), String.valueOf(materialType));
                map.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 157), String.valueOf(System.currentTimeMillis() - splitReqTime(reqId)));

                ReportData reportData = new ReportData(ReportData.buildUrl(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 244), map),
                        app.security.crypto.StringDecoder.decode(new byte[]{}, 169));
                reportData.setPosID(posId);
                reportData.setReqID(reqId);
                reportEvent(reportData);
            }
        });
    }

    /**
     * 上报三方视频开始播
     *
     * @param videoId 视频唯一识别id
     */
    public static void reportThirdVideoStart(String videoId, String break_id, String content_id, String reqTime,
                                             String posId, int reportCode, boolean isAuto) {
        // isAuto chooses the key for break_id, and reportCode -1 leaves out the code. reqTime and
        // posId label the record, while content_id and videoId go into the map.
        Map<String, String> map = new HashMap<>();
        map.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 180), app.security.crypto.StringDecoder.decode(new byte[]{}, 200));
        map.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 219), videoId);
        map.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 252), content_id);
        if (isAuto) {
            map.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 125), break_id);
        } else {
            map.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 70), break_id);
        }
        if (reportCode != -1) {
            map.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 4), String.valueOf(reportCode));
        }
        ReportData reportData = new ReportData(ReportData.buildUrl(app.security.crypto.StringDecoder.decode(new byte[]{}, 58), map),
                app.security.crypto.StringDecoder.decode(new byte[]{}, 201));
        reportData.setReqID(reqTime);
        reportData.setPosID(posId);
        reportEvent(reportData);
    }

    /**
     * 上报点击的方式
     */
    public static void reportVideoAdClick(final ADItemData adItemData, final int clickType, final Analysis analysis,
                                          String token, final boolean isFillClick, String videoStyle, int at) {
        // Delegates with no extra parameter map. The next overload then passes Integer.MAX_VALUE
        // as currentPosition, which leaves out the position flag.
        reportVideoAdClick(adItemData, clickType, analysis, token, isFillClick, videoStyle, at, null);
    }

    /**
     * 上报视频开始播
     *
     * @param adItemData 广告数据
     * @param url        用于查询缓存信息的视频地址
     */
    public static void reportVideoStartPlay(final ADItemData adItemData,
                                            final String token, final String playingMillis, final String videoUrl,
                                            final String url) {
        // Reports a video start. Cache and source info come from url, not videoUrl, and are
        // skipped when url is empty; videoUrl is sent as a plain map value. token becomes the
        // source-append text.
        if (adItemData == null) return;
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            SourceInfo sourceInfo = VideoProxyManager.from().getVideoSourceInfo(url);
            if (sourceInfo != null) {
                int isCacheable = 0;
                if (FPSetting.getInstance().getVideoOptFlag()) {
                    String proxyUrl = VideoProxyManager.from().getProxyUrl(url);
                    isCacheable = TextUtils.isEmpty(proxyUrl) ? 0 : 1;
                }
                params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 172), String.valueOf(isCacheable));
                params.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 234), String.valueOf(sourceInfo.time));
                params.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 109), String.valueOf(sourceInfo.length));
            }
        }

        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 62), app.security.crypto.StringDecoder.decode(new byte[]{}, 188));
        params.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 223), playingMillis);
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 204), adItemData.getAdId());
        params.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 54), adItemData.getToken());
        params.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 5), adItemData.getVideo() != null ? adItemData.getVideo().getVideoId() : "");
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 222), String.valueOf(adItemData.getDspId()));
        params.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 156), videoUrl);
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 139), String.valueOf(renderType));
        ReportData reportData = new ReportData(ReportData.buildUrl(app.security.crypto.StringDecoder.decode(new byte[]{}, 23), params),
                app.security.crypto.StringDecoder2.decodeString(new byte[]{}, 193));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportData.setSourceAppend(token);
        reportEvent(reportData);
    }

    /**
     * 上报三方事件，包含shakedata
     */
    public static void reportAdThirdPartyEvent(final ADItemData data, final Constants.AdEventType type,
                                               int x1, int y1, int x2, int y2, ShakeData shakeData, int width,
                                               final int height, final int at, final int ts, final String token,
                                               final Constants.TriggerAction triggerAction) {
        // Fills the final overload with scene 0 and empty sid, sourceAppend, reason and
        // extraParams. width, height, at and ts reach the downRawX, downRawY, upRawX and upRawY
        // slots, and token the area slot.
        reportAdThirdPartyEvent(data, type, x1, y1, x2, y2, shakeData,
                width, height, at, ts, token, 0, "", "", "", "", triggerAction);
    }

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
        // Sink for every map-based report. It builds the URL from a fixed base plus mapData and
        // labels the record with the request id, source text and position id. event is attached as
        // result-detail JSON when given. Null labels are passed to the setters as they are, and
        // the record is stored with DBManager before sendRequest is called.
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

    /**
     * Passes Integer.MAX_VALUE as currentPosition, the value the nine-argument overload treats as
     * no position.
     */
    public static void reportVideoAdClick(ADItemData adItem, int playSceneId, Analysis analysis, String sid, boolean clickFrequence, String videoId, int playType, Map<String, String> needReportEventParams) {
        reportVideoAdClick(adItem, playSceneId, analysis, sid, clickFrequence, videoId, playType, needReportEventParams, Integer.MAX_VALUE);
    }

    /**
     * Last overload in this chain: forwards every argument unchanged to ThirdReportUtil.
     */
    public static void reportAdThirdPartyEvent(ADItemData adData, Constants.AdEventType eventType, int downX, int downY, int upX, int upY,
            ShakeData shakeData, int downRawX, int downRawY, int upRawX, int upRawY, String area, int scene, String sid, String sourceAppend, String reason,
            String extraParams, Constants.TriggerAction action) {
        ThirdReportUtil.reportAdThirdPartyEvent(adData, eventType, downX, downY, upX, upY, shakeData, downRawX, downRawY, upRawX, upRawY, area, scene, sid, sourceAppend, reason, extraParams,
                action);
    }

    /**
     * Reports a video click. Caller-supplied parameters are copied in first, so any fixed key put
     * afterwards replaces a caller entry with the same name. playType -1 is left out, and the
     * record has empty source text with sid carried inside the map.
     */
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
        // The position flag is added for currentPosition 0 or above, except Integer.MAX_VALUE.
        // Example: 0 or 1500 adds it; -1 or Integer.MAX_VALUE does not.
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
            // playSceneId is sent only for analysis scenes 1 and 4.
            if (analysis.scene == 1 || analysis.scene == 4) {
                clickParams.put(StringDecoder.decode(new byte[]{}, 149), String.valueOf(playSceneId));
            }
        }

        if (adItem.getNormalAppInfo() != null) {
            clickParams.put(StringDecoder2.decodeString(new byte[]{}, 162), adItem.getNormalAppInfo().getEncryptParam());
        }

        clickParams.put(StringDecoder.decode(new byte[]{}, 87), sid);

        // Ad type 9 with a loaded style adds one of two direction flags; an unloaded or missing
        // style adds neither.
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
            // The click-frequency flag (1 or 0) is sent only when FiveElementCheckUtil says the
            // element should show.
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
        // Animation mapping: 1 gives 2, 2 gives 3, and anything else or a missing config gives 1.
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

    /**
     * Reports the materials of an exit-float list; nothing is sent for a null or empty list. Items
     * without ad data are skipped. Each remaining ad becomes a JSON object with ad id, title and
     * token when non-empty, plus state. sid goes into the map, and the record has no request or
     * position labels.
     */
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

    /**
     * Delegates by position to the seven-argument overload: sid becomes sourceAppend, closeSceneId
     * the playType, closeType the endPosition and showDuration the closeType, with an empty mode.
     */
    public static void reportAdClosed(ADItemData adData, String sid, String posId, int closeSceneId, int closeType, int showDuration) {
        reportAdClosed(adData, sid, posId, closeSceneId, closeType, showDuration, "");
    }

    /**
     * Reports a close. Key-time samples are summed and counted; example: [1000, 2000] gives 3000
     * and 2. Ad type 9 videos add proxy and source info. positionId becomes the source-append
     * text, while sourceAppend goes into the map. Show duration uses the exposure time stamped by
     * a show report on the same object.
     */
    public static void reportAdClosed(ADItemData adItemData, String positionId, String sourceAppend, int mute, int duration, int closeType, String way, int actReward, List<Long> keyTimes) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (keyTimes != null && keyTimes.size() > 0) {
            long duration_t = 0;
            for (long t : keyTimes) {
                duration_t += t;
            }
            params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 194), String.valueOf(duration_t));
            params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 20), String.valueOf(keyTimes.size()));
        }
        params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 174), app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 199));
        if (adItemData.getAdType() == 9 && adItemData.getVideo() != null && !TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
            String url = adItemData.getVideo().getVideoUrl();
            SourceInfo sourceInfo = VideoProxyManager.from().getVideoSourceInfo(url);
            if (sourceInfo != null) {
                boolean isProxy = FPSetting.getInstance().getVideoOptFlag() && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(url)) ? true : false;
                params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 214), String.valueOf(isProxy ? 1 : 0));
                params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 189), String.valueOf(sourceInfo.time));
                params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 140), String.valueOf(sourceInfo.length));
                params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 17), String.valueOf(sourceInfo.mime));
            }
        }
        params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 188), sourceAppend);
        params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 60), adItemData.getAdId());
        params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 106), adItemData.getToken());
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 104), String.valueOf(renderType));
        params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 222), String.valueOf(actReward));
        params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 138), String.valueOf(adItemData.getMaterialType()));
        params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 246), String.valueOf(adItemData.getRenderStyle()));
        // For video ads: with an empty way, mute 1 adds duration and a fixed pair, and any other
        // mute adds a different pair. With a non-empty way, matching one fixed string adds
        // duration and a pair, otherwise another pair. mute and the video id are added in every
        // case of this branch.
        if (adItemData.getVideo() != null) {
            if (TextUtils.isEmpty(way)) {
                if (mute == 1) {
                    params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 251), String.valueOf(duration));
                    params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 146), app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 199));
                } else {
                    params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 151), app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 76));
                }
            } else {
                if (app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 47).equals(way)) {
                    params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 113), String.valueOf(duration));
                    params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 135), app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 212));
                } else {
                    params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 96), app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 119));
                }
            }
            params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 144), String.valueOf(mute));
            params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 212), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 6), adItemData.getAdMaterial().getUuid());
        }
        params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 217), String.valueOf(adItemData.getDspId()));
        params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 189), String.valueOf(closeType));
        params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 253), String.valueOf(System.currentTimeMillis() - adItemData.getAdExposureTime()));
        params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 181), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));

        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), positionId, null, params);
    }

    /**
     * getVideo() is dereferenced without a null check, so the ad must carry a video. startType is
     * sent only when positive; vastTracking becomes the source-append text and reqID goes into the
     * map.
     */
    public static void reportVideoPlay(ADItemData adItemData, int duration, int startType, int playTime, String vastTracking, String reqID) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 182), app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 41));
        params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 93), reqID);
        params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 131), adItemData.getAdId());
        params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 40), adItemData.getToken());
        params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 181), adItemData.getVideo().getVideoId());
        params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 62), String.valueOf(adItemData.getDspId()));
        params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 107), String.valueOf(duration));
        if (startType > 0) {
            params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 4), String.valueOf(startType));
        }
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 61), String.valueOf(renderType));
        params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 243), String.valueOf(playTime));
        ReportData data = new ReportData(ReportData.buildUrl(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 23), params), app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 63));
        data.setPosID(adItemData.getPositionId());
        data.setReqID(adItemData.getRequestID());
        data.setSourceAppend(vastTracking);
        reportEvent(data);
    }

    /**
     * Delegates with isDeeplinkSuccess false.
     */
    public static void reportAdClick(ADItemData adItemData, Analysis analysis, boolean isLandingPageOpen) {
        reportAdClick(adItemData, analysis, isLandingPageOpen, false);
    }

    /**
     * Delegates to the seven-argument reportAdClick with no ShakeData. isLandingPageOpen fills
     * needShowCard and isDeeplinkSuccess fills isCardClick. style is empty, and -1 means the
     * button-HTML load result is left out.
     */
    public static void reportAdClick(ADItemData adItemData, Analysis analysis, boolean isLandingPageOpen, boolean isDeeplinkSuccess) {
        reportAdClick(adItemData, analysis, null, isLandingPageOpen, isDeeplinkSuccess, "", -1);
    }

    /**
     * The shakeData argument is not forwarded; null is passed in its place, and isCardClick is
     * false.
     */
    public static void reportAdClick(ADItemData adItemData, Analysis analysis, ShakeData shakeData, boolean isLandingPageOpen) {
        reportAdClick(adItemData, analysis, null, isLandingPageOpen, false, "", -1);
    }


    /**
     * Reports show metrics. posId and reqId both go into the map, and the record itself carries no
     * request or position label.
     */
    public static void reportAdShow(String posId, String reqId, int playDuration, int picDuration, int adShowAreaRatio, int adDisplayRatio, long adShowStartTime) {
        Map<String, String> params = new HashMap<>();
        params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 117), app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 197));
        params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 39), reqId);
        params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 197), String.valueOf(playDuration));
        params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 93), String.valueOf(picDuration));
        params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 127), String.valueOf(adShowAreaRatio));
        params.put(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 74), String.valueOf(adDisplayRatio));
        params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 67), posId);
        params.put(app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 166), String.valueOf(adShowStartTime));

        reportEvent(new ReportData(ReportData.buildUrl(app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 95), params), app.security.crypto.strings.decode.StringDecoder2.decode(new byte[]{}, 246)));
    }

	/**
 * 上报广告展现
 */
public static void reportAdShow(final ADItemData adItemData, int showTimes, int deepLink, int type, int materialMode, String positionEntity, String adPositionId, String coordinate, int shakeSwitch) {
	// Reports a show with show count, deeplink, type, material mode, coordinate and shake switch.
	// Unlike the other show reports, it does not stamp the exposure time. adPositionId goes into
	// the map and positionEntity becomes the source-append text.
	if (adItemData == null) {
		return;
	}
	Map<String, String> paramsMap = new HashMap<>();
	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 209), shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 191));
	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 19), adPositionId);
	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 183), adItemData.getAdId());
	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 22), adItemData.getToken());
	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 84), "" + shakeSwitch);

	// Video ads send their id and a fixed 1; otherwise image ads send the material uuid.
	if (adItemData.getVideo() != null) {
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 211), adItemData.getVideo() != null ? adItemData.getVideo().getVideoId() : "");
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 2), String.valueOf(1));
	} else if (adItemData.getAdMaterial() != null) {
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 191), adItemData.getAdMaterial() != null ? adItemData.getAdMaterial().getUuid() : "");
	}

	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 106), String.valueOf(adItemData.getDspId()));
	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 234), String.valueOf(showTimes));
	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 171), String.valueOf(deepLink));
	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 246), String.valueOf(type));
	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 231), String.valueOf(materialMode)); // 设置素材样式

	int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 146), String.valueOf(renderType));

	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 149), coordinate);

	ADECommerceMarkUtils.putReportECommercel(adItemData, paramsMap);

	reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), positionEntity, null, paramsMap);
}

/**
 * Returns early when either the ad or analysis is null, so every click sent from here carries
 * coordinates. Ad type 5 adds a card-click flag: 2 for a card click, 1 otherwise.
 * analysis.sourceAppend becomes the source text.
 */
public static void reportAdClick(final ADItemData adItemData, Analysis analysis, ShakeData shakeData, boolean needShowCard, boolean isCardClick, String style, int btnHtmlIsLoadSuccess) {
	if (adItemData == null || analysis == null) {
		return;
	}
	Map<String, String> paramsMap = new HashMap<>();
	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 216), shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 63));
	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 249), adItemData.getAdId());
	if (adItemData.getVideo() != null) {
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 110), adItemData.getVideo().getVideoId());
	} else if (adItemData.getAdMaterial() != null) {
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 108), adItemData.getAdMaterial().getUuid());
	}

	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 214), analysis.adType);
	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 67), analysis.interfaceVersion + "");

	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 39), String.valueOf(analysis.rawX));
	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 61), String.valueOf(analysis.rawY));

	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 15), String.valueOf(analysis.x));
	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 74), String.valueOf(analysis.y));

	if (analysis.isBtnClick) {
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 161), String.valueOf(2));
	} else {
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 161), String.valueOf(1));
	}


	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 129), String.valueOf(analysis.area));
	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 50), String.valueOf(analysis.clickResponse));

	if (adItemData.getNormalAppInfo() != null) {
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 155), adItemData.getNormalAppInfo().getEncryptParam());
	}

	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 196), adItemData.getToken());

	int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 63), String.valueOf(renderType));

	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 50), String.valueOf(adItemData.getDspId()));
	if (adItemData.getAdType() == 5) {
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 236), isCardClick ? String.valueOf(2) : String.valueOf(1));

	}
	if (adItemData.getNormalAppInfo() != null) {
		String packageName = adItemData.getNormalAppInfo().getAppPackage();
		if (!TextUtils.isEmpty(packageName))
			paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 223), String.valueOf(AdDownloadManager.from().getDownloadStatus(packageName)));
	}
	StyleData styleData = adItemData.getStyleData();
	// A loaded, direction-matched style adds the style name (when non-empty), the button HTML load
	// result (unless -1) and the style identifiers. Otherwise the button-click flag is sent under
	// another key.
	if (styleData != null && styleData.isLoadSuccess() && styleData.isDirectionMatch()) {
		if (!TextUtils.isEmpty(style)) {
			paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 240), style);
		}

		if (btnHtmlIsLoadSuccess != -1) {
			paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 157), btnHtmlIsLoadSuccess + "");
		}
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 99), styleData.getStyleId());
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 45), styleData.getTemplateId());
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 31), styleData.getStyleDirection() + "");

	} else {
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 33), analysis.isBtnClick ? String.valueOf(2) : String.valueOf(1));
	}

	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 247), "" + ParserField.MediaSource.VIVO);

	// The compatible type is added only for ad type 2 with interface version 0.
	if (analysis.interfaceVersion == 0 && adItemData.getAdType() == 2) {
		int compatibleType = ReportUtil.getCompatibleType(adItemData);
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 108), String.valueOf(compatibleType));
	}


	// The Base64 button URL is written here, and again for ad type 2 under a second key; both need
	// a new active button that reports itself usable.
	if (adItemData.isNewActiveButton()) {
		ActiveButton button = adItemData.getActiveButton();
		if (button != null && button.isUsable()) {
			paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 170), Base64.encodeToString(button.getUrl().getBytes(), Base64.NO_WRAP));
		}
	}

	// 模板样式 五要素是否展示
	if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 243), needShowCard ? String.valueOf(1) : String.valueOf(0));
	}

	if (adItemData.getAdType() == 2) {
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 81), adItemData.isNewActiveButton() ? String.valueOf(2) : String.valueOf(1));
		if (adItemData.isNewActiveButton()) {
			ActiveButton button = adItemData.getActiveButton();
			if (button != null && button.isUsable()) {
				paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 132), Base64.encodeToString(button.getUrl().getBytes(), Base64.NO_WRAP));
			}
		}
	}

	// Animation mapping: 1 gives 2, 2 gives 3, and anything else gives 1.
	int stype = 1;
	if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
		int btnAnim = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
		if (btnAnim == 1 || btnAnim == 2) {
			stype = btnAnim + 1;
		}
	}

	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 7), String.valueOf(stype));

	paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 178), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));


	ADECommerceMarkUtils.putReportECommercel(adItemData, paramsMap);

	reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), analysis.sourceAppend, null, paramsMap);


}


	/**
	 * Summarises a successful response list; list must be non-null. Each non-null item becomes a
	 * JSON object with ad id, DSP id, material id (video id overriding uuid), token, material mode
	 * from NativeStreamInfoUtil and, when usable, the Base64 button URL. renderStyle and the
	 * e-commerce pair come from the last non-null item.
	 */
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
				JsonUtil.put(jo, shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 233), data.getAdId());
			}
			if (!TextUtils.isEmpty(data.getDspId() + "")) {
				JsonUtil.put(jo, shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 162), data.getDspId() + "");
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
				JsonUtil.put(jo, shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 63), crid);
			}
			if (!TextUtils.isEmpty(data.getToken())) {
				JsonUtil.put(jo, shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 29), data.getToken());
			}
			JsonUtil.put(jo, shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 128), String.valueOf(NativeStreamInfoUtil.getMaterialModeByVivo(data)));

			ActiveButton button = data.getActiveButton();
			if (button != null && button.isUsable()) {
				JsonUtil.put(jo, shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 255), Base64.encodeToString(button.getUrl().getBytes(), Base64.NO_WRAP));
			}

			if (jo.length() > 0) {
				array.put(jo);
			}
			ads = getECommercel(data);
		}

		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 188), shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 184));
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 77), adWidth + "");
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 53), adPositionId);
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 149), String.valueOf(1));
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 164), String.valueOf(adnum));
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 17), String.valueOf(renderStyle));

		// isMultiFetch only picks the key that carries adHeight.
		if (isMultiFetch) {
			paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 75), String.valueOf(adHeight));
		} else {
			paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 161), String.valueOf(adHeight));
		}

		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 244), String.valueOf(reqType));
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 36), String.valueOf(status));
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 204), array.toString());
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 211), String.valueOf(System.currentTimeMillis() - splitReqTime(requestID)));
		paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 204), String.valueOf(getTimeoutByReportType(adPositionId)));

		if (ads != null) {
			paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 241), ads[0]);
			paramsMap.put(shield.shield.shield.codec.codec.StringDecoder.decode(new byte[]{}, 210), ads[1]);
		}


		// The timeout above is keyed by adPositionId. This ReportParam, with code -99, status 1
		// and an empty reason, is attached as result details.
		ReportParam reportParam = new ReportParam();
		reportParam.setSource(shield.shield.shield.codec.codec.StringDecoder2.decode(new byte[]{}, 122));
		reportParam.setCode(String.valueOf(-99));
		reportParam.setStatus(String.valueOf(1));
		reportParam.setReason("");

		reportEvent(requestID, localPositionId, sourceAppend, reportParam.toJsonObject(), paramsMap);
	}

    /**
     * Reports a video click. sceneSource is sent only for analysis scenes 1 and 4, the shown flag
     * only when FiveElementCheckUtil allows it, material type only for ad type 9, and extra only
     * when non-empty. analysis.sourceAppend, or empty text without analysis, becomes the source
     * text.
     */
    public static void reportVideoAdClick(ADItemData data, int sceneSource, Analysis analysis, String source, boolean showing, String extra) {
        if (data == null) {
            return;
        }
        Map params = new HashMap<>();
        params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 118), app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 82));
        params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 146), data.getAdId());
        if (data.getVideo() != null) {
            params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 167), data.getVideo().getVideoId());
        }
        params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 18), data.getToken());
        params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 190), String.valueOf(data.getDspId()));
        params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 180), source);

        String sourceAppend = "";
        if (analysis != null) {
            params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 2), String.valueOf(analysis.rawX));
            params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 134), String.valueOf(analysis.rawY));
            params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 46), String.valueOf(analysis.x));
            params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 183), String.valueOf(analysis.y));
            params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 18), String.valueOf(analysis.scene));
            params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 9), String.valueOf(analysis.btnClickArea));
            params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 32), String.valueOf(analysis.clickResponse));
            if (analysis.scene == 1 || analysis.scene == 4) {
                params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 180), String.valueOf(sceneSource));
            }
            params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 152), String.valueOf(analysis.area));
            params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 207), analysis.adType);
            params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 61), "" + analysis.interfaceVersion);
            sourceAppend = analysis.sourceAppend;
        }
        if (data.getNormalAppInfo() != null) {
            params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 185), data.getNormalAppInfo().getEncryptParam());
        }
        int renderType = data.getADMarkInfo() == null ? -1 : data.getADMarkInfo().getRenderType();
        params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 3), String.valueOf(renderType));
        if (FiveElementCheckUtil.shouldShowElement(data)) {
            params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 167), showing ? String.valueOf(1) : String.valueOf(0));
        }
        if (data.getAdType() == 9) {
            params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 227), String.valueOf(data.getMaterialType()));
        }
        if (!TextUtils.isEmpty(extra)) {
            params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 243), extra);
        }
        if (data.getNormalAppInfo() != null) {
            String useAppPkg = data.getNormalAppInfo().getAppPackage();
            if (!TextUtils.isEmpty(useAppPkg)) {
                int status = AdDownloadManager.from().getDownloadStatus(useAppPkg);
                params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 189), String.valueOf(status));
            }
        }
        params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 73), System.currentTimeMillis() - splitReqTime(data.getRequestID()) + "");
        ADECommerceMarkUtils.putReportECommercel(data, params);
        reportEvent(data.getRequestID(), data.getPositionId(), sourceAppend, null, params);
    }

    /**
     * Reports a close with posId inside the map and sourceAppend as source text. For videos, an
     * empty mode uses playType 1 to add endPosition, and a non-empty mode matching a fixed string
     * does the same. Show duration uses the exposure time stamped by a show report.
     */
    public static void reportAdClosed(ADItemData data, String sourceAppend, String posId, int playType, int endPosition, int closeType, String mode) {
        if (data == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 79), app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 76));
        params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 2), posId);
        params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 6), data.getAdId());
        params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 13), data.getToken());
        int renderType = data.getADMarkInfo() == null ? -1 : data.getADMarkInfo().getRenderType();
        params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 6), String.valueOf(renderType));
        params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 72), String.valueOf(data.getRenderStyle()));
        if (data.getVideo() != null) {
            if (TextUtils.isEmpty(mode)) {
                if (playType == 1) {
                    params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 215), String.valueOf(endPosition));
                    params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 114), app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 15));
                } else {
                    params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 131), app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 111));
                }
            } else {
                if (app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 21).equals(mode)) {
                    params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 247), String.valueOf(endPosition));
                    params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 105), app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 93));
                } else {
                    params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 178), app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 125));
                }
            }
            params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 87), String.valueOf(playType));
            params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 132), data.getVideo().getVideoId());
        } else if (data.getAdMaterial() != null) {
            params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 76), data.getAdMaterial().getUuid());
        }
        params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 207), String.valueOf(data.getMaterialType()));
        params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 161), String.valueOf(data.getDspId()));
        params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 145), String.valueOf(closeType));
        params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 206), String.valueOf(System.currentTimeMillis() - data.getAdExposureTime()));
        params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 8), System.currentTimeMillis() - splitReqTime(data.getRequestID()) + "");
        reportEvent(data.getRequestID(), data.getPositionId(), sourceAppend, null, params);
    }

    /**
     * Delegates with skipType Integer.MAX_VALUE, which leaves out the skip flag.
     */
    public static void reportAdShow(ADItemData data, int type, String sourceAppend, String positionId, String materialType, int rate, int monitorType) {
        reportAdShow(data, type, sourceAppend, positionId, materialType, rate, monitorType, Integer.MAX_VALUE);
    }

    /**
     * Reports a show and stamps the exposure time. Ad type 9 adds the material type and, with a
     * loaded style, a direction flag. monitorType -999 is left out. sourceAppend is the source
     * text and positionId goes into the map.
     */
    public static void reportAdShow(ADItemData data, int type, String sourceAppend, String positionId, String materialType, int rate, int monitorType, int skipType) {
        if (data == null) {
            return;
        }
        // 取得广告曝光时间，用于关闭回传
        data.setAdExposureTime(System.currentTimeMillis());

        Map params = new HashMap<>();
        params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 97), app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 187));
        params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 107), positionId);
        params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 31), data.getAdId());
        params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 216), data.getToken());
        // Example: skipType 0 or 3 adds the flag; -1 and Integer.MAX_VALUE do not.
        if (skipType >= 0 && skipType != Integer.MAX_VALUE) {
            params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 204), app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 29));
        }
        params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 147), String.valueOf(rate));
        // -999 marks an absent value
        if (monitorType != -999) {
            params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 208), String.valueOf(monitorType));
        }

        if (data.getVideo() != null) {
            params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 112), data.getVideo().getVideoId());
            params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 172), String.valueOf(1));
        } else if (data.getAdMaterial() != null) {
            params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 249), data.getAdMaterial().getUuid());
        }
        params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 12), materialType);

        int renderType = data.getADMarkInfo() == null ? -1 : data.getADMarkInfo().getRenderType();
        params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 67), String.valueOf(renderType));
        params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 56), String.valueOf(data.getDspId()));
        params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 127), String.valueOf(type));
        if (data.getAdType() == 9) {
            params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 46), String.valueOf(data.getMaterialType()));
        }
        // 激活小部件回传链接
        if (data.isNewActiveButton()) {
            ActiveButton activeButton = data.getActiveButton();
            if (activeButton != null && activeButton.isUsable()) {
                params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 33), Base64.encodeToString(activeButton.getUrl().getBytes(), Base64.NO_WRAP));
            }
        }

        // Animation mapping: 1 gives 2, 2 gives 3, and anything else gives 1.
        int btnAnim = 1;
        if (data.getAdConfig() != null && data.getAdConfig().getButtonStyle() != null) {
            int anim = data.getAdConfig().getButtonStyle().getBtnAnim();
            if (anim == 1 || anim == 2) {
                btnAnim = anim + 1;
            }
        }
        params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 54), String.valueOf(btnAnim));

        if (data.getAdType() == 9) {
            StyleData sdata = data.getStyleData();
            if (sdata != null && sdata.isLoadSuccess()) {
                if (sdata.isDirectionMatch()) {
                    params.put(app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 95), app.security.crypto.strings.codec.StringDecoder.decode(new byte[]{}, 22));
                } else {
                    params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 228), app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 13));
                }
            }
        }
        params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 216), System.currentTimeMillis() - data.getAdReadyTime() + "");
        params.put(app.security.crypto.strings.codec.StringDecoder2.decode(new byte[]{}, 210), System.currentTimeMillis() - splitReqTime(data.getRequestID()) + "");
        ADECommerceMarkUtils.putReportECommercel(data, params);
        reportEvent(data.getRequestID(), data.getPositionId(), sourceAppend, null, params);
    }

    /**
     * Reports the close of a list of interstitial ads; a null or empty list sends nothing. Each
     * non-null ad adds token, ad id, DSP id and material uuid when non-empty, and video ids are
     * not included. The record carries empty request, position and source labels, with
     * sourceAppend inside the map.
     */
    public static void reportAdClosed(List<ADItemData> interstitialList, String sourceAppend, int ctr, int closeJumpStatus, int triggerRate) {
        if (interstitialList == null || interstitialList.size() == 0) {
            return;
        }
        JSONArray adArray = new JSONArray();
        for (ADItemData data : interstitialList) {
            if (data == null) {
                continue;
            }
            JSONObject adObject = new JSONObject();

            if (!TextUtils.isEmpty(data.getToken())) {
                JsonUtil.put(adObject, StringDecoder.decode(new byte[]{}, 174), data.getToken());
            }
            if (!TextUtils.isEmpty(data.getAdId())) {
                JsonUtil.put(adObject, StringDecoder.decode(new byte[]{}, 26), data.getAdId());
            }
            if (!TextUtils.isEmpty(data.getDspId() + "")) {
                JsonUtil.put(adObject, StringDecoder.decode(new byte[]{}, 220), data.getDspId() + "");
            }
            String uuid = "";

            if (data.getAdMaterial() != null) {
                uuid = data.getAdMaterial().getUuid();
            }
            if (!TextUtils.isEmpty(uuid)) {
                JsonUtil.put(adObject, StringDecoder.decode(new byte[]{}, 98), uuid);
            }

            if (adObject.length() > 0) {
                adArray.put(adObject);
            }
        }

        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 137));
        queryMap.put(StringDecoder.decode(new byte[]{}, 19), sourceAppend);
        queryMap.put(StringDecoder.decode(new byte[]{}, 5), String.valueOf(closeJumpStatus));
        queryMap.put(StringDecoder2.decryptString(new byte[]{}, 6), String.valueOf(triggerRate));
        queryMap.put(StringDecoder.decode(new byte[]{}, 47), String.valueOf(ctr));
        queryMap.put(StringDecoder.decode(new byte[]{}, 186), adArray.toString());
        reportEvent("", "", "", null, queryMap);
    }

    /**
     * Reports a click with the caller's sourceAppend in the map and analysis.sourceAppend (empty
     * without analysis) as the record's source text. The button-click flag is 2 for a button click
     * and 1 otherwise.
     */
    public static void reportAdClick(ADItemData data, Analysis analysis, String sourceAppend) {
        if (data == null) return;
        Map<String, String> reportMap = new HashMap<String, String>();
        reportMap.put(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 236));
        String analysisSourceAppend = "";
        if (analysis != null) {
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 140), analysis.interfaceVersion + "");
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 141), analysis.adType);
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 86), String.valueOf(analysis.rawX));
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 62), String.valueOf(analysis.rawY));
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 35), String.valueOf(analysis.x));
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 241), String.valueOf(analysis.y));
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 185), String.valueOf(analysis.isBtnClick ? 2 : 1));
            reportMap.put(StringDecoder.decode(new byte[]{}, 59), String.valueOf(analysis.clickResponse));
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 108), String.valueOf(analysis.area));
            analysisSourceAppend = analysis.sourceAppend;
        }

        if (data.getNormalAppInfo() != null) {
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 67), data.getNormalAppInfo().getEncryptParam());
        }

        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 151), data.getAdId());
        if (data.getVideo() != null) {
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 192), data.getVideo().getVideoId());
        } else if (data.getAdMaterial() != null) {
            reportMap.put(StringDecoder.decode(new byte[]{}, 29), data.getAdMaterial().getUuid());
        }
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 214), data.getToken());
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 147), sourceAppend);
        int renderType = data.getADMarkInfo() == null ? -1 : data.getADMarkInfo().getRenderType();
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 122), String.valueOf(renderType));

        reportMap.put(StringDecoder.decode(new byte[]{}, 156), String.valueOf(data.getDspId()));
        if (data.getNormalAppInfo() != null) {
            String packageName = data.getNormalAppInfo().getAppPackage();
            if (!TextUtils.isEmpty(packageName)) {
                reportMap.put(StringDecoder2.decryptString(new byte[]{}, 173), String.valueOf(AdDownloadManager.from().getDownloadStatus(packageName)));
            }
        }
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 203), String.valueOf(System.currentTimeMillis() - splitReqTime(data.getRequestID())));

        ADECommerceMarkUtils.putReportECommercel(data, reportMap);

        ReportUtil.reportEvent(data.getRequestID(), data.getPositionId(), analysisSourceAppend, null, reportMap);
    }

    /**
     * Returns when adParams is null. Otherwise forwards to the nine-argument overload with the
     * params' source-append text and splash orientation.
     */
    public static void reportAdShow(ADItemData data, AdParams adParams, int isClickAd, int fillContainerCount, String accessPointName, long loadTime, String isMrisSensorEnable, int sensorIsOpen) {
        if (adParams == null) {
            return;
        }
        reportAdShow(data, isClickAd, fillContainerCount, adParams.getSourceAppend(), accessPointName, adParams.getSplashOrientation(), loadTime, isMrisSensorEnable, sensorIsOpen);
    }

    /**
     * Reports a show and stamps the exposure time first. Mark info is dereferenced without a null
     * check. The compatible type from getCompatibleType and both elapsed times share one
     * timestamp, and sourceAppend is the record's source text.
     */
    public static void reportAdShow(ADItemData data, int isClickAd, int fillContainerCount, String sourceAppend, String accessPointName, int adParamsOrientation, long loadTime, String isMrisSensorEnable, int sensorIsOpen) {
        if (data == null) return;
        data.setAdExposureTime(System.currentTimeMillis());
        Map<String, String> reportMap = new HashMap<String, String>();
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 22), StringDecoder2.decryptString(new byte[]{}, 171));
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 236), String.valueOf(accessPointName));
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 69), data.getAdId());
        reportMap.put(StringDecoder.decode(new byte[]{}, 112), data.getToken());
        reportMap.put(StringDecoder.decode(new byte[]{}, 78), String.valueOf(loadTime));
        reportMap.put(StringDecoder.decode(new byte[]{}, 220), sensorIsOpen + "");
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 112), isMrisSensorEnable);
        reportMap.put(StringDecoder.decode(new byte[]{}, 236), adParamsOrientation + "");

        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 105), String.valueOf(data.getADMarkInfo().getRenderType()));

        if (data.getVideo() != null) {
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 194), String.valueOf(1));
            reportMap.put(StringDecoder.decode(new byte[]{}, 179), data.getVideo().getVideoId());
        } else if (data.getAdMaterial() != null) {
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 213), data.getAdMaterial().getUuid());
        }

        // For ad type 2, isClickAd and the new-button flag are sent, and fillContainerCount only
        // when isClickAd is 2. Example: isClickAd 2 with fillContainerCount 3 sends both;
        // isClickAd 1 sends only the click value.
        if (data.getAdType() == 2) {
            reportMap.put(StringDecoder.decode(new byte[]{}, 129), String.valueOf(isClickAd));
            if (isClickAd == 2) {
                reportMap.put(StringDecoder.decode(new byte[]{}, 96), String.valueOf(fillContainerCount));
            }
            reportMap.put(StringDecoder.decode(new byte[]{}, 37), data.isNewActiveButton() ? String.valueOf(2) : String.valueOf(1));
        }

        if (data.isNewActiveButton()) {
            ActiveButton button = data.getActiveButton();
            if (button != null && button.isUsable()) {
                reportMap.put(StringDecoder.decode(new byte[]{}, 13), Base64.encodeToString(button.getUrl().getBytes(), Base64.NO_WRAP));
            }
        }

        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 174), String.valueOf(data.getDspId()));
        int type = getCompatibleType(data);
        reportMap.put(StringDecoder.decode(new byte[]{}, 193), String.valueOf(type));

        long currentTimeMillis = System.currentTimeMillis();
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 27), String.valueOf(currentTimeMillis - splitReqTime(data.getRequestID())));
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 194), String.valueOf(currentTimeMillis - data.getAdReadyTime()));

        ADECommerceMarkUtils.putReportECommercel(data, reportMap);

        String url = ReportData.buildUrl(StringDecoder2.decryptString(new byte[]{}, 135), reportMap);

        ReportData newReportData = new ReportData(url, StringDecoder2.decryptString(new byte[]{}, 177));
        newReportData.setPosID(data.getPositionId());
        newReportData.setReqID(data.getRequestID());
        newReportData.setSourceAppend(sourceAppend);

        reportEvent(newReportData);
    }
}
