/*
 * Reads a strategy response. It logs the response, requires a status code of 1 and otherwise
 * throws the converted server error. It then passes the nested strategy object to StrategyManager
 * and returns the result of save. A missing strategy object is only logged, not treated as an
 * error, so save receives null in that case.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.model.StrategyModel;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONException;
import org.json.JSONObject;

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.StringDecoder2;

public class StrategyParser  extends BaseParser {

    private static final String TAG = null;

    @Override
    public Object parseData(JSONObject response)throws DataLoadError, JSONException {
        StrategyModel strategyModel = null;
        // Unlike AdItemDataParser this returns null instead of throwing; when called through
        // doParseData a null response never reaches here.
        if(response == null){
            return strategyModel;
        }

        VADLog.d(StringDecoder2.decryptWithKey(new byte[]{}, 61), StringDecoder2.decryptWithKey(new byte[]{}, 36) + response);
        int code = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 54), response);
        String msg = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 7), response);
        VADLog.d(StringDecoder2.decryptWithKey(new byte[]{}, 92), StringDecoder2.decryptWithKey(new byte[]{}, 26) + code +
                StringDecoder2.decryptWithKey(new byte[]{},6) + msg);
        if(code != 1){
            throw new DataLoadError(Error.vivoServerCodeConvert(code), Error.vivoServerMsgConvert(code, msg));
        }
        JSONObject strategy = JsonParserUtil.getObject(StringDecoder2.decryptWithKey(new byte[]{}, 7), response);
        if(strategy == null){
            VADLog.d(StringDecoder.decode(new byte[]{}, 235), StringDecoder2.decryptWithKey(new byte[]{}, 191));
        }else{
            VADLog.d(StringDecoder.decode(new byte[]{}, 49), StringDecoder2.decryptWithKey(new byte[]{}, 253));
        }
        // Called even when strategy is null, so what save does with null decides the returned
        // model.
        strategyModel = StrategyManager.getInstance().save(strategy);
        return strategyModel;
    }
}
