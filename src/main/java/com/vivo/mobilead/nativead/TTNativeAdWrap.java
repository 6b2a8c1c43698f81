/*
 * Wraps the TT SDK's feed ads for a native ad round. loadAdWithBid builds an AdSlot from the
 * position id and ad count, adds the bid parameter when one is given, and loads through the ad
 * native object from TTAdManagerHolder. The callback wraps each feed ad as a TTNativeResponse for
 * notifyLoaded, or reports a converted error through notifyLoadFailed. Each response maps the feed
 * ad's texts, icon and images onto the host's fields. Its registerView relays the TT show and
 * click callbacks to the shared reports and the host.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.NativeStreamInfoUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The TT network in a native ad round: its feed ads, each a response that the TT SDK registers. */
public class TTNativeAdWrap extends NetworkNativeAdWrap {

    public TTNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        super(activity, adParams, adListener, ParserField.MediaSource.TT, 402114);
    }

    @Override
    public void loadAdWithBid(String bidLoadParam) {
        String posId = mNativeAdParams.getPositionId();
        // Loading needs TT initialised, an activity and a non-empty position id; otherwise it
        // fails with 402114 before any slot is built.
        if (!TTAdManagerHolder.isInit() || mActivity == null || TextUtils.isEmpty(posId)) {
            notifyLoadFailed(402114, "TT not ready");
            return;
        }
        // The ad count is at least 1, since NativeAdParams.Builder raises smaller values.
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(posId).setAdCount(mNativeAdParams.getAdCount());
        if (!TextUtils.isEmpty(bidLoadParam)) {
            // withBid is used only for a non-empty parameter; loadAd passes null and so loads a
            // plain feed request.
            builder.withBid(bidLoadParam);
        }
        TTAdManagerHolder.get().createAdNative(mActivity).loadFeedAd(builder.build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // The TT error code is converted to the SDK's own code; the message passes through
                // unchanged.
                notifyLoadFailed(Error.ttCodeConvert(code), message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty list is reported as a failure rather than an empty success.
                if (ads == null || ads.isEmpty()) {
                    notifyLoadFailed(402114, "no TT ad");
                    return;
                }
                List<NativeResponse> responses = new ArrayList<>();
                for (TTFeedAd ad : ads) {
                    responses.add(new TTNativeResponse(ad));
                }
                // The list is made read-only before the base class keeps it for the host.
                notifyLoaded(Collections.unmodifiableList(responses));
            }
        });
    }

    private class TTNativeResponse extends NetworkNativeResponse {

        private final TTFeedAd ad;

        TTNativeResponse(TTFeedAd ad) {
            this.ad = ad;
        }

        @Override
        public String getTitle() {
            return ad.getTitle();
        }

        @Override
        public String getDesc() {
            return ad.getDescription();
        }

        @Override
        public String getIconUrl() {
            // A missing icon gives a null URL instead of throwing.
            return ad.getIcon() == null ? null : ad.getIcon().getImageUrl();
        }

        @Override
        public List<String> getImgUrl() {
            // One URL is added per image, in the SDK's order. A null image list gives an empty
            // list, never null.
            List<String> urls = new ArrayList<>();
            if (ad.getImageList() != null) {
                for (TTImage image : ad.getImageList()) {
                    urls.add(image.getImageUrl());
                }
            }
            return urls;
        }


        @Override
        public int getAPPStatus() {
            // Only download-interaction ads map to 0; every other type maps to 2.
            return ad.getInteractionType() == TTNativeAd.INTERACTION_TYPE_DOWNLOAD ? 0 : 2;
        }

        @Override
        public int getMaterialMode() {
            return NativeStreamInfoUtil.getMaterialModeByTT(ad);
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View clickView) {
            // clickView is the only view the SDK treats as clickable. Its show and click callbacks
            // report first, then tell the host through the base class.
            ad.registerViewForInteraction(container, Collections.singletonList(clickView),
                    new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd clicked) {
                            notifyNetworkClick(TTNativeResponse.this);
                        }

                        @Override
                        public void onAdShow(TTNativeAd shown) {
                            notifyNetworkShow(TTNativeResponse.this);
                        }
                    });
        }

    }
}
