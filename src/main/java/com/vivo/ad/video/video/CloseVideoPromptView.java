package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The prompt over a reward video that ends early: a centred line on a dark band.
 */
public class CloseVideoPromptView extends TextView {

    public CloseVideoPromptView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.argb(0x99, 0, 0, 0));
    }
}
