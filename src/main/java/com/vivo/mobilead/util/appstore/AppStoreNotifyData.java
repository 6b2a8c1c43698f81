/*
 * Holds an app-store status code and the callback id it refers to, built either directly or from
 * the extras of a received broadcast intent.
 */
package com.vivo.mobilead.util.appstore;

import android.content.Intent;

import app.security.crypto.StringDecoder;

public class AppStoreNotifyData {

    public int status;
    public String statusCallbackID;

    public AppStoreNotifyData(int status, String statusCallbackID) {
        this.status = status;
        this.statusCallbackID = statusCallbackID;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusCallbackID() {
        return statusCallbackID;
    }

    /**
     * A null intent leaves status 0 and a null id, the same values that absent extras produce.
     */
    public AppStoreNotifyData(Intent intent) {
        if (intent != null) {
            status = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 61), 0);
            statusCallbackID = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 176));
        }
    }
}
