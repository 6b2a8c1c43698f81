/*
 * Install button whose tap, when a listener is attached, records the ad item as a download and
 * passes the click to the listener with an Analysis. The Analysis comes from the touch coordinates
 * kept by AdInstallView. Angle and speed are set to -1 and the button click area flag to 1. The
 * area and store parameters are taken from NativeManager for the clicked view. Each constructor
 * forwards to the matching AdInstallView constructor and then fills three text fields from
 * StringDecoder and StringCipher calls.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import app.security.crypto.strings.codec.StringCipher;
import app.security.crypto.strings.codec.StringDecoder;

public class EndingCardBtnAdInstallView extends AdInstallView implements S4View {
    private String titleText;
    private String stateText;
    private String sourceText;

    @Override
    public void onClick(View view) {
        // Without a listener the click does nothing: no download is added and no Analysis is
        // built.
        if (this.mListener != null) {
            addDownload(this.mAdItemData);
            Analysis analysis = new Analysis();
            // If any step of building the Analysis throws, the throwable is swallowed and the
            // listener still gets the plain Analysis created above, so the click is still
            // reported.
            try {
                // This is the only view here that passes true to defaultInit; the other click
                // handlers in the document pass false.
                analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, true, Constants.TriggerAction.CLICK).setAngle(-1.0d).setSpeed(-1.0d).setBtnClickArea(1).setArea(NativeManager.from().getArea(view)).setStoreParam(NativeManager.from().handlerJump(view));
            } catch (Throwable unused) {
            }
            this.mListener.onClick(view, analysis);
        }
    }

    public EndingCardBtnAdInstallView(Context context) {
        super(context);
        // The text fields are assigned after super returns, so any code run by the AdInstallView
        // constructor sees them as null.
        this.titleText = StringDecoder.decode(new byte[]{97}, 80);
        this.stateText = StringCipher.decrypt(new byte[0], 169);
        this.sourceText = StringDecoder.decode(new byte[]{25}, 42);
    }

    public EndingCardBtnAdInstallView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.titleText = StringDecoder.decode(new byte[]{92}, 109);
        this.stateText = StringCipher.decrypt(new byte[0], 209);
        this.sourceText = StringCipher.decrypt(new byte[0], 24);
    }

    public EndingCardBtnAdInstallView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.titleText = StringDecoder.decode(new byte[]{-77}, 130);
        this.stateText = StringCipher.decrypt(new byte[0], 156);
        this.sourceText = StringDecoder.decode(new byte[]{57}, 10);
    }
}
