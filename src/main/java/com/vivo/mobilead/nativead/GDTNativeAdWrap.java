/*
 * Wraps the GDT SDK's self-rendered native ads for a native ad round. loadAdWithBid builds a
 * NativeUnifiedAD and asks it for the requested number of ads. The SDK's listener turns each
 * loaded ad into a GDTNativeResponse and passes the list to notifyLoaded, or reports the failure
 * through notifyLoadFailed. Each response reads its texts and images from its GDT ad. Once the
 * host registers views, the response sends the SDK's exposure and click events to the base class's
 * show and click reports.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.NativeStreamInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The GDT network in a native ad round: its self-rendered ads, each a response that the GDT SDK binds. */
public class GDTNativeAdWrap extends NetworkNativeAdWrap {

    public GDTNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        // 402116 is also the code the base class reports when a bidding answer is missing.
        super(activity, adParams, adListener, ParserField.MediaSource.GDT, 402116);
    }

    @Override
    public void loadAdWithBid(String loadParam) {
        String posId = mNativeAdParams.getPositionId();
        // Without an activity or position id, no SDK object is built and the round hears the
        // failure at once.
        if (mActivity == null || TextUtils.isEmpty(posId)) {
            notifyLoadFailed(402116, "GDT not ready");
            return;
        }
        NativeUnifiedAD.NativeADUnifiedListener listener = new NativeUnifiedAD.NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // A null or empty list counts as a failed load, not as a success with no ads.
                if (ads == null || ads.isEmpty()) {
                    notifyLoadFailed(402116, "no GDT ad");
                    return;
                }
                List<NativeResponse> responses = new ArrayList<>();
                for (NativeUnifiedADData ad : ads) {
                    responses.add(new GDTNativeResponse(ad));
                }
                // The list is made read-only before the base class stores it as mResponses and
                // hands it to the host.
                notifyLoaded(Collections.unmodifiableList(responses));
            }

            @Override
            public void onNoAD(AdError error) {
                // The GDT error code is converted to the SDK's own code; the message passes
                // through unchanged.
                notifyLoadFailed(Error.gdtCodeConvert(error.getErrorCode()), error.getErrorMsg());
            }
        };
        // A null or empty load parameter picks the plain constructor, so loadAd, which passes
        // null, loads without bidding.
        NativeUnifiedAD nativeUnifiedAD = TextUtils.isEmpty(loadParam)
                ? new NativeUnifiedAD(mActivity, posId, listener)
                : new NativeUnifiedAD(mActivity, posId, listener, loadParam);
        nativeUnifiedAD.loadData(mNativeAdParams.getAdCount());
    }

    private class GDTNativeResponse extends NetworkNativeResponse {

        private final NativeUnifiedADData ad;

        GDTNativeResponse(NativeUnifiedADData ad) {
            this.ad = ad;
        }

        @Override
        public String getTitle() {
            return ad.getTitle();
        }

        @Override
        public String getDesc() {
            return ad.getDesc();
        }

        @Override
        public String getIconUrl() {
            return ad.getIconUrl();
        }

        @Override
        public List<String> getImgUrl() {
            // The image list comes first. When it is null or empty, the single image URL is used
            // instead: no list and URL "u" gives ["u"], and neither gives an empty list.
            if (ad.getImgList() != null && !ad.getImgList().isEmpty()) {
                return ad.getImgList();
            }
            return TextUtils.isEmpty(ad.getImgUrl()) ? Collections.<String>emptyList()
                    : Collections.singletonList(ad.getImgUrl());
        }


        @Override
        public int getAPPStatus() {
            // An app ad maps to 0; anything else maps to 2.
            return ad.isAppAd() ? 0 : 2;
        }

        @Override
        public int getMaterialMode() {
            return NativeStreamInfoUtil.getMaterialModeByGDT(ad);
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View clickView) {
            // The listener is set before binding, so the bound view's exposures and clicks are
            // reported first and then passed on to the host.
            ad.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    notifyNetworkShow(GDTNativeResponse.this);
                }

                @Override
                public void onADClicked() {
                    notifyNetworkClick(GDTNativeResponse.this);
                }
            });
            ad.bindAdToView(mActivity, container, null, Collections.singletonList(clickView));
        }

    }
}
