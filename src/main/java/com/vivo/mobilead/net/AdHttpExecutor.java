/*
 * Runs the HTTP exchange a Request object describes and turns the reply into a parsed result.
 * doRequest(int) calls the single-attempt doRequest() up to the given number of times. Each
 * attempt first checks connectivity and the request's cipher state, then builds a form-encoded
 * body for method 2. It opens the connection through createUrlConnection, writes any body and
 * reads the status. On a 200 it passes the body and headers to the Request to parse and deliver;
 * any other status or caught failure ends in a DataLoadError.
 */
package com.vivo.mobilead.net;

import android.net.Uri;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

/**
 * Holds one Request for its lifetime, so repeated calls resend that same request.
 */
public class AdHttpExecutor extends RequestConstants {
    private Request mRequest;
    private static final String TAG = null;

    public AdHttpExecutor(Request request) {
        this.mRequest = request;
    }


    /**
     * HTTPS connections get HttpUtils.defaultSSL12 before they are returned; the connection is not
     * yet connected, so callers can still set timeouts and the method.
     */
    private HttpURLConnection createUrlConnection(String url) throws IOException {
        URL _url = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) _url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            HttpUtils.defaultSSL12((HttpsURLConnection) connection);
        }
        return connection;
    }

    /**
     * Each DataLoadError from a single attempt is logged and swallowed, and the first success
     * returns at once. With retryCount 3 there are at most three attempts; with 0 or a negative
     * count none are made and code 40216 is thrown straight away.
     */
    public Object doRequest(int retryCount) throws DataLoadError {
        for (int i = 0; i < retryCount; i++) {
            VADLog.d(StringDecoder.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 72) + i);
            try {
                return doRequest();
            } catch (DataLoadError e) {
                VADLog.e(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 116));
                continue;
            }
        }
        throw new DataLoadError(40216, StringDecoder2.decode(new byte[]{}, 167));
    }


    public Object doRequest() throws DataLoadError {
        // The connectivity check runs only when the helper has a context, so a missing context
        // skips it rather than failing.
        if (VivoAdHelper.from().getContext() != null && NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
            throw new DataLoadError(40216, StringDecoder2.decode(new byte[]{}, 8));
        }

        String url = mRequest.getUrl();
        // A request that needs ciphering but whose ciphering did not succeed fails with its own
        // code before any connection is opened.
        if (mRequest.isNeedCiper() && !mRequest.isCiperSuccess()) {
            throw new DataLoadError(402127, StringDecoder2.decode(new byte[]{}, 191));
        }

        VADLog.d(StringDecoder.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 252) + url + StringDecoder.decode(new byte[]{}, 29));
        int method = mRequest.getMethod();

        OutputStream out = null;
        InputStream inputStream = null;
        HttpURLConnection con = null;
        BufferedOutputStream os = null;

        Uri.Builder builder = new Uri.Builder();
        // method 2 sends the parameters as a form body
        if (method == 2) {
            Map<String, String> params = mRequest.getParams();
            if (params == null) {
                params = new HashMap<String, String>();
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        // For methods other than 2 no parameters were appended, so this query is never used.
        String query = builder.build().getEncodedQuery();
        VADLog.d(StringDecoder2.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 36) + url);
        try {
            con = createUrlConnection(url);
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            if (method == 2) {
                con.setDoOutput(true);
                // The fixed length and the other settings must be set before getOutputStream,
                // which opens the connection.
                con.setFixedLengthStreamingMode(query.getBytes().length);
                con.setRequestMethod(StringDecoder.decode(new byte[]{}, 224));

                out = con.getOutputStream();
                os = new BufferedOutputStream(out);
                os.write(query.getBytes(mRequest.getParamsEncoding()));
                os.flush();
                // Closing here and nulling both references keeps the finally block from closing
                // them a second time.
                os.close();
                os = null;
                out.close();
                out = null;
            } else if (method == 1) {
                con.setRequestMethod(StringDecoder.decode(new byte[]{}, 195));
            }
            // Asking for the header fields makes the connection send the request and read the
            // response headers.
            Map<String, String> headers = HttpUtils.convertHeaders(con.getHeaderFields());
            VADLog.d(StringDecoder2.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 239) + con.getResponseCode());
            // Only status 200 counts as success; a 204 or 304, for example, falls through to the
            // final DataLoadError.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = con.getInputStream();
                DataLoadResponse response = new DataLoadResponse(inputStream, headers);
                Object data = mRequest.parseNetworkResponse(response);
                // A null parse result is not delivered, but it is still returned to the caller as
                // the result.
                if (data != null) {
                    mRequest.deliveryResponse(data);
                }

                return data;
            }

            VADLog.d(StringDecoder2.decode(new byte[]{67, 71, 119, 107, 85, 67, 82, 85, 69, 87, 107, 77, 98, 120, 112, 117, 65, 88, 77, 61, 10}, 73),
                    StringDecoder2.decode(new byte[]{}, 169) + "false");
        } catch (EOFException e) {
            VADLog.e(StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 53), e);
        } catch (IOException ioe) {
            VADLog.e(StringDecoder2.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 88), ioe);
        } catch (Exception e) {
            VADLog.e(StringDecoder2.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 92), e);
        } finally {
            // The streams are closed on every path, and close failures are only logged so they
            // cannot hide the outcome.
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    VADLog.e(StringDecoder2.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 118) + e);
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    VADLog.e(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 209) + e);
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VADLog.e(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 238) + e);
                }
            }

            if (con != null) {
                con.disconnect();
            }
        }

        // Reached after a non-200 status or after any exception caught above, all reported with
        // the same code 40216.
        throw new DataLoadError(40216, StringDecoder.decode(new byte[]{}, 142));
    }

}
