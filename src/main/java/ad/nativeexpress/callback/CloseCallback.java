/*
 * On ad close, removes the request's cached view and wrapper from the manager's id-keyed maps,
 * then lets the manager release video playback.
 */
package ad.nativeexpress.callback;

import app.ads.platform.base.AdRequest;

public class CloseCallback implements AdRequest.AdCloseListener {
	public final LoadListener loadListener;

	public CloseCallback(LoadListener loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	public void onAdClosed() {
		// Any failure during this cleanup is swallowed, so closing never throws to the caller.
		try {
			loadListener.manager.mNativeViews.remove(loadListener.adRequest.getId());
			loadListener.manager.mNativeBeans.remove(loadListener.adRequest.getId());
			loadListener.manager.closeMsg(loadListener.adRequest);
		} catch (Throwable th) {
		}
	}
}
