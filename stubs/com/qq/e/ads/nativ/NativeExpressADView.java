// Stand-in for the GDT (Tencent) ad SDK: an express ad's view; render fills it with the plain ad, which reports exposure on attach, click on tap and close on its close mark.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.util.StandInAd;

public class NativeExpressADView extends FrameLayout {

    private final String posId;
    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onADClicked(this);
            }
        });
    }

    public void render() {
        removeAllViews();
        StandInAd.fill(this, posId, v -> {
            if (listener != null) {
                listener.onADClosed(this);
            }
        });
        StandInAd.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && getChildCount() > 0) {
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
