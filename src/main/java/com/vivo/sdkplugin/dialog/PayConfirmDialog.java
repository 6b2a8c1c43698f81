/*
 * Runs a payment-confirmation step inside an activity UI. onShow picks a HelpDialog or a
 * PayButtonDialog from a params value; any other value finishes the UI and reports failure 107 to
 * Authenticator. Each dialog sends button events to PayReporter and ends by notifying
 * Authenticator of success or a failure code. Cancelling a dialog finishes the UI through the
 * listener set in onShow. PayButtonDialog's confirm button builds an OrderRequest from
 * Authenticator's params and binds it through VivoUnionManager. It then hands the returned
 * VivoPayInfo to the proxy client's payV2 and turns the result code into a notification.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callback.OrderCallback;
import com.vivo.sdkplugin.order.OrderRequest;
import com.vivo.unionsdk.account.Authenticator;
import com.vivo.unionsdk.account.VivoUnionManager;
import com.vivo.unionsdk.client.load.SdkManager;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.ui.BaseActivityUi;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class PayConfirmDialog extends BaseActivityUi {
    /**
     * Stays null until onShow picks a dialog, and stays null for an unsupported type, so onResume
     * and onShow skip it then.
     */
    private CustomDialog dialog;

    public PayConfirmDialog(Activity ctx, Map<String, String> params) {
        super(ctx, params);
    }

    /**
     * Wraps the single action in the String array that reportParams takes.
     */
    public static void reportEvent(Context ctx, String name, String action) {
        PayReporter.reportParams(ctx, name, new String[]{action});
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecoder.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 96));
        // Once a dialog exists, it is reset on every resume, for example after HelpDialog has
        // opened a browser.
        if (dialog != null) {
            dialog.reset();
        }

        // When this params value matches, the UI finishes and reports failure 102 on resume,
        // whether or not a dialog is showing.
        if (TextUtils.equals(params.get(StringDecoder.decode(new byte[]{}, 115)), StringDecoder2.decode(new byte[]{}, 48))) {
            finish();
            Authenticator.getInstance().notifyFailed(102);
        }
    }

    @Override
    public void onShow() {
        super.onShow();

        String parent = params.get(StringDecoder.decode(new byte[]{}, 255));

        LOG.d(StringDecoder2.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 42) + parent);

        // string switch: each case is guarded by its hash code
        String type = String.valueOf(parent);
        // String.valueOf turns a missing value into "null", whose hash is neither 49 nor 50, so it
        // reaches the unsupported branch instead of throwing.
        int hashCode = type.hashCode();
        // Equal hashes do not prove equal strings, so equals confirms each case.
        if (hashCode == 49 && type.equals(StringDecoder.decode(new byte[]{}, 1))) {
            PayReporter.reportParams(activity, StringDecoder2.decode(new byte[]{}, 6), new String[0]);
            dialog = new HelpDialog(activity);
        } else if (hashCode == 50 && type.equals(StringDecoder.decode(new byte[]{}, 212))) {
            PayReporter.reportParams(activity, StringDecoder.decode(new byte[]{}, 171), new String[0]);
            dialog = new PayButtonDialog(activity);
        } else {
            // Unsupport
            finish();
            Authenticator.getInstance().notifyFailed(107);
        }

        if (dialog != null) {
            // Any cancel() on the dialog (a button, back, or the end of payment) finishes this
            // activity UI.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean onBackKey() {
        LOG.d(StringDecoder2.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 42));
        // Unlike NoticeDialog, back handling here is left to the base class.
        return super.onBackKey();
    }

    @Override
    public int getType() {
        return 1;
    }

    public static class PayButtonDialog extends CustomDialog {

        public PayButtonDialog(Context c) {
            super(c);
            setupViews();
        }

        public void setupViews() {

            setTitleHtml(StringDecoder2.decode(new byte[]{}, 238));

            setContentHtml(StringDecoder2.decode(new byte[]{}, 31));

            setRightButtonText(StringDecoder.decode(new byte[]{}, 60)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 115));
                    // dismiss(), unlike cancel(), does not fire the OnCancelListener, so the UI
                    // stays open until the payment callbacks call cancel.
                    dismiss();

                    OrderRequest payInfo = new OrderRequest();
                    // Order parameters come from Authenticator's shared params, not from this UI's
                    // own map.
                    Map<String, String> payParams = Authenticator.getInstance().getParams();
                    payInfo.setParams(payParams);

                    VivoUnionManager.getInstance().bindOrderHandler(payInfo, new OrderCallback() {
                        @Override
                        public void onOrderResult(VivoPayInfo pay) {
                            // No order info means failure 105, and cancel then finishes the UI.
                            if (pay == null) {
                                Authenticator.getInstance().notifyFailed(105);
                                PayButtonDialog.this.cancel();
                                return;
                            }
                            // The cast holds because onShow builds this dialog with the activity
                            // as its context.
                            Activity activity = (Activity) PayButtonDialog.this.getHostContext();
                            LOG.d(StringDecoder2.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 34));
                            SdkManager.getInstance().getProxyClient().payV2(activity, pay, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int resCode, OrderResultInfo result) {
                                    // 0 counts as success; any other result code is passed on
                                    // unchanged as the failure code.
                                    if (resCode == 0) {
                                        Authenticator.getInstance().notifyVerified();
                                    } else {
                                        Authenticator.getInstance().notifyFailed(resCode);
                                    }
                                    // Cancelling in both outcomes finishes the UI through the
                                    // listener from onShow.
                                    PayButtonDialog.this.cancel();
                                }
                            });
                        }
                    }, getContext().getPackageName());
                }
            });

            setLeftButtonText(
                    StringDecoder.decode(new byte[]{}, 49)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 134));
                    cancel();
                    // The left button and back press both report failure 106.
                    Authenticator.getInstance().notifyFailed(106);
                }
            });

            LOG.d(StringDecoder.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 226));
        }

        @Override
        public void onBackPressed() {
            // After the base back handling, a back event is reported along with the same failure
            // 106 as the left button.
            super.onBackPressed();

            reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 11));
            Authenticator.getInstance().notifyFailed(106);
        }
    }

    public static class HelpDialog extends CustomDialog {

        public HelpDialog(Context c) {
            super(c);
            setupViews();
        }

        public void setupViews() {

            setTitleHtml(StringDecoder.decode(new byte[]{}, 89));

            setContentHtml(StringDecoder.decode(new byte[]{}, 252));

            setRightButtonText(StringDecoder.decode(new byte[]{}, 135)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pending blocks repeated taps from opening the browser more than once; it is
                    // set to true here and never cleared in this class.
                    if (pending) {
                        return;
                    }
                    pending = true;

                    reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 87));
                    Activity activity = (Activity) getHostContext();
                    Helpers.openByBrowser(activity, StringDecoder2.decode(new byte[]{}, 115));
                }
            });

            setLeftButtonText(StringDecoder2.decode(new byte[]{}, 36)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 3));
                    // The left button and a back press both report failure 101.
                    Authenticator.getInstance().notifyFailed(101);
                    cancel();
                }
            });

            LOG.d(StringDecoder2.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 130));
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();

            reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 90));
            Authenticator.getInstance().notifyFailed(101);
        }
    }
}
