// Stand-in for the GDT (Tencent) ad SDK: the loader of self-rendered native ads; each answers on the main thread with large-image ads naming the position.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeUnifiedAD {

    public interface NativeADUnifiedListener {
        void onADLoaded(List<NativeUnifiedADData> ads);

        void onNoAD(AdError error);
    }

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this(context, posId, listener, null);
    }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Makes max(1, count) ads with no request, so a count of 0 still gives one; the real SDK
     * fetches ads from its server.
     */
    public void loadData(final int count) {
        StandInAd.post(() -> {
            if (StandInAd.invalid(posId)) {
                listener.onNoAD(new AdError(StandInAd.ERROR_NO_POSITION, "no position"));
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new ImageAd(posId));
            }
            listener.onADLoaded(ads);
        });
    }

    /** A one-image page ad; the stand-in serves no images, so its addresses resolve nowhere. */
    private static final class ImageAd implements NativeUnifiedADData {

        private final String posId;
        private NativeADEventListener eventListener;

        ImageAd(String posId) {
            this.posId = posId;
        }

        @Override
        public String getTitle() {
            return "GDT ad " + posId;
        }

        @Override
        public String getDesc() {
            return "A native ad of position " + posId;
        }

        @Override
        public String getIconUrl() {
            return "https://gdt.stand-in.invalid/" + posId + "/icon.png";
        }

        @Override
        public String getImgUrl() {
            return "https://gdt.stand-in.invalid/" + posId + "/image.png";
        }

        @Override
        public List<String> getImgList() {
            return Collections.emptyList();
        }

        @Override
        public boolean isAppAd() {
            return false;
        }

        @Override
        public int getAdPatternType() {
            return 1; // two images with text
        }

        @Override
        public int getPictureWidth() {
            return 1280;
        }

        @Override
        public int getPictureHeight() {
            return 720;
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        @Override
        public void bindAdToView(Context context, final ViewGroup container, FrameLayout.LayoutParams logoParams,
                                 List<View> clickViews) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
            Runnable exposed = () -> {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            };
            if (container.isAttachedToWindow()) {
                StandInAd.post(exposed);
                return;
            }
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    container.removeOnAttachStateChangeListener(this);
                    exposed.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
