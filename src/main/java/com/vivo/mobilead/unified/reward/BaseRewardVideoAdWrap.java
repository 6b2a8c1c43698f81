/*
 * Wraps one reward video ad for the unified ad flow. materialLoad prepares the material. For zk
 * interact ads it stops there and leaves readiness to zkDownLoadSuccess. For other ads it may
 * fetch style data, waits for dynamic info, and then reports readiness on the UI thread. Readiness
 * and failures reach rewardVideoAdListener and mediaListener only if they were set beforehand.
 * showAd registers the listeners and dynamic info with RewardVideoCallbackManager under reqId,
 * then starts RewardVideoActivity, guarded by the process-wide RequestLimit playing flag.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ZkActiveRequest;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StyleRequestTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class BaseRewardVideoAdWrap extends BaseAdWrap {
	private static final String TAG = null;

	private DynamicInfo mDynamicInfo;
	public boolean mZkDownLoadSuccess;
	public MediaListener mediaListener;
	public UnifiedVivoRewardVideoAdListener rewardVideoAdListener;

	public BaseRewardVideoAdWrap(Context context, AdParams adParams) {
		super(context, adParams);
		// Fixes materialType at 2 for every reward video wrap.
		materialType = 2;
	}

    @Override
    public void callbackBidPriceError() {
        // Nothing happens without a registered listener; the code 402136 matches the one showAd
        // uses when the bid price check fails.
        if (rewardVideoAdListener != null)
            rewardVideoAdListener.onAdFailed(new VivoAdError(402136, StringDecoder2.decode(new byte[]{}, 54)));
    }

    @Override
    public int getAdType() {
        return 9;
    }

	public DynamicInfo getDynamicInfo() {
		return mDynamicInfo;
	}

	@Override
	public int getOrientation() {
		// Material types 44 and 45 take orientation from interact info: screen orientation 2 gives
		// 0, anything else, including missing interact info, gives 1. For example, type 45 with
		// screen orientation 2 returns 0; every other type falls back to the base rule.
		if (adItemData != null && (adItemData.getMaterialType() == 44
				|| adItemData.getMaterialType() == 45)) {
			if (adItemData.getInteractInfo() != null
					&& adItemData.getInteractInfo().getScreenOrientation() == 2) {
				return 0;
			} else {
				return 1;
			}
		} else {
			return super.getOrientation();
		}
	}

	@Override
	public String getReportAdType() {
		return StringDecoder.decode(new byte[]{}, 80);
	}

	@Override
	public int getScreenWidth() {
		return DeviceInfo.getScreenWidth(context);
	}

	@Override
	public boolean materialLoad(long materialLoadStart) {
		// enableTime is stored first because it is passed on as the start time for waitDynamicInfo
		// below.
		this.enableTime = materialLoadStart;
		downloadActiveView();
		ViewUtils.fetchMaterial(adItemData);
		boolean zk = adItemData.getInteractInfo() != null
				&& adItemData.getInteractInfo().isZkUrl;
		// zk interact ads return here without notifySuccess; their readiness is signalled by
		// zkDownLoadSuccess and their failure by zkDownLoadFailed.
		if (zk) {
			return true;
		}
		boolean oldOfRewardVideo = AdItemDataUtil.isOldOfRewardVideo(adItemData);
		// A style request is submitted only for non-old ads with style data on API levels above
		// 22; otherwise styleFuture keeps whatever it already holds and is still handed to
		// waitDynamicInfo.
		if (!oldOfRewardVideo && adItemData.getStyleData() != null && Build.VERSION.SDK_INT > 22) {
			styleFuture = WorkerThread.submitOnExecutor(StyleRequestTask
					.build().setAdItemData(adItemData)
					.setOrientation(DensityUtils.getOrientation(context)));
		}
		if(!oldOfRewardVideo) {
			// Old-style reward videos skip this, so mDynamicInfo keeps its earlier value (null on
			// a first load) and showAd registers that value.
			mDynamicInfo = waitDynamicInfo(true, styleFuture, this.enableTime, this.materialLoadStart);
		}
		// The third-party report and the ready callbacks are posted to the UI thread, and
		// thirdReport runs before listeners hear onAdReady and onVideoCached.
		MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
			@Override
			public void safelyRun() {
				thirdReport();
				notifySuccess();
			}
		});
		return true;
	}

	public void notifyFailed(@NonNull AdError error) {
		if (rewardVideoAdListener != null) {
			rewardVideoAdListener.onAdFailed(new VivoAdError(
					error.getErrorCode(), error.getErrorMsg()));
		}
	}

	public void notifySuccess() {
		// The ready time is set before any listener runs, so a show started from onAdReady already
		// sees it.
		setAdReadyTime(System.currentTimeMillis());
		if (rewardVideoAdListener != null) {
			rewardVideoAdListener.onAdReady();
		}
		if (mediaListener != null)
			mediaListener.onVideoCached();
	}

	@Override
	public void onFailed(@NonNull final AdError error) {
		MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
			@Override
			public void safelyRun() {
				// The base failure handling runs before the listener is told, and both happen on
				// the UI thread.
				BaseRewardVideoAdWrap.super.onFailed(error);
				notifyFailed(error);
			}
		});
	}

	public void setMediaListener(MediaListener mediaListener) {
		this.mediaListener = mediaListener;
	}

	public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
		rewardVideoAdListener = listener;
	}

	public void showAd(Activity activity) {
		// A null adItemData, or another reward video already marked as playing, makes this call do
		// nothing at all.
		if (adItemData != null && !RequestLimit.from().isPlaying()){
			if (adItemData.getBidMode() == 2){
				// In bid mode 2 the bidding price must be above 0 and at most the ad price. For
				// example, with price 100 any value from 1 to 100 passes, while 0 or 150 fails
				// with 402136 and no activity is started.
				if (!(biddingPrice > 0 && biddingPrice <= adItemData.getPrice())){
					ErrorHelper.rewardVideoError(rewardVideoAdListener, new VivoAdError(402136,
							StringDecoder.decode(new byte[]{}, 123)));
					return;
				}
			}
			RequestLimit.from().setPlaying(true);
			String reqId = this.reqId;
			// Listeners and dynamic info are stored under the same reqId that is put into the
			// intent below.
			RewardVideoCallbackManager.from().putRewardVideoCallBack(reqId, rewardVideoAdListener);
			RewardVideoCallbackManager.from().putMediaListener(reqId, mediaListener);
			RewardVideoCallbackManager.from().putDynamicInfo(reqId, mDynamicInfo);
			Intent intent = new Intent(activity, RewardVideoActivity.class);
			intent.putExtra(StringDecoder.decode(new byte[]{}, 140), adItemData);
			intent.putExtra(StringDecoder2.decode(new byte[]{}, 213), adParams.getSourceAppend());
			intent.putExtra(StringDecoder2.decode(new byte[]{}, 187), getReportAdType());
			intent.putExtra(StringDecoder.decode(new byte[]{}, 7), adParams.getBackUrlInfo());
			intent.putExtra(StringDecoder2.decode(new byte[]{}, 218),
					Utils.getProcessName(activity));
			intent.putExtra(StringDecoder.decode(new byte[]{}, 152), reqId);
			activity.startActivity(intent);
		}
	}

	@Override
	public void zkDownLoadFailed(DataLoadError error) {
		// Download errors go only to the listener through notifyFailed, on the calling thread,
		// without the base onFailed handling.
		notifyFailed(new AdError(error.getErrorCode(), error.getErrorMsg(), null, null));
	}

	@Override
	public void zkDownLoadSuccess(ZkActiveRequest.ZkDataLoadResponse response) {
		// The flag is set before notifySuccess, so listeners reacting to onAdReady already see it
		// as true.
		mZkDownLoadSuccess = true;
		notifySuccess();
	}

	@Override
	public float styleScaleRatio() {
		return 1.0F;
	}
}
