/*
 * A FiveElementLinearLayoutView for banners that also implements S1View and reports taps as ad
 * clicks. onClick builds an Analysis from the inherited tap coordinates and fills in the view's
 * details through setNative, not through NativeManager, then passes it to
 * mOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.security.crypto.strings.decoder.StringDecoder2;

public class BannerFiveElementLinearLayoutView extends FiveElementLinearLayoutView implements S1View {

    private String firstText = StringDecoder2.decode(new byte[]{}, 167);
    private String secondText = StringDecoder2.decode(new byte[]{}, 217);
    private String thirdText = StringDecoder2.decode(new byte[]{}, 226);

    public BannerFiveElementLinearLayoutView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {

        // No try/catch here, so an exception from defaultInit or setNative escapes onClick and the
        // listener is not called.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false , Constants.TriggerAction.CLICK).setNative(v);

        // Without a listener the Analysis is built and then dropped.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
