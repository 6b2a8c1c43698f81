/*
 * Static shortcuts that read the identifier value and readiness flag from OuidHandler.getInstance.
 */
package app.identity;

import android.content.Context;

public class IdentityHelper {

	public static String getOuid(Context context) {
		return OuidHandler.getInstance(context).getValue();
	}

	public static boolean isReady(Context context) {
		return OuidHandler.getInstance(context).isReady();
	}

}
