/*
 * A plain FrameLayout marked with S9View, the interface the button views here also implement. It
 * adds no click or touch handling of its own, so clicks on it follow FrameLayout's default
 * behaviour. Each of the three constructors calls the matching FrameLayout constructor and then
 * fills the three private text fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.security.crypto.strings.decoder.SecondaryStringDecoder;
import app.security.crypto.strings.decoder.StringDecoder;

public class BtnFrameLayout extends FrameLayout implements S9View {
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;

    /**
     * Used when the layout is created in code. Layout inflation uses the attribute-based
     * constructors below.
     */
    public BtnFrameLayout(@NonNull Context context) {
        super(context);
        this.primaryText = StringDecoder.decode(new byte[] { -33 }, 237);
        this.secondaryText = StringDecoder.decode(new byte[] { 30 }, 42);
        this.tertiaryText = StringDecoder.decode(new byte[] { -82 }, 155);
    }

    public BtnFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.primaryText = SecondaryStringDecoder.decode(new byte[] {  }, 108);
        this.secondaryText = StringDecoder.decode(new byte[] { 15 }, 59);
        this.tertiaryText = SecondaryStringDecoder.decode(new byte[] {  }, 185);
    }

    /**
     * defStyleAttr is passed straight to FrameLayout, where 0 means no default style attribute.
     */
    public BtnFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.primaryText = StringDecoder.decode(new byte[] { 92 }, 110);
        this.secondaryText = StringDecoder.decode(new byte[] { 124 }, 72);
        this.tertiaryText = StringDecoder.decode(new byte[] { 37 }, 16);
    }
}
