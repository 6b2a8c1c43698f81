/*
 * A FrameLayout that declares S8View. Its own code only supplies the standard view constructors.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class AdFrameLayout extends FrameLayout implements S8View {

    private String primaryText = StringDecoder2.decode(new byte[]{}, 52);
    private String secondaryText = StringDecoder.decode(new byte[]{-120}, 187);

    private String tertiaryText = StringDecoder.decode(new byte[]{-56}, 253);


    /**
     * The one- and two-argument constructors pass null attributes and a defStyleAttr of 0 down to
     * the three-argument one, which alone calls super.
     */
    public AdFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
