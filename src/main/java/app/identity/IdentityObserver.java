/*
 * Content observer that forwards each change notification to OuidHandler.handleChange, along with
 * the provider index and package name it was built with.
 */
package app.identity;

import static app.security.crypto.DecryptionKt.decryptWithKey;
import static app.security.crypto.StringDecoder.decode;

import android.database.ContentObserver;
import android.util.Log;

public class IdentityObserver extends ContentObserver {

	public OuidHandler ouidHandler;

	public String packageName;

	public int index;

	public IdentityObserver(OuidHandler ouidHandler, int index, String packageName) {
		// A null Handler means onChange runs on whichever thread delivers the notification.
		super(null);
		this.ouidHandler = ouidHandler;
		this.index = index;
		this.packageName = packageName;
	}

	@Override
	public void onChange(boolean selfChange) {
		if (ouidHandler != null) {
			ouidHandler.handleChange(index, packageName);
		} else {
			Log.e(decryptWithKey(new byte[]{}, 1), decode(new byte[]{}, 0));
		}
	}

}
