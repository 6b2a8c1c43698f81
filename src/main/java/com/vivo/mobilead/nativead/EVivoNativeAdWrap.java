/*
 * Runs the SDK's own network as one source in a native ad round. The wrapped NativeAd gets a
 * listener that turns its load result into a ResponseBean for notifyExtend and passes clicks and
 * shows on. Its overridden handleVivoResponse records the first ad before the normal handling,
 * which is how onADLoaded can report that ad's id, token, show priority and request id. loadAd
 * asks the network itself, while handleBidResponse feeds a single ad won in bidding through the
 * same path.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAd;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.ResponseBean;

import java.util.Collections;
import java.util.List;

/**
 * The SDK's own network in a native ad round: its {@link NativeAd} requests the position's ads (or takes the one of
 * the bidding answer), and the round's filter learns the first ad's id, token and show priority.
 */
public class EVivoNativeAdWrap extends ThirdNativeAdWrap {

    private final NativeAd mNativeAd;
    /**
     * Written by handleVivoResponse before super handles the list, so onADLoaded reads the first
     * ad of the same response.
     */
    private ADItemData mFirstAd;

    public EVivoNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        super(activity, adParams, adListener);
        mNativeAd = new NativeAd(activity, adParams, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> responses) {
                // Stored before notifyExtend so the responses are already in place when the round
                // learns of the success.
                mResponses = responses;
                ADItemData first = mFirstAd;
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true)
                        .setId(first.getAdId()).setToken(first.getToken()).setShowPriority(first.getShowPriority())
                        .setReqId(first.getRequestID()));
            }

            @Override
            public void onNoAD(AdError error) {
                // A failure still carries the ad id, token and show priority from the error, plus
                // its code and message, for the round's result.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false)
                        .setId(error.getADID()).setToken(error.getToken()).setShowPriority(error.getShowPriority())
                        .setCode(error.getErrorCode()).setError(error.getErrorMsg()));
            }

            @Override
            public void onClick(NativeResponse response) {
                notifyAdClick(response);
            }

            @Override
            public void onAdShow(NativeResponse response) {
                notifyAdShow(response);
            }
        }) {
            @Override
            public void handleVivoResponse(List<ADItemData> list) {
                if (list != null && !list.isEmpty()) {
                    // Only the first ad is kept; its values stand for the whole list in the
                    // success result.
                    mFirstAd = list.get(0);
                }
                super.handleVivoResponse(list);
            }
        };
    }

    @Override
    public void loadAd() {
        mNativeAd.loadAd();
    }

    @Override
    public void handleBidResponse(ADItemData adItemData) {
        // Set before the ad is handled, so anything that reads mIsBidding during that handling
        // sees the bid.
        mIsBidding = true;
        // The won ad is wrapped in a one-element list and goes through the overridden
        // handleVivoResponse, so mFirstAd becomes this ad.
        mNativeAd.handleVivoResponse(Collections.singletonList(adItemData));
    }
}
