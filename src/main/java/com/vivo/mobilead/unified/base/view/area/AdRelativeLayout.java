/*
 * A RelativeLayout that declares S8View and otherwise supplies only the standard view
 * constructors.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class AdRelativeLayout extends RelativeLayout implements S8View {

    private String primaryText = StringDecoder2.decode(new byte[]{}, 102);
    private String secondaryText = StringDecoder2.decode(new byte[]{}, 216);

    private String tertiaryText = StringDecoder.decode(new byte[]{-80}, 133);


    /**
     * The shorter constructors chain down with null attributes and a defStyleAttr of 0, so super
     * is called in one place.
     */
    public AdRelativeLayout(Context context) {
        this(context, null);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
