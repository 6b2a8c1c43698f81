/*
 * Receives native ad SDK load results for one ad request and turns the first returned response
 * into a NativeAdWrapper carrying title, description, icon, button text, label and either image
 * URLs or a video view. The material mode picks the image, video or fallback path. A successful
 * path reports readiness through the request and caches the wrapper in the manager by request id.
 * Failure paths report an error and return before caching. It also hooks close and render
 * callbacks back to the manager, and forwards show, click and no-ad events to the request.
 */
package ad.nativeexpress.callback;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import app.cache.image.ImageLoader;
import app.util.Logger;
import app.ads.core.ActivityHolder;
import app.ads.platform.base.AdRequest;
import app.ad.ui.view.NativeAdWrapper;
import app.security.crypto.StringDecoder;
import app.res.text.codec.impl.TextDecoder;

/**
 * One instance per loadNativeAD call, so adRequest and manager identify exactly which request
 * every SDK event belongs to.
 */
public class LoadListener implements NativeAdListener {
	public final AdRequest adRequest;
	public final VivoNativeAdManager manager;

	public LoadListener(VivoNativeAdManager vivoNativeAdManager, AdRequest adRequest) {
		this.manager = vivoNativeAdManager;
		this.adRequest = adRequest;
	}

	@Override
	public void onADLoaded(List<NativeResponse> list) {
		// Load completion is signalled before the list is checked, so it fires for both empty and
		// non-empty results.
		adRequest.onLoadFinished();
		if (list != null && list.size() > 0) {
			// Only the first response is used; any further entries in the list are ignored.
			NativeResponse response = list.get(0);
			final NativeAdWrapper wrapper = new NativeAdWrapper(ActivityHolder.getInstance().getApplication(), adRequest);
			// The mark image loads asynchronously and is set on the wrapper as the icon whenever
			// the bitmap arrives, which may be after readiness was reported; a failed load is only
			// logged.
			if (!TextUtils.isEmpty(response.getAdMarkUrl())) {
				ImageLoader.getSharedInstance().loadImage(ActivityHolder.getInstance().getApplication(), response.getAdMarkUrl(), new ImageLoader.Listener() {
					@Override
					public void onBitmapLoaded(String url, Bitmap bitmap) {
						wrapper.setIcon(bitmap);
					}

					@Override
					public void onLoadFailed(String url, String ex) {
						Log.e(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 2));
					}
				});
			}
			String iconUrl = response.getIconUrl();
			// A null icon URL skips loading, but an empty string is still passed on.
			if (iconUrl != null) {
				wrapper.loadIcon(iconUrl);
			}
			wrapper.setNativeResponse(response);
			wrapper.setTitle(response.getTitle());
			wrapper.setDesc(response.getDesc());
			// Button text depends on the app status: 0 and 1 each have their own text, and any
			// other value uses the default.
			switch (response.getAPPStatus()) {
				case 0:
					wrapper.setButtonText(TextDecoder.decode(new byte[]{}, 209));
					break;
				case 1:
					wrapper.setButtonText(StringDecoder.decode(new byte[]{}, 243));
					break;
				default:
					wrapper.setButtonText(TextDecoder.decode(new byte[]{}, 68));

			}
			// Both callbacks are attached before any notifyAdReady call, so close cleanup and view
			// rendering are wired by the time the request sees the ad.
			adRequest.setCloseCallback(new CloseCallback(this));
			wrapper.setRenderCallback(new RenderCallback(this, wrapper));
			// Mode 1 requires at least one image, mode 4 builds a video ad, and every other mode
			// falls through to the default handling.
			switch (response.getMaterialMode()) {
				case 1: {
					// With no images, mode 1 fails the request and returns, so the wrapper is
					// never cached.
					if (response.getImgUrl() == null || response.getImgUrl().size() <= 0) {
						adRequest.notifyFailed(StringDecoder.decode(new byte[]{}, 20), TextDecoder.decode(new byte[]{}, 171));
						return;
					}
					// The label depends on the image count: more than one image gets one label and
					// exactly one image gets another.
					if (response.getImgUrl().size() > 1) {
						wrapper.setLabel(StringDecoder.decode(new byte[]{}, 223));
					} else if (response.getImgUrl().size() == 1) {
						wrapper.setLabel(StringDecoder.decode(new byte[]{}, 250));
					}
					wrapper.setImageUrls(response.getImgUrl());
					Logger.logInfo(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 58) + adRequest.getId());
					adRequest.notifyAdReady(wrapper);
					break;
				}
				case 4: {
					// Images are optional for video: they are set only when the list is non-empty
					// and its first entry is not null, and the ad is reported ready either way.
					if (response.getImgUrl() != null && response.getImgUrl().size() > 0 && response.getImgUrl().get(0) != null) {
						wrapper.setImageUrls(response.getImgUrl());
					}
					wrapper.setLabel(StringDecoder.decode(new byte[]{}, 83));
					// The video view is built on the application context so it is not tied to the
					// activity that is current at load time.
					final NativeVideoView videoView = new NativeVideoView(ActivityHolder.getInstance().getApplication());
					wrapper.setVideoView(videoView);
					videoView.setMediaListener(new MediaListener() {
						@Override
						public void onVideoCompletion() {
							Logger.logDebug(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 132));
							// Each media event is forwarded only if a callback has been set on the
							// wrapper; otherwise it is just logged.
							if (wrapper.getCallback() != null)
								wrapper.getCallback().onVideoAdComplete();
						}

						@Override
						public void onVideoError(VivoAdError vivoAdError) {
							Logger.logDebug(TextDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 130) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 197) + vivoAdError.getMsg());
							if (wrapper.getCallback() != null)
								wrapper.getCallback().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
						}

						@Override
						public void onVideoStart() {
							Logger.logInfo(TextDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 1));
							// Start is reported to the wrapper callback as two events, load first
							// and then start play.
							if (wrapper.getCallback() != null) {
								wrapper.getCallback().onVideoLoad();
								wrapper.getCallback().onVideoAdStartPlay();

							}
						}

