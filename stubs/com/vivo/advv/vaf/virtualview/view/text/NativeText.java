// Stand-in for the VirtualView template engine's text node; the engine is not in the repository.
package com.vivo.advv.vaf.virtualview.view.text;

import android.widget.TextView;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * A template node that shows a text (attribute {@code text}) in a plain TextView; {@code click2} marks a text
 * that takes taps of its own.
 */
public class NativeText extends NativeViewBase {
    private final int mTextId;
    private final int mClick2Id;
    private String mText;
    private boolean mClick2;

    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new TextView(context.forViewConstruction());
        mTextId = context.getStringLoader().getStringId("text", false);
        mClick2Id = context.getStringLoader().getStringId("click2", false);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        ((TextView) __mNative).setText(text);
    }

    public boolean isClick2() {
        return mClick2;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (key != mTextId) {
            return super.setAttribute(key, value);
        }
        if (Utils.isEL(value)) {
            mViewCache.put(this, key, value, 2);
        } else {
            setText(value);
        }
        return true;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        if (key == mClick2Id) {
            mClick2 = value != 0;
            return true;
        }
        return super.setAttribute(key, value);
    }
}
