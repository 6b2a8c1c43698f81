/*
 * Sends one request to a URL and reports whether the server answered with a status from 200 to
 * 399. doRequestReport returns false without connecting when a context exists and
 * NetUtils.isConnectNull is true for it. Otherwise it opens the connection through
 * createUrlConnection, sets timeouts, the method and a header whose value comes from
 * PrivacyHelper's getVivoUa, and reads only the response code. Every exception is logged and
 * leaves the result false, and the connection, once created, is disconnected in finally.
 */
package com.vivo.mobilead.net;

import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import encoded.strings.runtime.text.decoder.StringDecoder;
import encoded.strings.runtime.text.decoder.StringDecoder2;

public class ReporterUrlConnection extends RequestConstants {
    private static final String TAG = null;
    private HttpURLConnection createUrlConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Only HTTPS connections are passed to HttpUtils.defaultSSL12; plain HTTP connections are
        // returned as opened.
        if (connection instanceof HttpsURLConnection) {
            HttpUtils.defaultSSL12((HttpsURLConnection)connection);
        }
        return connection;
    }

    public boolean doRequestReport(String url) {
        Context context = VivoAdHelper.from().getContext();
        // With a null context the connectivity check is skipped and the request is still
        // attempted.
        if (context != null && NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
            return false;
        }
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        boolean isSuccess = false;
        // Which path was taken; selects the message logged if cleanup fails
        int outcome = -1;
        try {
              urlConnection = createUrlConnection(new URL(url));
                // 10000 for both connect and read; a timeout surfaces as an IOException and lands
                // in the outcome 2 branch.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                // No request body is written; only the status line is needed.
                urlConnection.setDoOutput(false);
                urlConnection.setUseCaches(false);
                urlConnection.setRequestMethod(StringDecoder2.decodeString(new byte []{ }, 249));
                urlConnection.setRequestProperty(StringDecoder2.decodeString(new byte []{ }, 53), PrivacyHelper.from().getVivoUa());
                //Msg Logs
                int code = urlConnection.getResponseCode();
                VADLog.d(StringDecoder.decode(new byte[]{1, 100, 20, 123, 9, 125, 24, 106, 63, 77, 33, 98, 13, 99, 13, 104, 11, 127, 22, 121, 23}, 83), StringDecoder.decode(new byte[]{ }, 222) + code);
                // Redirect and success codes both count, e.g. 302 gives true and 404 gives false.
                isSuccess = code >= 200 && code <= 399;
                // Set only after the code was read, so a cleanup failure on this path logs the
                // success-path message.
                outcome = 0;
        } catch (EOFException e) {
            // EOFException is a subclass of IOException, so it must be caught before it to get its
            // own message and outcome 1.
            VADLog.e(StringDecoder.decode(new byte[]{ }, 91), StringDecoder2.decodeString(new byte[]{ }, 55), e);
            outcome = 1;
        } catch (IOException e) {
            // Also catches MalformedURLException from a bad url string, since it is an
            // IOException.
            VADLog.e(StringDecoder.decode(new byte[]{ }, 91), StringDecoder.decode(new byte[]{ }, 146), e);
            outcome = 2;
        } catch (Exception e) {
            // Anything not an IOException, such as a RuntimeException from the connection, ends
            // here with outcome 3.
            VADLog.e(StringDecoder2.decodeString(new byte[]{ }, 100), StringDecoder2.decodeString(new byte[]{ }, 58), e);
            outcome = 3;
        } finally {
            try {
                StreamUtility.closeQuietly(out);
                StreamUtility.closeQuietly(in);
                // Null when new URL or openConnection threw, leaving nothing to disconnect.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                // Each catch branch sets outcome, so -1 reaches the default case only when an
                // Error escaped the try.
                switch (outcome) {
                    case 0:
                        VADLog.e(StringDecoder.decode(new byte[]{ }, 246), StringDecoder2.decodeString(new byte[]{ }, 24) + e);
                        break;
                    case 1:
                        VADLog.e(StringDecoder.decode(new byte[]{ }, 173), StringDecoder.decode(new byte[]{ }, 209) + e);
                        break;
                    case 2:
                        VADLog.e(StringDecoder.decode(new byte[]{ }, 246), StringDecoder2.decodeString(new byte[]{ }, 44) + e);
                        break;
                    case 3:
                        VADLog.e(StringDecoder.decode(new byte[]{ }, 126), StringDecoder.decode(new byte[]{ }, 225) + e);
                        break;
                    default:
                        VADLog.e(StringDecoder.decode(new byte[]{ }, 70), StringDecoder.decode(new byte[]{ }, 91) + e);
                        break;
                }
            }
        }
        // False when offline, on any exception, or for a status outside 200 to 399.
        return isSuccess;
    }
}
