/*
 * Holds one shared OkHttpClient and offers blocking and asynchronous GET and POST helpers on top
 * of it. GET helpers first pass the URL through buildUrl to append a parameter map. String and
 * byte helpers wrap their payload in a RequestBody and hand it to postSync, postAsync or
 * postRequest. Each path copies the status code, message and body into an HttpResponse. Blocking
 * calls return that object, and asynchronous calls pass it to the caller's callback on OkHttp's
 * callback thread.
 */
package app.http;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.config.TimeoutConfig;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import app.util.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClientManager {

    public static String TAG = "HttpClientManager";
    /**
     * Stored as the code when an asynchronous call fails with an IOException, so callbacks can
     * tell a transport failure from a real HTTP status.
     */
    public static int ERROR_CODE = -1;

    public static app.http.HttpClientManager instance;

    public TimeoutConfig params;
    public OkHttpClient client;

    public static ReentrantLock lock = new ReentrantLock();

    /**
     * The first check runs without the lock and the second runs while holding it, so concurrent
     * first callers create just one manager. Later calls find instance set and skip locking
     * entirely.
     */
    public static app.http.HttpClientManager getInstance() {
        if (null == instance) {
            lock.lock();
            if (null == instance) {
                instance = new app.http.HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * All three timeouts come from a fresh TimeoutConfig and are read as seconds. Proxy.NO_PROXY
     * makes every request connect directly, ignoring any system proxy settings.
     */
    public HttpClientManager() {
        try {
            params = new TimeoutConfig();

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(params.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(params.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(params.writeTimeout, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY);

            client = builder.build();
        } catch (Exception e) {
        }

    }

    /**
     * Enqueues the request on OkHttp's dispatcher and returns at once; the tag marks the request
     * within the client. A non-null callback receives one HttpResponse: ERROR_CODE and the
     * exception message on failure, or the status, message and body text on a response. If
     * building the URL or request throws, the stack trace is printed and the callback is not
     * called.
     */
    public void getAsync(String url, Map<String, String> params, HttpClient.ResponseCallback callback, String tag) {
        try {
            url = buildUrl(url, params);

            Request request = new Request.Builder()
                    .url(url)
                    .tag(tag)
                    .get()
                    .build();

            // A single result object per request, filled by whichever of onFailure or onResponse
            // OkHttp invokes.
            final app.http.HttpResponse httpResponse = new app.http.HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logInfo(getTag(), StringDecoder.decode(new byte[]{}, 242) + e.toString());

                    if (null != callback) {
                        httpResponse.setCode(ERROR_CODE);
                        httpResponse.setMessage(e.getMessage());
                        callback.onResult(httpResponse);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.logInfo(getTag(), DecryptionKt.decryptWithKey(new byte[]{}, 200) + response.toString());

                    if (null != callback) {
                        httpResponse.setCode(response.code());
                        httpResponse.setMessage(response.message());
                        // string() reads the whole body into memory as text, so large responses
                        // are held entirely before the callback runs.
                        httpResponse.setContent(response.body().string());
                        callback.onResult(httpResponse);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread until the response arrives, logging the URL and body first. If
     * execution throws, the returned object keeps whatever fields were not yet set at their
     * HttpResponse defaults, such as code 500. Callers therefore inspect the code rather than
     * catch exceptions.
     */
    public app.http.HttpResponse postSync(String url, RequestBody body) {
        Logger.logInfo(TAG, DecryptionKt.decryptWithKey(new byte[]{}, 227) + url
                + DecryptionKt.decryptWithKey(new byte[]{}, 36) + body.toString());

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        app.http.HttpResponse httpResponse = new app.http.HttpResponse();

        try {
            Response response = client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setContent(response.body().string());
        } catch (Exception e) {
            Logger.logWarn(TAG, e.getMessage());
        }
        return httpResponse;
    }

    /**
     * Follows the same callback flow as getAsync but sends a POST body. Exceptions thrown while
     * building the request are dropped, and the callback is not invoked.
     */
    public final void postAsync(String url, RequestBody body, HttpClient.ResponseCallback callback, String tag) {
        Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, 102) + url
                + StringDecoder.decode(new byte[]{}, 102) + body.toString());

        try {
            Request request = new Request.Builder()
                    .url(url)
                    .tag(tag)
                    .post(body)
                    .build();

            final app.http.HttpResponse httpResponse = new app.http.HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logInfo(getTag(), DecryptionKt.decryptWithKey(new byte[]{}, 61) + e.toString());

                    if (null != callback) {
                        httpResponse.setCode(ERROR_CODE);
                        httpResponse.setMessage(e.getMessage());
                        callback.onResult(httpResponse);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.logInfo(getTag(), StringDecoder.decode(new byte[]{}, 13) + response.toString());

                    if (null != callback) {
                        httpResponse.setCode(response.code());
                        httpResponse.setMessage(response.message());
                        httpResponse.setContent(response.body().string());
                        callback.onResult(httpResponse);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public void postStringAsync(String url, String content, HttpClient.ResponseCallback callback, String tag) {
        // Wraps the text with a fixed media type so callers of the async path need not build a
        // RequestBody themselves.
        RequestBody body = RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 16)), content);

        postAsync(url, body, callback, tag);
    }

    // Appends the entries of params to url; when url does not contain the separator yet,
    // the first entry starts the query with its own leading part.
    public final String buildUrl(String url, Map<String, String> params) {
        // A null map returns url unchanged. An empty map gives the same result, because the loop
        // below never runs.
        if (null == params) {
            return url;
        }

        StringBuilder strBuilder = new StringBuilder(url);
        boolean isFirst = true;

        // Entries are appended in the map's iteration order. Keys and values are appended exactly
        // as given, without any encoding.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (isFirst && !url.contains(StringDecoder.decode(new byte[]{}, 249))) {
                strBuilder.append(DecryptionKt.decryptWithKey(new byte[]{}, 28));
                strBuilder.append(entry.getKey());
                strBuilder.append(StringDecoder.decode(new byte[]{}, 249));
                strBuilder.append(entry.getValue());

                isFirst = false;
                continue;
            }

            // This prefix is used for every entry after the first, and for the first entry too
            // when url already contains the separator.
            strBuilder.append(DecryptionKt.decryptWithKey(new byte[]{}, 130));
            strBuilder.append(entry.getKey());
            strBuilder.append(StringDecoder.decode(new byte[]{}, 42));
            strBuilder.append(entry.getValue());
        }

        return strBuilder.toString();
    }

    /**
     * Blocking GET. Exceptions are printed, and the response is returned with whatever defaults
     * remain.
     */
    public app.http.HttpResponse getSync(String url, Map<String, String> params) {
        url = buildUrl(url, params);

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        app.http.HttpResponse httpResponse = new app.http.HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setContent(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResponse;
    }

    public app.http.HttpResponse get(String url) {
        return getSync(url, null);
    }

    /**
     * Differs from postSync by storing the body as raw bytes through setBytes, which leaves
     * content empty. This suits responses that are not text.
     */
    public app.http.HttpResponse postRequest(String url, RequestBody body) {
        Logger.logInfo(TAG, DecryptionKt.decryptWithKey(new byte[]{}, 135) + url
                + DecryptionKt.decryptWithKey(new byte[]{}, 177) + body.toString());

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        app.http.HttpResponse httpResponse = new app.http.HttpResponse();

        try {
            Response response = client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBytes(response.body().bytes());
        } catch (Exception e) {
            Logger.logWarn(TAG, e.getMessage());
        }
        return httpResponse;
    }

    public app.http.HttpResponse postString(String url, String content) {
        RequestBody body = RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 156)), content);
        return postSync(url, body);
    }

    public app.http.HttpResponse postBytes(String url, byte[] bytes) {
        // Sends bytes but reads the reply as text, because it goes through postSync. postBytesSync
        // goes through postRequest instead and keeps the reply as bytes.
        return postSync(url,
                RequestBody.create(MediaType.parse(DecryptionKt.decryptWithKey(new byte[]{}, 223)), bytes));
    }

    public app.http.HttpResponse postBytesSync(String url, byte[] bytes) {
        return postRequest(url,
                RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 56)), bytes));
    }

    /**
     * Static so that the anonymous callbacks can fetch the log tag without an outer instance.
     */
    public static String getTag() {
        return TAG;
    }
}
