/*
 * Sends one ad request to the ad server. ADRequest collects a position's request parameters into a
 * map once, in its constructor. call then sends them as a GET to the ad URL and parses the answer
 * with an AdItemDataParser for the ad type and render style. It hands the ads, or the error code
 * and message, to the optional listener, and also returns the ads, or null on failure, so it can
 * run as a Callable on an executor.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.AdItemDataParser;
import com.vivo.mobilead.util.VADLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * The ad request to the ad server.
 */
public class RequestTaskUtil {

    private static final String TAG = "RequestTaskUtil";

    /** Hears the ads of one request, or why there are none. */
    public interface ADRequestListener {

        void onGet(List<ADItemData> itemData);

        void onFail(int errorCode, String errorMsg);
    }

    /** The result of fetching an ad's image or its ad mark logo. */
    public interface ADMarkLogoLoadListener {

        void onSuccess();

        void onFail(AdError error);
    }

    /** Asks the ad server for ads at one position and parses its answer; gives null when the request failed. */
    public static class ADRequest implements Callable<List<ADItemData>> {

        /**
         * Filled once by the constructor and sent unchanged on every call.
         */
        private final HashMap<String, String> params = new HashMap<>();
        private final ADRequestListener listener;
        private final int adType;
        private final int renderStyle;

        public ADRequest(String posId, String sourceAppend, int adType, int materialType, int renderType, int adCount,
                         int strategy, Map<String, String> sdkTokens, Map<String, String> extra, ADRequestListener listener,
                         int renderStyle, int floorPrice, String fingerprintId, String wxAppId, int browserVersion, int wxSupport) {
            this.listener = listener;
            this.adType = adType;
            this.renderStyle = renderStyle;
            params.put("posId", posId);
            // A null sourceAppend is sent as an empty value rather than left out.
            params.put("sourceAppend", sourceAppend == null ? "" : sourceAppend);
            params.put("adType", String.valueOf(adType));
            params.put("materialType", String.valueOf(materialType));
            params.put("renderType", String.valueOf(renderType));
            params.put("renderStyle", String.valueOf(renderStyle));
            params.put("adCount", String.valueOf(adCount));
            params.put("strategy", String.valueOf(strategy));
            params.put("floorPrice", String.valueOf(floorPrice));
            params.put("browserVersion", String.valueOf(browserVersion));
            params.put("wxSupport", String.valueOf(wxSupport));
            // fingerprintId and wxAppId are sent only when non-null.
            if (fingerprintId != null) {
                params.put("fingerprintId", fingerprintId);
            }
            if (wxAppId != null) {
                params.put("wxAppId", wxAppId);
            }
            if (sdkTokens != null && !sdkTokens.isEmpty()) {
                // The token map is sent as one JSON object string, so {a=1} becomes {"a":"1"}. A
                // null or empty map is left out.
                params.put("sdkTokens", new JSONObject(sdkTokens).toString());
            }
            if (extra != null) {
                // Extra entries are added last, so they overwrite keys set above: an extra
                // "adCount" of "5" replaces the computed count.
                params.putAll(extra);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<ADItemData> call() {
            EntityRequest request = new EntityRequest(RequestConstants.METHOD_GET, RequestConstants.getAdUrl(), params, null,
                    new AdItemDataParser(adType, renderStyle));
            try {
                // The parser passed above decides what doRequest gives back; the cast takes it as
                // the list of ads.
                List<ADItemData> itemData = (List<ADItemData>) new AdHttpExecutor(request).doRequest();
                if (listener != null) {
                    // The listener hears the ads on the calling thread before call returns them.
                    listener.onGet(itemData);
                }
                return itemData;
            } catch (DataLoadError e) {
                VADLog.w(TAG, "ad request failed: " + e.getErrorCode() + " " + e.getErrorMsg());
                if (listener != null) {
                    listener.onFail(e.getErrorCode(), e.getErrorMsg());
                }
                // A failure reaches the caller twice: through listener.onFail and through the null
                // result.
                return null;
            }
        }
    }
}
