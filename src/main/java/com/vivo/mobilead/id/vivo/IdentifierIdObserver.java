/*
 * Watches a content URI and, on each change notification, asks the IdentifierIdClient to query its
 * database again for the stored type and app id. With no client it only logs an error.
 */
package com.vivo.mobilead.id.vivo;

import android.database.ContentObserver;

public class IdentifierIdObserver extends ContentObserver {
    private IdentifierIdClient mIdentifierIdClient;
    private String mAppId;
    private int mType;

    private static final String TAG = null;

    public IdentifierIdObserver(IdentifierIdClient client, int type, final String appId) {
        // With a null Handler, onChange is called directly on the thread that delivers the
        // notification instead of being posted to a looper.
        super(null);
        mIdentifierIdClient = client;
        mType = type;
        mAppId = appId;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (mIdentifierIdClient != null) {
            mIdentifierIdClient.sendMessageToDataBase(mType, mAppId);
        } else {
            IdentifierIdLog.e(app.security.crypto.StringDecoder2.decode(new byte[]{}, 204), app.security.crypto.StringDecoder.decode(new byte[]{}, 227));
        }
    }
}
