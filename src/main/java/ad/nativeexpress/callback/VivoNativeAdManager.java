/*
 * Loads native ads through the SDK and keeps per-request state in sparse arrays keyed by request
 * id. Each load creates a LoadListener, which fills mNativeBeans. When rendered, registerView
 * wraps the ad view in an SDK container and registers it with the response, tracking one video
 * view at a time. Close, timeout, pause, resume and destroy calls release or control that cached
 * state and video. Resume of the activity that last registered an ad is also picked up
 * automatically through an application lifecycle hook.
 */
package ad.nativeexpress.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.bjhcr.vivo.R;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.ad.common.util.view.ViewRecycler;
import app.ads.core.ActivityHolder;
import app.ads.platform.base.AdRequest;
import app.ad.ui.view.NativeAdWrapper;
import app.ads.interstitial.util.VivoAdInitializer;
import app.security.crypto.StringDecoder;
import app.res.text.codec.impl.TextDecoder;

public class VivoNativeAdManager {

	private final static String TAG = null;
	private Activity currentActivity;
	/**
	 * Wrappers cached by request id, written by LoadListener and removed on close or timeout.
	 */
	SparseArray<NativeAdWrapper> mNativeBeans = new SparseArray<>();
	/**
	 * Views by request id, read and removed on close or timeout.
	 */
	SparseArray<View> mNativeViews = new SparseArray<>();
	/**
	 * Only the most recently registered video view is tracked, so a later video registration
	 * replaces an earlier one.
	 */
	private NativeVideoView tVideoView;
	/**
	 * Requests whose video view was registered, keyed by id and removed on timeout.
	 */
	private SparseArray<AdRequest> msgParams = new SparseArray<>();
	/**
	 * Set after the first layout of a video ad from the class name of the container's first child;
	 * onResume uses it to decide whether to pause before starting.
	 */
	public boolean isQQVideo;

	/**
	 * The lifecycle hook acts only on resume, and only for the activity captured in registerView.
	 */
	public VivoNativeAdManager() {
		ActivityHolder.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

			}

			@Override
			public void onActivityStarted(@NonNull Activity activity) {

			}

			@Override
			public void onActivityResumed(@NonNull Activity activity) {
				// Any resume before the first registration, or of a different activity, is
				// ignored.
				if (currentActivity == null || currentActivity != activity)
					return;
				onResume();
			}

			@Override
			public void onActivityPaused(@NonNull Activity activity) {

			}

