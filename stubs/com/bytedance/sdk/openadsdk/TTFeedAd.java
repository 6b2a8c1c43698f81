// Stand-in for the Pangle (TT) ad SDK: a feed ad, a large-image page ad naming its position; the stand-in serves no images, so its addresses resolve nowhere.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTFeedAd implements TTNativeAd {

    /** The large-image layout. */
    private static final int IMAGE_MODE_LARGE = 3;

    private final String codeId;

    TTFeedAd(String codeId) {
        this.codeId = codeId;
    }

    @Override
    public String getTitle() {
        return "TT ad " + codeId;
    }

    @Override
    public String getDescription() {
        return "A feed ad of position " + codeId;
    }

    @Override
    public TTImage getIcon() {
        return new TTImage("https://tt.stand-in.invalid/" + codeId + "/icon.png");
    }

    @Override
    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage("https://tt.stand-in.invalid/" + codeId + "/image.png"));
    }

    @Override
    public int getImageMode() {
        // The mode is fixed at large image here, while the real SDK reports each ad's own image
        // layout.
        return IMAGE_MODE_LARGE;
    }

    @Override
    public int getInteractionType() {
        return 3; // a landing page
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           final AdInteractionListener listener) {
        for (final View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        if (container.isAttachedToWindow()) {
            StandInAd.post(() -> listener.onAdShow(this));
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                container.removeOnAttachStateChangeListener(this);
                listener.onAdShow(TTFeedAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
