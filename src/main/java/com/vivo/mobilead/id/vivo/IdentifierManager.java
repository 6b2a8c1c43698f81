package com.vivo.mobilead.id.vivo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The device maker's identifier service, read through its content provider: whether the device supports it, the
 * open id (OAID), this app's id (VAID) and the open id's status. A device without the service gives none.
 */
public class IdentifierManager {

    private static final String AUTHORITY = "content://identifier.id.provider/";
    private static final String TYPE_SUPPORT = "isSupported";
    private static final String TYPE_OAID = "OAID";
    private static final String TYPE_VAID = "VAID";
    private static final String TYPE_OAID_STATUS = "OAIDSTATUS";
    private static final String COLUMN_VALUE = "value";

    public static boolean isSupported(Context context) {
        return Boolean.parseBoolean(query(context, TYPE_SUPPORT));
    }

    public static String getOAID(Context context) {
        return query(context, TYPE_OAID);
    }

    public static String getVAID(Context context) {
        return query(context, TYPE_VAID + "/" + context.getPackageName());
    }

    public static String getOAIDStatus(Context context) {
        return query(context, TYPE_OAID_STATUS);
    }

    private static String query(Context context, String path) {
        if (context == null) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(Uri.parse(AUTHORITY + path), null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(COLUMN_VALUE);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            IdentifierIdLog.e("IdentifierManager", "identifier service not readable: " + e);
        }
        return null;
    }
}
