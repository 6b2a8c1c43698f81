/*
 * An install button for an ad that, on click, first registers the ad item for download and then
 * reports a button click with the touch position, store parameters and clicked area. mListener,
 * mAdItemData and the coordinates are fields of AdInstallView. Both steps sit behind the same
 * listener check, so an install view without a listener starts no download.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import app.security.crypto.strings.decoder.SecondaryStringDecoder;
import app.security.crypto.strings.decoder.StringDecoder;

public class BtnAdInstallView extends AdInstallView implements S9View {
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;

    public BtnAdInstallView(Context context) {
        super(context);
        this.primaryText = SecondaryStringDecoder.decode(new byte[] {  }, 108);
        this.secondaryText = StringDecoder.decode(new byte[] { -36 }, 232);
        this.tertiaryText = SecondaryStringDecoder.decode(new byte[] {  }, 200);
    }

    @Override
    public void onClick(View view) {
        if (this.mListener != null) {
            // The download is registered before the click record is built, so it happens even if
            // building the record fails.
            addDownload(this.mAdItemData);
            Analysis analysis = new Analysis();
            try {
                // Built the same way as in the other button views: button flag true, speed and
                // angle -1.0, and NativeManager supplying the jump parameters and area. Throwable
                // is caught, so errors as well as exceptions fall back to the empty record.
                analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, true, Constants.TriggerAction.CLICK).setSpeed(-1.0d).setAngle(-1.0d).setStoreParam(NativeManager.from().handlerJump(view)).setArea(NativeManager.from().getArea(view));
            } catch (Throwable e) {
            }
            // Always called once the listener check has passed.
            this.mListener.onClick(view, analysis);
        }
    }

    public BtnAdInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.primaryText = SecondaryStringDecoder.decode(new byte[] {  }, 14);
        this.secondaryText = StringDecoder.decode(new byte[] { -115 }, 185);
        this.tertiaryText = SecondaryStringDecoder.decode(new byte[] {  }, 166);
    }

    public BtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.primaryText = SecondaryStringDecoder.decode(new byte[] {  }, 174);
        this.secondaryText = SecondaryStringDecoder.decode(new byte[] {  }, 70);
        this.tertiaryText = StringDecoder.decode(new byte[] { 100 }, 81);
    }
}
