/*
 * An AdInstallView button for banners that also implements S2View. When tapped it starts the
 * download for the ad item it holds and reports the click. onClick acts only when mListener is
 * set: it calls addDownload with mAdItemData, then builds an Analysis that marks the button area
 * as 1 and adds NativeManager's area and jump parameters. The two shorter constructors chain into
 * the three-argument one, so every creation path ends in the same superclass call.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class BannerBtnAdInstallView extends AdInstallView implements S2View {

    private String firstText = StringDecoder2.decode(new byte[]{}, 25);
    private String secondText = StringDecoder.decode(new byte[]{-43}, 225);
    private String thirdText = StringDecoder.decode(new byte[]{-124}, 177);

    /**
     * Chains with null attributes, which then reach the default style 0.
     */
    public BannerBtnAdInstallView(Context context) {
        this(context, null);
    }

    public BannerBtnAdInstallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerBtnAdInstallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(View v) {

        // With no listener set, a tap does nothing at all, not even start the download.
        if (mListener != null) {

            // The download is queued before the Analysis is built, so it still happens even if
            // building the Analysis fails.
            addDownload(mAdItemData);

            Analysis analysis = new Analysis();
            try {
                // Catching Throwable means errors as well as exceptions leave the empty Analysis
                // in place instead of stopping the click report.
                analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                        .setBtnClickArea(1)
                        .setSpeed(-1.0)
                        .setSpeed(-1.0)
                        .setArea(NativeManager.from().getArea(v))
                        .setStoreParam(NativeManager.from().handlerJump(v));
            } catch (Throwable e) {
            }

            // The listener gets the full Analysis, or the empty fallback if building it failed.
            mListener.onClick(v, analysis);
        }
    }

}
