/*
 * Makes synchronous GET and POST calls through the shared HttpClientManager instance and returns
 * an HttpResponse. GETs go through getWithParams, which turns any exception into a newly
 * constructed HttpResponse. POSTs wrap the string in a RequestBody and go through request, which
 * logs the URL and body before sending. The constructor calls init so the manager singleton exists
 * before the first call.
 */
package app.http;

import static app.security.crypto.DecryptionKt.decryptWithKey;

import android.util.Log;

import java.util.Map;

import app.security.crypto.StringDecoder;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpClient {

    public interface ResponseCallback {
        void onResult(HttpResponse httpResponse);
    }

    public HttpClient() {
        new RequestParams();
        init();
    }

    public final void init() {
        HttpClientManager.getInstance();
    }

    public HttpResponse getWithParams(String url, Map<String, String> params) {
        try {
            return HttpClientManager.getInstance().getSync(url, params);
        } catch (Exception e) {
            return new HttpResponse();
        }
    }

    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    public HttpResponse post(String url, String data) {
        return request(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[0], 252)), data));
    }

    /**
     * Unlike getWithParams, exceptions thrown by postSync are not caught here and reach the
     * caller.
     */
    public final HttpResponse request(String url, RequestBody requestBody) {
        String message = decryptWithKey(new byte[0], 211) + url + decryptWithKey(new byte[0], 118) + requestBody.toString();
        Log.i(decryptWithKey(new byte[0], 229), message);
        return HttpClientManager.getInstance().postSync(url, requestBody);
    }
}
