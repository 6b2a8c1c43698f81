/*
 * CommonWebView subclass that holds three string key fields and adds no other behaviour. Each
 * constructor forwards its arguments unchanged to the matching CommonWebView constructor and
 * afterwards sets the fields from StringDecoder or StringCipher calls.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import app.security.crypto.strings.codec.StringCipher;
import app.security.crypto.strings.codec.StringDecoder;

public class H5CommonWebView extends CommonWebView implements S5View {
    private String urlKey;
    private String titleKey;
    private String pageKey;

    /**
     * The fields are set only after super has returned, so nothing run by the CommonWebView
     * constructor can read their values.
     */
    public H5CommonWebView(Context context) {
        super(context);
        this.urlKey = StringCipher.decrypt(new byte[0], 246);
        this.titleKey = StringCipher.decrypt(new byte[0], 229);
        this.pageKey = StringDecoder.decode(new byte[]{-95}, 148);
    }

    public H5CommonWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.urlKey = StringCipher.decrypt(new byte[0], 97);
        this.titleKey = StringCipher.decrypt(new byte[0], 136);
        this.pageKey = StringCipher.decrypt(new byte[0], 103);
    }

    /**
     * The int argument is passed through to CommonWebView unchanged, like the AttributeSet.
     */
    public H5CommonWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.urlKey = StringDecoder.decode(new byte[]{-43}, 231);
        this.titleKey = StringCipher.decrypt(new byte[0], 116);
        this.pageKey = StringCipher.decrypt(new byte[0], 24);
    }
}
