/*
 * Adapts the third-party RewardVideoAD SDK to ThirdRewardVideoAdWrap. loadAd, or handleBidResponse
 * on the bid path, builds a RewardVideoAD wired to the shared rewardVideoADListener, reports the
 * request, and starts loading. SDK callbacks then feed notifyExtend results, the app's
 * rewardVideoAdListener and mediaListener, and ReportUtil events tagged with the GDT media source.
 * isBidding is set to true only on the bid path and goes into every report. showAd plays the ad
 * only if it is loaded, not yet shown, not about to expire, and no other reward video is playing.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.Map;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class GDTThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {
	private static final String TAG = null;

	private RewardVideoAD rewardVideoAD;
	/**
	 * This one listener instance is passed to every RewardVideoAD the wrap creates, so each load
	 * routes callbacks the same way.
	 */
	private RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
		public void onADClick() {
			if (rewardVideoAdListener != null) {
				rewardVideoAdListener.onAdClick();
			}
			
			// The click report is sent even when no app listener is registered.
			ReportUtil.reportThirdAdClick(StringDecoder2.decode(new byte[]{}, 167),
					String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1, false, isBidding);
		}

		public void onADClose() {
			if (rewardVideoAdListener != null) {
				rewardVideoAdListener.onAdClose();
			}
		}

		public void onADExpose() {
			if (mediaListener != null)
				mediaListener.onVideoStart();
			
			ReportUtil.reportThirdVideoStart(StringDecoder.decode(new byte[]{}, 96),
					String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, isBidding);
		}

		// A successful SDK load becomes a successful ResponseBean with no show priority, followed
		// by a response report with an empty message.
		public void onADLoad() {
			notifyExtend(new ResponseBean()
					.setMediaSource(ParserField.MediaSource.GDT)
					.setShowPriority(null).setSuccess(true));
			// 上报
			ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
					StringDecoder.decode(new byte[]{}, 68), token, 1, 2, 1, -10000, "",
					ParserField.MediaSource.GDT, isBidding);
		}

		public void onADShow() {
			if (rewardVideoAdListener != null) {
				rewardVideoAdListener.onAdShow();
			}
			// Show cost is the milliseconds between adReadyTime and this show callback.
			long showCostTime = System.currentTimeMillis() - adReadyTime;
			ReportUtil.reportThirdAdShow(StringDecoder2.decode(new byte[]{}, 99),
					String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, showCostTime, 1, isBidding);
		}

		public void onError(AdError adError) {
			// A null error is replaced by a default AdError so the getErrorCode calls below cannot
			// throw.
			if (adError == null) {
				adError = new AdError();
			}

			// Codes 5002 and 5003 count as playback errors and go only to mediaListener, with no
			// notifyExtend and no response report. Every other code is treated as a load failure,
			// converted through Error.gdtCodeConvert and reported.
			if (adError.getErrorCode() == 5002 || adError.getErrorCode() == 5003) {
				if (mediaListener != null) {
					mediaListener.onVideoError(new VivoAdError(Error.gdtCodeConvert(adError.getErrorCode()),
							adError.getErrorMsg()));
				}
			} else {
				notifyExtend(new ResponseBean()
						.setMediaSource(ParserField.MediaSource.GDT)
						.setShowPriority(null).setSuccess(false)
						.setCode(Error.gdtCodeConvert(adError.getErrorCode()))
						.setError(adError.getErrorMsg()));
				ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
						StringDecoder2.decode(new byte[]{}, 239), token, 1,
						2, 2, adError.getErrorCode(),
						adError.getErrorMsg(), ParserField.MediaSource.GDT, isBidding);
			}
		}

		public void onReward(Map<String, Object> map) {
			if (rewardVideoAdListener != null){
				rewardVideoAdListener.onRewardVerify();
			}
		}

		public void onVideoCached() {
			// Caching is handled by dealCache, which this class inherits.
			dealCache();
		}

		public void onVideoComplete() {
			if (mediaListener != null)
				mediaListener.onVideoCompletion();
		}
	};

	public GDTThirdRewardVideoAdWrap(Context context, AdParams adParams) {
		super(context, adParams);
	}

	/**
	 * 处理竞价广告
	 *
	 * @param adItemData 竞价广告
	 */
	@Override
	public void handleBidResponse(ADItemData adItemData, long now) {
		// Both the item and its integration bidding info are required; otherwise the result is
		// failure 402116 without any load. isBidding is set before loading so the request report
		// already carries it, and any exception thrown while loading also becomes 402116.
		if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
			try {
				isBidding = true;
				loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
			} catch (Exception e) {
				notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT)
						.setCode(402116)
						.setError(StringDecoder.decode(new byte[]{}, 140))
						.setSuccess(false));
			}
		} else {
			notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT)
					.setCode(402116)
					.setError(StringDecoder.decode(new byte[]{}, 164))
					.setSuccess(false));
		}
	}

	@Override
	public void loadAd() {
		loadAdWithBid(null);
	}

	public void loadAdWithBid(String loadParam) {
		// A null or empty loadParam uses the constructor without it, which is how loadAd performs
		// a plain, non-bid load.
		if (TextUtils.isEmpty(loadParam)) {
			rewardVideoAD = new RewardVideoAD(this.context, this.adParams.getPositionId(),
					this.rewardVideoADListener, true);
		} else {
			rewardVideoAD = new RewardVideoAD(this.context, this.adParams.getPositionId(),
					this.rewardVideoADListener, true, loadParam);
		}
		// The request report is sent before loadAD, so it comes ahead of any SDK callback for this
		// load.
		ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId,
				StringDecoder.decode(new byte[]{}, 69), 1, 1, 1,
				ParserField.MediaSource.GDT.intValue(), 2, isBidding);
		rewardVideoAD.loadAD();
	}

	@Override
	public void showAd(Activity activity) {
		if (rewardVideoAD != null && !rewardVideoAD.hasShown() && !RequestLimit.from().isPlaying()){
			// The ad is shown only while at least one second remains before getExpireTimestamp, on
			// the elapsedRealtime clock. For example, an expiry of 60000 allows showing up to
			// 58999. Past that, the call fails with 402113 and the playing flag stays unset.
			if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000L)){
				RequestLimit.from().setPlaying(true);
				rewardVideoAD.showAD(activity);
			} else {
				if (rewardVideoAdListener != null)
					rewardVideoAdListener.onAdFailed(new VivoAdError(402113,
							StringDecoder.decode(new byte[]{}, 213)));
			}
		}
	}
}
