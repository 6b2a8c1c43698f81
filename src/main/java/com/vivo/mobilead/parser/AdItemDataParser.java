/*
 * Turns an ad response JSON into a list of ADItemData. A status code read from the response must
 * equal 1; otherwise the code and message are converted into a DataLoadError and thrown. On
 * success, each element of the ad array becomes one ADItemData, kept in array order. The ad type
 * and render style given at construction only matter for one failure code, where they reset the
 * exit float manager's ad flag.
 */
package com.vivo.mobilead.parser;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdManager;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.StringDecoder2;

public class AdItemDataParser  extends BaseParser {

    private int mAdType;

    private int mRenderStyle;

    private static final String TAG = null;

    @Override
    public Object parseData(JSONObject response) throws DataLoadError, JSONException {
        List<ADItemData> adItemDataList = new ArrayList<ADItemData>();
        JSONArray adDataArray = null;
        if(response != null){
            int code = JsonParserUtil.getInt(StringDecoder2.decryptWithKey(new byte[]{}, 192), response);
            String msg = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 220), response);
            VADLog.d(StringDecoder.decode(new byte[]{}, 21), StringDecoder2.decryptWithKey(new byte[]{}, 105) + code +
                    StringDecoder2.decryptWithKey(new byte[]{},39) + msg);
            // Any code other than 1 is a server-side failure. For example, code 20240401 with type
            // 5 and style 43 first clears the exit float ad flag and then still throws.
            if(code != 1){
                // For this ad type and render style, mark the exit float manager as having no ad
                if (code == 20240401 && mAdType == 5 && mRenderStyle == 43) {
                    UnifiedVivoExitFloadAdManager.from().setHasAd(false);
                }
                throw new DataLoadError(Error.vivoServerCodeConvert(code), Error.vivoServerMsgConvert(code, msg));
            }
        }else {
            // A null response is reported as error 402121, the same code used below when the ad
            // array is missing.
            throw new DataLoadError(402121, StringDecoder2.decryptWithKey(new byte[]{}, 75));
        }

        adDataArray = JsonParserUtil.getJSONArray(StringDecoder2.decryptWithKey(new byte[]{}, 137), response);
        if(adDataArray != null){
            for(int i=0;i<adDataArray.length();i++){
                adItemDataList.add(new ADItemData(adDataArray.getJSONObject(i)));
            }
            return adItemDataList;
        }else{
            throw new DataLoadError(402121, StringDecoder2.decryptWithKey(new byte[]{}, 75));
        }
    }

    public AdItemDataParser() {
    }

    public AdItemDataParser(int adType, int renderStyle) {
        mAdType = adType;
        mRenderStyle = renderStyle;
    }
}
