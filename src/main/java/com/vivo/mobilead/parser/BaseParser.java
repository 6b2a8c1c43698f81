/*
 * Base for response parsers: doParseData rejects a null response with error 402123 and otherwise
 * hands the object to the subclass's parseData, so callers going through doParseData never pass
 * null down.
 */
package com.vivo.mobilead.parser;

import com.vivo.mobilead.net.DataLoadError;

import org.json.JSONException;
import org.json.JSONObject;

import app.security.crypto.text.codec.StringDecoder2;

public abstract class  BaseParser extends ParserField {

    private static final String TAG = null;

    public Object doParseData(JSONObject response)throws DataLoadError, JSONException {

        if(response == null){
            throw new DataLoadError(402123, StringDecoder2.decryptWithKey(new byte[]{}, 191));
        }

       return parseData(response);
    }

    public  abstract Object  parseData(JSONObject response)throws DataLoadError, JSONException ;
}