			@Override
			public void onActivityStopped(@NonNull Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(@NonNull Activity activity) {

			}
		});
	}

	/**
	 * True until the first loadAD call, which alone may be delayed.
	 */
	private boolean isFirstTime = true;
	private int plaqueWidth = -1;

	public void loadAD(final AdRequest adRequest) {
		Logger.logInfo(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 216) + adRequest.getId() + StringDecoder.decode(new byte[]{}, 234) + adRequest.getType());
		// For example, if init happened 1200 ms ago, delay is 1200 and the load runs after 1800
		// ms; a delay of zero or less, or of 3000 or more, loads at once.
		if (isFirstTime) {
			Logger.logWarn(TextDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 7));
			isFirstTime = false;
			long delay = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
			// the first load waits until at least 3 seconds have passed since SDK init
			if (delay < 3000 && delay > 0) {
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						Logger.logWarn(StringDecoder.decode(new byte[]{}, 234), TextDecoder.decode(new byte[]{}, 25));
						loadNativeAD(adRequest);
					}
				}, 3000 - delay);
			} else {
				loadNativeAD(adRequest);
			}
			// Returning here keeps the first request from being loaded a second time by the call
			// below.
			return;
		}
		loadNativeAD(adRequest);
	}

	public void loadNativeAD(AdRequest adRequest) {
		// A request whose parameter matches a specific value is skipped silently, with no error
		// reported.
		if (TextUtils.equals(adRequest.getParam(StringDecoder.decode(new byte[]{}, 20)), StringDecoder.decode(new byte[]{}, 82))) {
			return;
		}
		Logger.logInfo(TextDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 199) + adRequest.getId() + TextDecoder.decode(new byte[]{}, 125) + adRequest.getType());
		NativeAdParams.Builder builder = new NativeAdParams.Builder(adRequest.getPositionId());
		// A new SDK ad object is created for every load, bound to the current activity and to a
		// listener for this request.
		VivoNativeAd mVivoNativeAd = new VivoNativeAd(ActivityHolder.getInstance().getActivity(), builder.build(), new LoadListener(this, adRequest));
		mVivoNativeAd.loadAd();
	}

	final void registerView(ViewGroup child, List<View> clickViews, AdRequest adRequest, ViewGroup.LayoutParams params, NativeAdWrapper wrapper) {
		NativeResponse response = (NativeResponse) wrapper.getNativeResponse();
		// Without a response there is nothing to register, so the request gets an error and no
		// views are touched.
		if (response == null) {
			adRequest.notifyError(TextDecoder.decode(new byte[]{}, 25), TextDecoder.decode(new byte[]{}, 68), "", "");
			return;
		}

		// Captures the top activity, so that later resumes of it restart the video.
		currentActivity = ActivityHolder.getInstance().getTopActivity();
		VivoNativeAdContainer vivoNativeAdContainer = new VivoNativeAdContainer(ActivityHolder.getInstance().getApplication());
		final ViewGroup parent = (ViewGroup) child.getParent();
		// An attached child is swapped out for the container, which takes the child's old slot and
		// layout params and then holds the child.
		if (parent != null) {
			if (params == null) {
				params = child.getLayoutParams();
			}
			parent.removeView(child);
			parent.addView(vivoNativeAdContainer, params);
			vivoNativeAdContainer.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			// A detached child keeps its place: its children move into the container, which is
			// then centred inside it. Children and params are collected first because removing
			// views while looping would shift the indices.
			final List<View> views = new ArrayList<>();
			final List<ViewGroup.LayoutParams> layoutList = new ArrayList<>();
			for (int i = 0; i < child.getChildCount(); i++) {
				views.add(child.getChildAt(i));
				layoutList.add(child.getChildAt(i).getLayoutParams());
			}
			for (int i = 0; i < views.size(); i++) {
				try {
					View view = views.get(i);
					child.removeView(view);
					vivoNativeAdContainer.addView(view, layoutList.get(i));
				} catch (Exception e1) {
					Logger.logDebug(TextDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 176) + e1.getMessage());
				}
			}
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			child.addView(vivoNativeAdContainer, layoutParams);
		}
		// For the video ad type with a video view, that view is tracked and registered with the
		// container.
		if (StringDecoder.decode(new byte[]{}, 116).equals(wrapper.getAdType())) {
			NativeVideoView videoView = (NativeVideoView) wrapper.getVideoView();
			if (videoView != null) {
				tVideoView = videoView;
				videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener removes itself, so the class-name check runs only on the
						// first layout pass.
						videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						View imageView = vivoNativeAdContainer.findViewById(R.id.p0b);
						// The flag is left as it was if the container has no children or lacks the
						// expected image view.
						if (vivoNativeAdContainer.getChildCount() > 0 && imageView != null) {
							Class<?> aClass = ((ViewGroup) (vivoNativeAdContainer.getChildAt(0))).getClass();
							if (aClass.getName().contains(StringDecoder.decode(new byte[]{}, 150))) {
								isQQVideo = true;
							} else isQQVideo = false;
						}
					}
				});
				msgParams.put(adRequest.getId(), adRequest);
				response.registerView(vivoNativeAdContainer, vivoNativeAdContainer, videoView);
			} else {
				// The video ad type without a video view is registered like an image ad.
				response.registerView(vivoNativeAdContainer, vivoNativeAdContainer);
			}
		} else {
			response.registerView(vivoNativeAdContainer, vivoNativeAdContainer);
		}
	}

	/**
	 * Drops every cached entry for a request that timed out, recycling its stored view before
	 * removing it.
	 */
	public void clearTimeOutAd(AdRequest adRequest) {
		int id = adRequest.getId();
        mNativeBeans.remove(id);
        msgParams.remove(id);
        ViewRecycler.recycle(mNativeViews.get(id));
        mNativeViews.remove(adRequest.getId());
    }

	/**
	 * Stops and releases the tracked video and clears the reference, so later onPause and onResume
	 * calls do nothing until another video is registered.
	 */
	public void closeMsg(AdRequest adRequest) {
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 192), TextDecoder.decode(new byte[]{}, 142));
        }
		isQQVideo = false;
    }

	public void onPause() {
		if (tVideoView != null) {
			Logger.logInfo(TextDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 77));
			tVideoView.pause();
		}
	}

	/**
	 * When isQQVideo is false the video is paused and then started; when it is true it is only
	 * started. Errors are printed and otherwise ignored.
	 */
	public void onResume() {
		if (tVideoView != null) {
			Logger.logInfo(TextDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 162) + isQQVideo);
			try {
				if (!isQQVideo)
					tVideoView.pause();
				tVideoView.start();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Releases the tracked video and resets isQQVideo.
	 */
	public void onDestroy() {
		if (tVideoView != null) {
			tVideoView.release();
			isQQVideo = false;
		}
	}
}
