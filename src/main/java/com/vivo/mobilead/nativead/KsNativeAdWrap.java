/*
 * Wraps the KS SDK's native ads for a native ad round. loadAdWithBid turns the position id into a
 * numeric KsScene and adds the bid response when one is given. It then loads through KsAdSDK's
 * load manager, whose callback wraps each ad as a KsNativeResponse for notifyLoaded or reports a
 * converted error. Each response maps the KS ad's app name, description, icon and images onto the
 * host's fields. Its registerView relays KS show and click callbacks to the shared reports and the
 * host.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.NativeStreamInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The KS network in a native ad round: its native ads, each a response that the KS SDK registers. */
public class KsNativeAdWrap extends NetworkNativeAdWrap {

    public KsNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        super(activity, adParams, adListener, ParserField.MediaSource.KS, 402130);
    }

    @Override
    public void loadAdWithBid(String bidResponse) {
        long posId;
        try {
            // The position id must parse as a long. A non-numeric or null id, such as "12ab",
            // fails with 402130 before the SDK is touched, while "123" goes on to load.
            posId = Long.parseLong(mNativeAdParams.getPositionId());
        } catch (NumberFormatException e) {
            notifyLoadFailed(402130, "KS position is no number");
            return;
        }
        // Loading needs the KS SDK initialised through KSAdManagerHolder and an activity.
        if (!KSAdManagerHolder.isInit() || mActivity == null) {
            notifyLoadFailed(402130, "KS not ready");
            return;
        }
        KsScene.Builder builder = new KsScene.Builder(posId);
        // The bid response is set only when it is non-empty; loadAd passes null and so loads
        // without bidding.
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.setBidResponseV2(bidResponse);
        }
        KsAdSDK.getLoadManager().loadNativeAd(builder.build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The KS error code is converted to the SDK's own code; the message passes through
                // unchanged.
                notifyLoadFailed(Error.kwaiCodeConvert(code), msg);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> ads) {
                // A null or empty list is reported as a failure rather than an empty success.
                if (ads == null || ads.isEmpty()) {
                    notifyLoadFailed(402130, "no KS ad");
                    return;
                }
                List<NativeResponse> responses = new ArrayList<>();
                for (KsNativeAd ad : ads) {
                    responses.add(new KsNativeResponse(ad));
                }
                // The list is made read-only before the base class keeps it for the host.
                notifyLoaded(Collections.unmodifiableList(responses));
            }
        });
    }

    private class KsNativeResponse extends NetworkNativeResponse {

        private final KsNativeAd ad;

        KsNativeResponse(KsNativeAd ad) {
            this.ad = ad;
        }

        @Override
        public String getTitle() {
            // The title shown is the ad's app name, not a separate ad title.
            return ad.getAppName();
        }

        @Override
        public String getDesc() {
            return ad.getAdDescription();
        }

        @Override
        public String getIconUrl() {
            return ad.getAppIconUrl();
        }

        @Override
        public List<String> getImgUrl() {
            // One URL is added per image, in the SDK's order. A null image list gives an empty
            // list, never null.
            List<String> urls = new ArrayList<>();
            if (ad.getImageList() != null) {
                for (KsImage image : ad.getImageList()) {
                    urls.add(image.getImageUrl());
                }
            }
            return urls;
        }


        @Override
        public int getAPPStatus() {
            // Only download-interaction ads map to 0; every other type maps to 2.
            return ad.getInteractionType() == KsNativeAd.INTERACTION_TYPE_DOWNLOAD ? 0 : 2;
        }

        @Override
        public int getMaterialMode() {
            return NativeStreamInfoUtil.getMaterialModeByKs(ad);
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View clickView) {
            // clickView is the only view the SDK treats as clickable. Its show and click callbacks
            // report first, then tell the host through the base class.
            ad.registerViewForInteraction(container, Collections.singletonList(clickView),
                    new KsNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, KsNativeAd clicked) {
                            notifyNetworkClick(KsNativeResponse.this);
                        }

                        @Override
                        public void onAdShow(KsNativeAd shown) {
                            notifyNetworkShow(KsNativeResponse.this);
                        }
                    });
        }

    }
}
