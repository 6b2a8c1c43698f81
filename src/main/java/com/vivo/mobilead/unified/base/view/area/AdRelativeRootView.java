package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RelativeRootView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

/**
 * A RelativeRootView that reports clicks as a click-tagged Analysis built from its inherited touch
 * coordinates, with setNative given the clicked view. Unlike the layouts that go through
 * NativeManager, nothing here catches an exception thrown while building the record.
 */
public class AdRelativeRootView extends RelativeRootView implements S8View {

    private String primaryText = StringDecoder2.decode(new byte[]{}, 145);
    private String secondaryText = StringDecoder2.decode(new byte[]{}, 215);

    private String tertiaryText = StringDecoder.decode(new byte[]{-54}, 255);


    public AdRelativeRootView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setNative(view);
        // When no listener is registered, the click is dropped.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
