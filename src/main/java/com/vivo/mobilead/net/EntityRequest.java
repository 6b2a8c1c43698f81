/*
 * Sends a parameterised request whose URL or parameters are encrypted and signed, then decrypts
 * the JSON reply and hands it to a BaseParser. The constructor guarantees a non-null parameter
 * map, adds general information to it through UrlHelpers and turns encryption on. getUrl builds
 * the final URL once and caches it. With method code 1 the parameters go into the URL, which is
 * encrypted and signed; other methods encrypt selected values inside the map itself.
 * parseNetworkResponse reads the body, decrypts it, builds a JSON object and maps failures to
 * DataLoadError codes.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.secboxsdk.SecBoxCipher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.TextDecoder;

/**
 * 用entity为自定义格式的url请求类
 */
public class EntityRequest extends Request {

    private static final String TAG = null;

    /**
     * Never null after construction; for methods other than 1, getUrl rewrites it in place, so
     * callers of getParams see the plain values only before getUrl has run.
     */
    public HashMap<String, String> mParams;
    /**
     * Built on the first getUrl call and returned unchanged while it stays non-empty.
     */
    private String mRequestUrl;

    private BaseParser mBaseParser;

    public EntityRequest(int method, String url,
                         HashMap<String, String> params, DataLoadListener loadListener,
                         BaseParser baseParser) {
        super(method, url, loadListener);
        this.mParams = params;
        this.mBaseParser = baseParser;
        setNeedCiper(true);
        if (mParams == null) {
            mParams = new HashMap<String, String>();
        }
        // Added here, before getUrl runs, so these entries are encrypted and signed along with the
        // caller's parameters.
        UrlHelpers.appendGreneralInfomation(mParams);
    }

    public void cancel() {
        super.cancel();
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    public String getUrl() {
        boolean isSuccess = true;
        if (TextUtils.isEmpty(mRequestUrl)) {
            byte[] secAesKey = null;
            SecBoxCipher vivoCipher = SecBoxCipher.getInstance();
            String url = super.getUrl();
            if (getMethod() == 1) {
                // parameters go into the url, which is encrypted and signed as a whole
                String getUrl = UrlHelpers.addParams(url, mParams);
                String secUrl = null;
                if (isNeedCiper()) {
                    try {
                        secAesKey = vivoCipher.generateAdvRandomKey();
                        secUrl = vivoCipher.toSecurityUrl(getUrl, secAesKey);
                    } catch (Throwable e) {
                        VOpenLog.w(TextDecoder.decode(new byte[]{}, 43), TextDecoder.decode(new byte[]{}, 64)
                                + e.getMessage());
                        isSuccess = false;
                    }
                } else {
                    secUrl = getUrl;
                }
                // If encryption is off or threw, the plain URL is signed with the other flag set
                // and the signature goes under a different query key, so the request still goes
                // out unencrypted.
                if (isNeedCiper() && isSuccess) {
                    String sig = HttpUtils.makeSign(getUrl, false, secUrl, false);
                    mRequestUrl = HttpUtils.appendQueryParam(secUrl,
                            TextDecoder.decode(new byte[]{}, 4), sig);
                } else {
                    String sig = HttpUtils.makeSign(getUrl, true, "", false);
                    mRequestUrl = HttpUtils.appendQueryParam(getUrl,
                            StringDecoder.decode(new byte[]{}, 44), sig);
                }
                VADLog.d(TextDecoder.decode(new byte[]{}, 51), TextDecoder.decode(new byte[]{}, 145) + mRequestUrl);
            } else {
                mRequestUrl = url;
                if (isNeedCiper()) {
                    try {
                        secAesKey = vivoCipher.generateAdvRandomKey();
                        Map<String, String> encryptParams = vivoCipher.toSecurityMap(
                                UrlHelpers.getNeedEncrParams(mParams, UrlHelpers.getNeedCiperKeys()),
                                secAesKey);
                        // A null or empty result adds nothing, leaving the original values in the
                        // map.
                        if(encryptParams!=null && encryptParams.size()>0){
                            mParams.putAll(encryptParams);
                        }
                    } catch (Throwable e) {
                        ReportManager.getInstance().sendCipherFailure(e);
                        VOpenLog.w(StringDecoder.decode(new byte[]{}, 1), TextDecoder.decode(new byte[]{}, 209) + e.getMessage());
                        isSuccess = false;
                    }
                }
                HttpUtils.processUrl(mRequestUrl, mParams);
                // the plain values of encrypted keys must not be sent
                if (isNeedCiper() && isSuccess) {
                    for (String removeKey : UrlHelpers.getNeedCiperKeys()) {
                        mParams.remove(removeKey);
                    }
                }
            }

            // Records whether encryption worked; false means the URL or parameters were sent in
            // plain form.
            setCiperSuccess(isSuccess);
        }

        return mRequestUrl;
    }

    @Override
    public Object parseNetworkResponse(DataLoadResponse response) throws DataLoadError {
        try {
            // Starts empty, so a read failure leads to decoding an empty body rather than aborting
            // here.
            byte[] datas = new byte[0];
            try {
                datas = HttpUtils.inputStreamToByteArray(response.mInputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The charset comes from HttpUtils.parseCharset on the response headers, with a
            // default name passed in.
            String parsed = new String(datas, HttpUtils.parseCharset(
                    response.mHeaders, TextDecoder.decode(new byte[]{}, 2)));
            JSONObject ciperJsonObj = null;
            try {
                String oringData = HttpUtils.getDecryptEntity(parsed);
                ciperJsonObj = new JSONObject(oringData);
                VADLog.d(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 80) + oringData);

            } catch (JSONException e) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 216), e);
                // Code 402120 marks decrypted text that is not valid JSON; any other failure while
                // decrypting gives 402121.
                throw new DataLoadError(402120, StringDecoder.decode(new byte[]{}, 58));
            } catch (Exception e) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 218), e);
                throw new DataLoadError(402121, StringDecoder.decode(new byte[]{}, 139));
            }

            // Without a parser the decrypted object is dropped and null is returned.
            if (mBaseParser != null) {
                return mBaseParser.doParseData(ciperJsonObj);
            }
            return null;
        } catch (UnsupportedEncodingException e) {
            VADLog.e(TextDecoder.decode(new byte[]{}, 196), TextDecoder.decode(new byte[]{}, 220), e);
        } catch (JSONException e) {
            VADLog.e(TextDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 84), e);
        }
        // Reached only after catching an unsupported charset or a JSONException from the parser; a
        // DataLoadError thrown above is not caught here and passes straight out.
        throw new DataLoadError(402121, TextDecoder.decode(new byte[]{}, 165));
    }

}
