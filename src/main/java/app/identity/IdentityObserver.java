package app.identity;

import static app.security.crypto.DecryptionKt.decryptWithKey;
import static app.security.crypto.StringDecoder.decode;

import android.database.ContentObserver;
import android.util.Log;

public class IdentityObserver extends ContentObserver {

	public OuidHandler payHandlers;

	public String closeViewRef;

	public int buttonRef;

	public IdentityObserver(OuidHandler mOuidHandler, int retry, String packageName) {
		super(null);
		this.payHandlers = mOuidHandler;
		this.buttonRef = retry;
		this.closeViewRef = packageName;
	}

	@Override
	public void onChange(boolean selfChange) {
		if (payHandlers != null) {
			payHandlers.handleChange(buttonRef, closeViewRef);
		} else {
			Log.e(decryptWithKey(new byte[]{}, 1), decode(new byte[]{}, 0));
		}
	}

}
