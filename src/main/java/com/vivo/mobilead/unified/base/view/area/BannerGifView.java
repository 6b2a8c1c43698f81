/*
 * A GifView for banners that also implements S1View and reports taps as ad clicks. onClick builds
 * an Analysis from the inherited tap coordinates plus NativeManager's jump parameters and area for
 * the view, then passes it to mOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class BannerGifView extends GifView implements S1View {

    private String firstText = StringDecoder2.decode(new byte[]{}, 16);

    private String secondText = StringDecoder2.decode(new byte[]{}, 4);

    private String thirdText = StringDecoder.decode(new byte[]{93}, 105);
    /**
     * The loop count goes to GifView unchanged.
     */
    public BannerGifView(Context context, int loopCount) {
        super(context, loopCount);
    }

    @Override
    public void onClick(View v) {
        // Fallback kept when any step of the chain below throws.
        Analysis analysis = new Analysis();
        try {
            // Catching Throwable means errors as well as exceptions fall back to the empty
            // Analysis instead of stopping the click report.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false , Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Throwable e) {
        }

        // Delivery depends only on a listener having been set.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
