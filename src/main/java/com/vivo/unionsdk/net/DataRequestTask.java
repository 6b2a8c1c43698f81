/*
 * Runs one HTTP request as a SafetyTask and reports the outcome through a DataLoadCallback. doTask
 * does nothing unless SdkBootstrap reports enabled. Otherwise it opens the URL, picks the method
 * from requestMethod, and writes params as a form-encoded or JSON body. On HTTP 200 with a parser,
 * it parses the whole response as one JSONObject. Other responses either hand the raw stream to a
 * DataLoadCallback2 or fail with code 2. Exceptions give code 0 and parse errors code 1, and the
 * stream and connection are closed at the end.
 */
package com.vivo.unionsdk.net;

import android.text.TextUtils;

import com.vivo.unionsdk.account.SdkBootstrap;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class DataRequestTask extends SafetyTask {

    /**
     * Used both for URL-encoding parameters and for decoding the response text.
     */
    private static final Charset CHARSET = StandardCharsets.UTF_8;

    /**
     * A value of 1 selects one decoded method name, and any other value selects the other.
     */
    private int requestMethod = 0;
    private boolean useJson = false;
    private HashMap<String, String> params;
    private String url;

    private DataLoadCallback callback;
    private DataParser parser;

    public DataRequestTask(HashMap<String, String> params, int requestMethod, String url, DataLoadCallback callback, DataParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.requestMethod = requestMethod;
    }

    /**
     * Each entry becomes key=value followed by '&', so the result keeps a trailing '&'. A null
     * value gives "key=", and an empty map gives "". For example, {a: "x y"} yields "a=x+y&".
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                String key = param.getKey();
                sb.append(URLEncoder.encode(key, CHARSET.name()));
                sb.append('=');
                String value = param.getValue();
                sb.append(value != null ? URLEncoder.encode(value, CHARSET.name()) : "");
                sb.append('&');
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public void doTask() {
        if (!SdkBootstrap.getInstance().isEnabled()) {
            return;
        }
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        boolean failed = false;
        try {
            try {
                URL url = new URL(this.url);
                urlConnection = (HttpURLConnection) url.openConnection();

                if (requestMethod == 1) {
                    urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 48));
                } else {
                    urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 113));
                }
                urlConnection.setConnectTimeout(5000);
                urlConnection.setDoInput(true);
                urlConnection.setInstanceFollowRedirects(true);
                if (useJson) {
                    urlConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 85));
                }

                // A body is written only when params is non-null. The pair from UrlHelpers is put
                // into the caller's own map as key and value before serializing, but only when the
                // array has at least two items and both are non-empty.
                if (params != null) {
                    String signKey = null;
                    String timestamp = null;
                    String[] signParam = UrlHelpers.getSignParamForPostRequest(params);
                    if (signParam.length > 1) {
                        signKey = signParam[0];
                        timestamp = signParam[1];
                    }
                    if (!TextUtils.isEmpty(signKey) && !TextUtils.isEmpty(timestamp)) {
                        params.put(signKey, timestamp);
                    }

                    PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                    if (useJson) {
                        out.write((new JSONObject(params)).toString());
                    } else {
                        out.write(encodeParams(params));
                    }
                    out.flush();
                    out.close();
                }

                // Lines are joined with a decoded separator after each one, then parsed as one
                // JSON object. Any exception from JSON or the parser reports code 1 instead of the
                // success callback.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK && parser != null) {
                    in = urlConnection.getInputStream();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(in, CHARSET));
                    StringBuilder sb = new StringBuilder();

                    String str;
                    while ((str = buffer.readLine()) != null) {
                        sb.append(str);
                        sb.append(StringDecoder2.decode(new byte[]{}, 141));
                    }
                    try {
                        ParsedData data = parser.parseData(new JSONObject(sb.toString()));
                        if (callback != null) {
                            callback.onDataLoadSucceeded(data);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onDataLoadFailed(new LoadError(1));
                        }
                        LOG.e(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 187), e);
                    }
                } else if (callback instanceof DataLoadCallback2) {
                    in = urlConnection.getInputStream();
                    // Reached when the status is not 200 or there is no parser. The stream given
                    // to onStreamLoaded is closed by doTask after the callback returns, so it must
                    // be read within that call.
                    if (in == null) {
                        callback.onDataLoadFailed(new LoadError(2));
                    } else {
                        ((DataLoadCallback2) callback).onStreamLoaded(in);
                    }
                } else if (callback != null) {
                    callback.onDataLoadFailed(new LoadError(2));
                }
            } catch (Exception e) {
                // Covers failures to connect or write, and getInputStream throwing on an error
                // status. Each reports code 0; failed only chooses the log message used if closing
                // fails.
                failed = true;
                if (callback != null) {
                    callback.onDataLoadFailed(new LoadError(0));
                }
                LOG.e(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 21), e);
            }
        } catch (Throwable t) {
            // Reached only by throwables the inner handler does not catch, including ones thrown
            // from that handler's callbacks; resources are released and the throwable is rethrown.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 71), e);
                    if (callback != null) {
                        callback.onDataLoadFailed(null);
                    }
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            throw t;
        }
        // A close failure calls onDataLoadFailed(null) even if a success or failure callback
        // already fired, so a callback can be invoked twice.
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                if (failed) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 161), e);
                } else {
                    LOG.e(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 49), e);
                }
                if (callback != null) {
                    callback.onDataLoadFailed(null);
                }
            }
        }
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
    }
}
