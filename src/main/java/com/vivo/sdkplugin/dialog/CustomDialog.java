/*
 * Builds a dialog that stays open on outside touches, with a DialogLayout as its content, and
 * caches that layout's title, content and two button views so callers can set HTML text and button
 * labels. The constructor's order matters: hostContext must be set before createView uses it,
 * createView assigns contentLayout, and bindViews then reads it. The public pending flag is only
 * cleared here, by reset.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.security.crypto.strings.codec.StringDecoder;

public class CustomDialog extends Dialog {

    private TextView titleView;

    private TextView contentView;

    private TextView rightButton;

    private TextView leftButton;

    public boolean pending = false;

    public DialogLayout contentLayout;

    public Context hostContext;

    /**
     * The host context is stored first because createView builds the DialogLayout from it; if
     * bindViews ran before createView, contentLayout would still be null and all four text views
     * would stay unset.
     */
    public CustomDialog(Context host) {
        super(host);
        this.hostContext = host;
        setCanceledOnTouchOutside(false);
        createView();
        bindViews();
        clearBackground();
    }

    private void bindViews() {
        if (contentLayout != null) {
            this.titleView = contentLayout.getTitleTextView();
            this.contentView = contentLayout.getContentView();
            this.leftButton = contentLayout.getLeftButton();
            this.rightButton = contentLayout.getRightButton();
        }
    }

    /**
     * Makes a view looked up by its resource name transparent; failures are ignored.
     */
    private void clearBackground() {
        // getIdentifier is called with no type or package, so the decoded name must carry them.
        // Any exception here, such as no matching view, is swallowed and the dialog keeps its
        // default background.
        try {
            final int bgId = getContext().getResources()
                    .getIdentifier(StringDecoder.decode(new byte[]{}, 199), null, null);
            findViewById(bgId).setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }

    }

    /**
     * The null check covers a layout that returned no content view; the text is parsed as HTML
     * markup before display.
     */
    public void setContentHtml(String html) {
        if (contentView != null) {
            contentView.setText(Html.fromHtml(html));
        }
    }

    /**
     * Unlike the HTML setters, this has no null check; the button is returned so callers can
     * configure it further.
     */
    public TextView setLeftButtonText(String text) {
        leftButton.setText(text);
        return leftButton;
    }

    public void createView() {
        // A transparent window background leaves only the DialogLayout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogLayout layout = new DialogLayout(hostContext);
        setContentView(layout, layout.getDefaultLayoutParams());
        contentLayout = layout;
    }

    /**
     * Only clears the flag; nothing in this class sets it to true.
     */
    public void reset() {
        pending = false;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getHostContext() {
        return hostContext;
    }

    public void setTitleHtml(String html) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(html));
        }
    }

    public TextView setRightButtonText(String text) {
        rightButton.setText(text);
        return rightButton;
    }
}
