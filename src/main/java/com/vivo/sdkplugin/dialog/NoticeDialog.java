/*
 * Shows a blocking notice on top of an activity UI. onShow reads a message from the params map and
 * opens a MessageDialog with it. The dialog's only button ends the current process. The activity's
 * back key is logged and answered with true without calling the base method, and the dialog
 * ignores back presses.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseActivityUi;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class NoticeDialog extends BaseActivityUi {

    public NoticeDialog(Activity ctx, Map<String, String> params) {
        super(ctx, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 228));
    }

    @Override
    public void onShow() {
        super.onShow();

        // The value is null when the key is absent; MessageDialog swaps null or empty text for a
        // default.
        String message = params.get(StringDecoder2.decode(new byte[]{}, 58));
        new MessageDialog(activity, message).show();
    }

    @Override
    public boolean onBackKey() {
        LOG.d(StringDecoder2.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 173));
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int getType() {
        return 1;
    }

    //static 静态内部类
    public static class MessageDialog extends CustomDialog {
        public String message;

        public MessageDialog(Context c, String msg) {
            super(c);
            this.message = msg;
            // setupViews runs after message is assigned, so its empty check sees the text passed
            // in.
            setupViews();
        }

        @Override
        public void createView() {
            // A transparent window background leaves only DialogLayout's own drawing visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogLayout contentLayout = new DialogLayout(hostContext, DialogLayout.Style.DEFAULT);
            setContentView(contentLayout, contentLayout.getDefaultLayoutParams());
            this.contentLayout = contentLayout;
        }

        public void setupViews() {

            setTitleHtml(StringDecoder.decode(new byte[]{}, 120));

            if (TextUtils.isEmpty(message)) {
                message = StringDecoder.decode(new byte[]{}, 114);
            }

            setContentHtml(message);

            View contentView = getContentView();
            // Padding applies only when the content view is a TextView. The left side gets 16dp
            // converted to pixels (density 2.0 gives 32 px), and the other three sides become 0.
            if (contentView instanceof TextView) {
                float padding = 16;
                contentView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, hostContext.getResources().getDisplayMetrics()), 0, 0, 0);
            }

            setRightButtonText(StringDecoder2.decode(new byte[]{}, 192)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button ends the whole process instead of dismissing the dialog.
                    Helpers.killCurrentProcess();
                }
            });
        }

        /**
         * This empty override does not call super, so a back press leaves the dialog open.
         */
        @Override
        public void onBackPressed() {
        }
    }
}
