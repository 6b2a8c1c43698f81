/*
 * A deploy-hot ad view that turns a click into a button-click record with the touch position, jump
 * parameters and clicked area, then passes it to the inherited widget listener. The one- and
 * two-argument constructors chain to the three-argument one with null attributes and style 0, so
 * the text fields set at declaration are filled once whichever constructor is used.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.DeployHotView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.security.crypto.strings.decoder.SecondaryStringDecoder;
import app.security.crypto.strings.decoder.StringDecoder;

public class BtnDeployHotView extends DeployHotView implements S9View {
    private String primaryText = StringDecoder.decode(new byte[] { -93 }, 145);
    private String secondaryText = SecondaryStringDecoder.decode(new byte[] {  }, 182);
    private String tertiaryText = StringDecoder.decode(new byte[] { 124 }, 73);

    public BtnDeployHotView(Context context) {
        this(context, null);
    }

    public BtnDeployHotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BtnDeployHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        Analysis analysis = new Analysis();
        try {
            // Only Exception is caught here, so an Error thrown from NativeManager leaves onClick
            // and the listener is not called.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(view)).setArea(NativeManager.from().getArea(view));
        } catch (Exception e) {
        }
        // Reached with the empty Analysis if the chain above threw an exception.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
