/*
 * Reads an id string by querying a content provider at a run-time decoded URI and taking one
 * decoded column from the first row, as this class's implementation of readIdViaService from
 * IdSource.
 */
package com.vivo.mobilead.antifraud.identity.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public final class ContentQueryIdSource extends IdSource{

    private Context context;

    public ContentQueryIdSource(Context context){
        this.context = context;
    }

    @Override
    public final String readIdViaService() {
        // The result stays empty when there is no resolver or the query returns no cursor.
        String id = "";
        Uri uri = Uri.parse(StringDecoder2.decode(new byte[] {}, 126));
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return id;
        }
        // Projection, selection, arguments and sort order are all null, so every column comes
        // back; only the first row is read.
        Cursor cursor = contentResolver.query(uri, null, null, null,null);
        if (cursor != null) {
            cursor.moveToNext();
            int index = cursor.getColumnIndex(StringDecoder.decode(new byte[] {}, 169));
            id = cursor.getString(index);
            cursor.close();
        }
        return id;
    }
}