						@Override
						public void onVideoPause() {
							Logger.logInfo(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 89));
							if (wrapper.getCallback() != null)
								wrapper.getCallback().onVideoAdPaused();
						}

						@Override
						public void onVideoPlay() {
							Logger.logInfo(TextDecoder.decode(new byte[]{}, 244), TextDecoder.decode(new byte[]{}, 149));
							if (wrapper.getCallback() != null)
								wrapper.getCallback().onVideoAdContinuePlay();
						}

						@Override
						public void onVideoCached() {
							Logger.logDebug(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 102));
						}
					});
					Logger.logInfo(TextDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 99) + adRequest.getId());
					adRequest.notifyAdReady(wrapper);
					break;
				}
				default: {
					// For one request type, a type-specific label is set first; an image-count
					// label further down can still replace it.
					if (TextUtils.equals(adRequest.getType(), StringDecoder.decode(new byte[]{}, 217))) {
						wrapper.setLabel(TextDecoder.decode(new byte[]{}, 121));
					}

					// A missing image list or a null first entry fails the request, except for one
					// request type, which carries on to readiness with no images.
					if (response.getImgUrl() == null || response.getImgUrl().size() <= 0 || response.getImgUrl().get(0) == null) {
						if (!TextUtils.equals(adRequest.getType(), StringDecoder.decode(new byte[]{}, 90))) {
							Logger.logInfo(TextDecoder.decode(new byte[]{}, 179), TextDecoder.decode(new byte[]{}, 137));
							adRequest.notifyLoadError(TextDecoder.decode(new byte[]{}, 231), TextDecoder.decode(new byte[]{}, 231), "", "");
							return;
						}
					} else {
						if (response.getImgUrl().size() > 1) {
							wrapper.setLabel(TextDecoder.decode(new byte[]{}, 183));
						} else if (response.getImgUrl().size() == 1) {
							wrapper.setLabel(TextDecoder.decode(new byte[]{}, 15));
						}
						wrapper.setImageUrls(response.getImgUrl());
					}
					Logger.logInfo(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 203) + adRequest.getId());
					adRequest.notifyAdReady(wrapper);
				}
			}
			// Every path that gets here has already reported readiness, so the map only holds
			// wrappers for ads that loaded.
			manager.mNativeBeans.put(adRequest.getId(), wrapper);
			return;
		} else {
			// A null or empty list is reported as a load error, and no wrapper is built or cached.
			Logger.logInfo(TextDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 176));
			adRequest.notifyLoadError(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 48), "", "");
		}
	}

	@Override
	public void onAdShow(NativeResponse nativeResponse) {
		Logger.logWarn(StringDecoder.decode(new byte[]{}, 87), TextDecoder.decode(new byte[]{}, 165));
		// A show event from the SDK is passed to the request.
		adRequest.notifyShow();
	}

	@Override
	public void onClick(NativeResponse nativeResponse) {
		Logger.logWarn(TextDecoder.decode(new byte[]{}, 38), TextDecoder.decode(new byte[]{}, 182));
		// A click event from the SDK is passed to the request.
		adRequest.notifyClick();
	}

	@Override
	public void onNoAD(AdError adError) {
		Logger.logWarn(TextDecoder.decode(new byte[]{}, 144), TextDecoder.decode(new byte[]{}, 202) + adError.getErrorCode() + TextDecoder.decode(new byte[]{}, 79) + adError.getErrorMsg());
		// The SDK error code is sent as a string together with its message, which lets the request
		// tell this case apart from the empty-list error.
		adRequest.notifyLoadError(TextDecoder.decode(new byte[]{}, 154), "", adError.getErrorCode() + "", adError.getErrorMsg());
	}
}
