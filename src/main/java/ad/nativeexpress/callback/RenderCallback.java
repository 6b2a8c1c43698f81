/*
 * Bridges view creation back to the manager: when the ad UI builds its view, the holder's root
 * view, the clickable views and the layout params are passed on with this listener's request and
 * wrapper.
 */
package ad.nativeexpress.callback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import app.ad.ui.view.AdContent;
import app.ui.holder.LayoutHolder;
import app.ad.ui.view.NativeAdWrapper;

public class RenderCallback implements AdContent.AdViewRenderer {
	public final LoadListener loadListener;
	public final NativeAdWrapper wrapper;

	public RenderCallback(LoadListener loadListener, NativeAdWrapper nativeAdWrapper) {
		this.loadListener = loadListener;
		this.wrapper = nativeAdWrapper;
	}

	@Override
	public void onAdViewCreated(LayoutHolder adViewHolder, List<View> list, FrameLayout.LayoutParams layoutParams) {
		// The holder's view is cast to ViewGroup, because the manager wraps or re-parents it
		// inside an SDK container.
		loadListener.manager.registerView((ViewGroup) adViewHolder.getView(), list, loadListener.adRequest, layoutParams, wrapper);
	}
}
