/*
 * Runs one blocking HTTP exchange for a Request and hands the outcome back through a Handler.
 * doRequest checks network state and cipher status, builds a URL-encoded form body from the
 * request params when the method is 2, opens the connection and passes a 200 response stream to
 * the request's own parser. Each path ends in at most one posted callback, either deliveryResponse
 * with the parsed object or deliveryError with a DataLoadError. The exception is a Throwable that
 * is not an Exception, which is rethrown after cleanup.
 */
package com.vivo.mobilead.net;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import app.security.crypto.strings.decode.StringDecoder;
import app.security.crypto.strings.decode.TextDecoder;

public class HttpExecutor extends RequestConstants {

    private static final String TAG = null;
    /**
     * Supplies the URL, method, params, encoding and parser, and receives the final callback.
     */
    private Request mRequest;
    /**
     * Thread on which both callbacks run; when it is null the outcome is dropped silently.
     */
    private Handler mUIHandler;

    public HttpExecutor(Request request, Handler uiHandler) {
        mRequest = request;
        mUIHandler = uiHandler;
    }

    /**
     * HTTPS connections are passed to HttpUtils.defaultSSL12 before use; plain HTTP connections
     * are returned unchanged.
     */
    private HttpURLConnection createUrlConnection(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            HttpUtils.defaultSSL12((HttpsURLConnection) connection);
        }
        return connection;
    }

    /**
     * Posting instead of calling directly moves the callback off the network thread onto the
     * handler's thread.
     */
    private void deliverError(final DataLoadError error) {
        if (mRequest != null && mUIHandler != null)
            mUIHandler.post(new com.vivo.mobilead.util.thread.SafeRunnable() {
                @Override
                public void safelyRun() {
                    mRequest.deliveryError(error);
                }
            });
    }

    private void deliverResponse(final Object response) {
        if (mRequest != null && mUIHandler != null)
            mUIHandler.post(new com.vivo.mobilead.util.thread.SafeRunnable() {
                @Override
                public void safelyRun() {
                    mRequest.deliveryResponse(response);
                }
            });
    }

    /**
     * Blocks for up to the 10 s connect and 10 s read timeouts, so callers run it off the
     * handler's thread.
     */
    public void doRequest(boolean isStatReport) {
        // With no context the network check is skipped and the request goes ahead.
        if (com.vivo.mobilead.manager.VivoAdHelper.from().getContext() != null) {
            boolean connected = com.vivo.mobilead.util.NetUtils.isConnectNull(com.vivo.mobilead.manager.VivoAdHelper.from().getContext());
            // A true result from NetUtils.isConnectNull ends the request with code 40216 before
            // any connection is opened.
            if (connected) {
                deliverError(new DataLoadError(40216, TextDecoder.decode(new byte[]{}, 199)));
                return;
            }
        }

        String url = mRequest.getUrl();

        // Only requests that need ciphering are checked; a failed cipher step ends with 402127 and
        // no network traffic.
        if (mRequest.isNeedCiper()) {
            if (!mRequest.isCiperSuccess()) {
                deliverError(new DataLoadError(402127, TextDecoder.decode(new byte[]{}, 242)));
                return;
            }
        }

        int method = mRequest.getMethod();
        String msg = null;

        Uri.Builder u = new Uri.Builder();

        // Method 2 sends params as a form body. For params {a: "1", b: ""}, b is dropped because
        // its value is empty, so msg holds only the pair for a.
        if (method == 2) {
            Map<String, String> params = mRequest.getParams();
            if (params == null) {
                params = new HashMap<String, String>();
            }
            Set<Map.Entry<String, String>> set = params.entrySet();
            for (Map.Entry<String, String> entry : set) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    // Logs the raw key, value length and value before encoding, for comparison
                    // with the encoded length logged below.
                    VADLog.d(TextDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 193) + key
                            + StringDecoder.decode(new byte[]{}, 183) + value.length()
                            + StringDecoder.decode(new byte[]{}, 56) + value);
                    try {
                        key = URLEncoder.encode(key, StringDecoder.decode(new byte[]{}, 169));
                        value = URLEncoder.encode(value, TextDecoder.decode(new byte[]{}, 64));
                        VADLog.d(TextDecoder.decode(new byte[]{}, 63), TextDecoder.decode(new byte[]{}, 17) + value.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // One unencodable entry aborts the whole request with 40215; pairs already
                        // appended are discarded.
                        deliverError(new DataLoadError(40215, StringDecoder.decode(new byte[]{}, 200)));
                        return;
                    }

                    u.appendQueryParameter(key, value);
                }
            }

            Uri uri = u.build();
            msg = uri.getEncodedQuery();
        }

        Map headers = new HashMap();

        VADLog.d(StringDecoder.decode(new byte[]{}, 60), TextDecoder.decode(new byte[]{}, 62) + url);

        HttpURLConnection connection = null;
        BufferedOutputStream bo = null;
        OutputStream os = null;
        InputStream inputStream = null;
        Object localObject = null;
        try {
            connection = createUrlConnection(url);
            // Each timeout is 10000 ms; exceeding either raises an IOException, which ends in
            // error 40216.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            if (method == 2) {
                connection.setDoOutput(true);
                // Fixed-length streaming needs the body size up front, so msg is final before the
                // connection is used.
                connection.setFixedLengthStreamingMode(msg.getBytes().length);
                connection.setRequestMethod(TextDecoder.decode(new byte[]{}, 212));
                os = connection.getOutputStream();
                bo = new BufferedOutputStream(os);
                bo.write(msg.getBytes(mRequest.getParamsEncoding()));
                bo.flush();
                bo.close();
                os.close();
            } else if (method == 1) {
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 5));
            }

            // Reading the header fields sends the request if it has not gone yet, and collects the
            // response headers for the parser.
            Map<String, String> responseHeaders = HttpUtils.convertHeaders(connection.getHeaderFields());

            // Only status 200 is parsed. Any other code, such as 404, leaves localObject null and
            // ends in error 40216 below.
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                try {
                    localObject = mRequest.parseNetworkResponse(new DataLoadResponse(inputStream,
                            responseHeaders));
                } catch (DataLoadError dataLoadError) {
                    VADLog.e(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 8) + dataLoadError);
                    localObject = null;
                }
            }
            isStatReport = false;
            VADLog.d(TextDecoder.decode(new byte[]{}, 146), TextDecoder.decode(new byte[]{}, 196) + isStatReport);
            // Cleanup on the normal path; a failure while closing is only logged and does not
            // change the result.
            try {
                StreamUtility.closeQuietly(bo);
                StreamUtility.closeQuietly(os);
                StreamUtility.closeQuietly(inputStream);

                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                VADLog.e(TextDecoder.decode(new byte[]{}, 130), TextDecoder.decode(new byte[]{}, 133) + e);
            }
        } catch (EOFException e) {
            localObject = null;
            e.printStackTrace();
            try {
                StreamUtility.closeQuietly(bo);
                StreamUtility.closeQuietly(os);
                StreamUtility.closeQuietly(inputStream);

                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception closeError) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 52), TextDecoder.decode(new byte[]{}, 12) + closeError);
            }
        } catch (IOException e) {
            localObject = null;
            e.printStackTrace();
            try {
                StreamUtility.closeQuietly(bo);
                StreamUtility.closeQuietly(os);
                StreamUtility.closeQuietly(inputStream);

                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception closeError) {
                VADLog.e(TextDecoder.decode(new byte[]{}, 181), TextDecoder.decode(new byte[]{}, 59) + closeError);
            }
        } catch (Exception e) {
            localObject = null;
            e.printStackTrace();
            try {
                StreamUtility.closeQuietly(bo);
                StreamUtility.closeQuietly(os);
                StreamUtility.closeQuietly(inputStream);

                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception closeError) {
                VADLog.e(TextDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 10) + closeError);
            }
        } catch (Throwable t) {
            try {
                StreamUtility.closeQuietly(bo);
                StreamUtility.closeQuietly(os);
                StreamUtility.closeQuietly(inputStream);

                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception closeError) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 251), TextDecoder.decode(new byte[]{}, 226) + closeError);
            }
            throw t;
        }

        // Runs for every path that did not return early or rethrow; a null result, whatever its
        // cause, maps to 40216.
        if (localObject == null) {
            deliverError(new DataLoadError(40216, TextDecoder.decode(new byte[]{}, 67)));
        } else {
            deliverResponse(localObject);
        }
    }

    /**
     * Delegates directly, passing the flag through unchanged.
     */
    public void performRequest(boolean isStatReport) {
        doRequest(isStatReport);
    }
}
