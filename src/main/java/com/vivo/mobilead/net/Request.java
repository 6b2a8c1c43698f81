/*
 * Base for HTTP requests whose response a subclass turns into a T through parseNetworkResponse.
 * performRequest hands the request to a new HttpExecutor with a Handler, and results reach the
 * listener through deliveryResponse or deliveryError. cancel clears the listener, so any delivery
 * after it is dropped.
 */
package com.vivo.mobilead.net;

import android.os.Handler;

import java.util.Map;

import encoded.strings.runtime.text.decoder.StringDecoder;

public abstract class Request<T> extends RequestConstants{

    private final int mMethod;
    private final String mUrl;
    private boolean mIsCancel = false;

    /**
     * Default 10000, read through getConnectTimeout; setConnectTimeout changes it per request.
     */
    private int mConnectTimeout = 10000;

    public DataLoadListener mListener;
    private static final String DEFAULT_PARAMS_ENCODING = null;

    /**
     * Volatile so a value set on one thread is seen by reads on another.
     */
    private volatile boolean needCiper = false;
    private volatile boolean ciperSuccess = false;

    public Request(int method, String url, DataLoadListener listener) {
        mMethod = method;
        mUrl = url;
        mListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public void performRequest(Handler handler) {
        // Same as passing needPostInUiThread as false.
        performRequest(handler, false);
    }

    public void performRequest(Handler handler, boolean needPostInUiThread) {
        if (mIsCancel) {
            deliveryError(new DataLoadError(40215, StringDecoder.decode(new byte[]{ }, 240)));
        }
        new HttpExecutor(this, handler).performRequest(needPostInUiThread);
    }

    public void cancel() {
        // Clearing the listener is what makes both delivery methods do nothing afterwards.
        mIsCancel = true;
        mListener = null;
    }

    abstract public Map<String, String> getParams();

    public String getParamsEncoding() {
        return StringDecoder.decode(new byte[]{ }, 88);
    }

    /**
     * A subclass builds T from the response or throws DataLoadError; ImageRequest returns an
     * ImageData.
     */
    public abstract T parseNetworkResponse(DataLoadResponse response) throws DataLoadError;

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.mConnectTimeout = connectTimeout;
    }

    public boolean isNeedCiper() {
        return needCiper;
    }

    public void setNeedCiper(boolean needCiper) {
        this.needCiper = needCiper;
    }

    public boolean isCiperSuccess() {
        return ciperSuccess;
    }

    public void setCiperSuccess(boolean ciperSuccess) {
        this.ciperSuccess = ciperSuccess;
    }

    //============= deliveryResponse =========

    public void deliveryResponse(T response) {
        // Read once into a local so a cancel on another thread between the null check and the call
        // cannot cause a NullPointerException.
        DataLoadListener listener = mListener;
        if (listener != null) {
            listener.onDataLoadSucceeded(response);
        }
    }

    // ============ deliveryError ===========
    public void deliveryError(DataLoadError error) {
        DataLoadListener listener = mListener;
        if (listener != null) {
            listener.onDataLoadFailed(error);
        }
    }
}
