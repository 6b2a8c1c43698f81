/*
 * Reads an identifier from a content provider as an IdSource, taking the value in a named column
 * of the first returned row.
 */
package com.vivo.mobilead.antifraud.identity.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public final class ProviderIdReader extends IdSource {
    private Context context;

    public ProviderIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String queryRemoteId() {
        try {
            Uri uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 90));
            ContentResolver resolver = this.context.getContentResolver();
            String [] selectionArgs = {StringDecoder.decode(new byte[]{}, 121)};
            // Selection arguments are passed without a selection clause, so the provider alone
            // decides how they are used.
            Cursor cursor = resolver.query(uri, null, null, selectionArgs, null);

            String result = "";

            // An empty string is returned when the cursor is null, the column is absent, or any
            // Throwable is raised along the way.
            if(cursor != null){
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 19));
                if(index >= 0){
                    result = cursor.getString(index);
                }
                cursor.close();
		}
		return result;
        } catch (Throwable e) {
            return "";
        }
    }
}
