/*
 * Pairs a VafContext with a dynamically built view so callers can fetch either one and later
 * release the view through destroy.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.mobilead.util.VOpenLog;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

/**
 *  动态渲染所需要的Info
 */

public class DynamicInfo {
    public static final String TAG = null;
    private VafContext mVafContext;
    private View mDynamicView;

    public DynamicInfo(VafContext vafContext, View dynamicView) {
        mVafContext = vafContext;
        mDynamicView = dynamicView;
    }
    
    /**
     * Only views that implement IContainer are torn down; other views are left alone. An Exception
     * thrown by IContainer.destroy is caught and logged as a warning with its message, so it does
     * not reach the caller.
     */
    public void destroy() {
        if (mDynamicView instanceof IContainer) {
            IContainer view = (IContainer) mDynamicView;
            try {
                view.destroy();
            } catch (Exception e) {
                VOpenLog.w(StringDecoder2.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 147) + e.getMessage());
            }
        }
    }

    public View getDynamicView() {
        return mDynamicView;
    }

    public VafContext getVafContext() {
        return mVafContext;
    }
}
