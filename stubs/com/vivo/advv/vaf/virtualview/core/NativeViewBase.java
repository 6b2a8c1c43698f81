// Stand-in for the VirtualView template engine's NativeViewBase (a template node drawn by an Android view); the engine is not in the repository.
package com.vivo.advv.vaf.virtualview.core;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * A template node whose content is an Android view, {@code __mNative}.
 */
public class NativeViewBase extends ViewBase {
    protected View __mNative;

    public NativeViewBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    @Override
    public View getNativeView() {
        return __mNative;
    }
}
