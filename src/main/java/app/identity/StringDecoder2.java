/*
 * Reads one identifier string from a content provider chosen by an index, optionally suffixed with
 * a package name. queryValue builds the URI, queries it, and returns the named column from the
 * first row, or null when nothing is found.
 */
package app.identity;

import static app.security.crypto.DecryptionKt.decryptWithKey;
import static app.security.crypto.StringDecoder.decode;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class StringDecoder2 {
	
	public Context context;
	
	public StringDecoder2(Context context) {
		this.context = context;
	}
	
	
	public String queryValue(int index, String packageName) {
		Uri uri = null;
		String ouid = null;
		// Each index selects a provider URI; indices 1 and 2 are per package
		switch (index)
        {
            case 0:
                uri = Uri.parse(decode(new byte[]{}, 162));
                break;
            case 1:
                uri = Uri.parse(decode(new byte[]{}, 204) + packageName);
                break;
            case 2:
                uri = Uri.parse(decode(new byte[]{}, 85) + packageName);
                break;
            // Index 3 and any other value leave uri null, and that null is passed straight to
            // query.
            case 4:
                uri = Uri.parse(decryptWithKey(new byte[]{}, 93));
                break;
        }
		Cursor query = context.getContentResolver().query(uri, null, null, null, null);
		if (query != null) {
			if (query.moveToNext()) {
				// Only the first row is read, and any further rows are ignored.
				ouid = query.getString(query.getColumnIndex(decode(new byte[]{}, 204)));
			}
			query.close();
		} else {
			Log.d(decryptWithKey(new byte[]{}, 233), decode(new byte[]{}, 49));
		}
		return ouid;
	}
}
