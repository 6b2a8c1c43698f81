// Stand-in for the Kuaishou (KS) ad SDK: a native ad, a single-image page ad naming its position; the stand-in serves no images, so its addresses resolve nowhere.
package com.kwad.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

final class StandInNativeAd implements KsNativeAd {

    /** The single-image material. */
    private static final int MATERIAL_SINGLE_IMAGE = 2;

    private final long posId;

    StandInNativeAd(long posId) {
        this.posId = posId;
    }

    @Override
    public String getAppName() {
        return "KS ad " + posId;
    }

    @Override
    public String getAdDescription() {
        return "A native ad of position " + posId;
    }

    @Override
    public String getAppIconUrl() {
        return "https://ks.stand-in.invalid/" + posId + "/icon.png";
    }

    @Override
    public int getInteractionType() {
        return 2; // a landing page
    }

    @Override
    public int getMaterialType() {
        return MATERIAL_SINGLE_IMAGE;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    /**
     * Always one fixed 1280x720 image, new on each call; the real SDK gives the served ad's
     * images.
     */
    @Override
    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage() {
            @Override
            public int getWidth() {
                return 1280;
            }

            @Override
            public int getHeight() {
                return 720;
            }

            @Override
            public String getImageUrl() {
                return "https://ks.stand-in.invalid/" + posId + "/image.png";
            }
        });
    }

    @Override
    public void registerViewForInteraction(final ViewGroup container, List<View> clickViews,
                                           final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        if (container.isAttachedToWindow()) {
            StandInAd.post(() -> listener.onAdShow(this));
        } else {
            StandInAd.onAttach(container, () -> listener.onAdShow(this));
        }
    }
}
