package com.vivo.mobilead.net;

/**
 * Hears the outcome of an asynchronous request.
 */
public interface DataLoadListener {

    void onDataLoadSucceeded(Object data);

    void onDataLoadFailed(DataLoadError error);
}
