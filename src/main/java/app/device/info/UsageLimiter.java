/*
 * Enforces spending caps on amounts passed in by callers. checkLimit reads a configuration switch
 * and refreshes the running total from the task callback when one is set. It then loads a band
 * value from preferences once, and either lets the amount through or shows a modal message with
 * the remaining allowance. recordUsage adds successful amounts to the in-memory total and to
 * persisted counters, after a month-change reset. loadPrefs must run before resetIfNewMonth,
 * addCount, recordUsage or getStoredCount, since all of them dereference sp.
 */
package app.device.info;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.ConfigStore;
import com.jh.bjhcr.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.security.crypto.StringDecoder;
import app.ads.sdk.common.StringDecoder2;
import app.task.AdSdkBridge;
import app.ui.splash.DisplayConfig;
import app.ads.core.ActivityHolder;
import app.util.DeviceInfo2;
import app.util.Logger;
import app.util.MainThreadExecutor;
import app.util.PrefsStore;

public class UsageLimiter {
    public SharedPreferences sp = null;
    /**
     * -1 means not yet loaded. checkLimit parses the value from preferences on its first call and
     * then reuses it.
     */
    public int limit = -1;
    /**
     * Running total, in the same units as the amounts given to checkLimit. It is divided by 100
     * only for display.
     */
    public int count = 0;

    /**
     * Returns true only when a message dialog was shown, meaning the amount statusCode is refused.
     * False lets it through.
     */
    public boolean checkLimit(int statusCode) {
        String code;
        code = ConfigStore.getString(StringDecoder.decode(new byte[]{}, 63));

        // When the configuration value is null or matches the off value, checking is skipped
        // unless the display config forces it on.
        if (code == null || code.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 249))) {
            if(!DisplayConfig.getInstance().isForceShow()){ // not force show
                return false;
            }
        }

        // When the callback is available, its total replaces the local count. Any failure leaves
        // count unchanged.
        try {
            if(AdSdkBridge.taskCallback != null)
            count = AdSdkBridge.taskCallback.getSaleAmount();
        }catch (Throwable ignored){}

        if(limit == -1) {
            String key;
            String d;
            // The key and default read depend on whether another preference is empty. The result
            // must parse as an integer, or parseInt throws.
            if (TextUtils.isEmpty(PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 68), ""))) {
                key = StringDecoder.decode(new byte[]{}, 194);
                d = StringDecoder.decode(new byte[]{}, 34);
            } else {
                key = StringDecoder2.decode(new byte[]{}, 123);
                d = StringDecoder2.decode(new byte[]{}, 239);
            }
            limit = Integer.parseInt(PrefsStore.getString(key, d));
        }

        String log = StringDecoder.decode(new byte[]{}, 5) + count + StringDecoder2.decode(new byte[]{}, 140) + limit;
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 155),log);
        String message;
        // Negative bands and bands below 8 always refuse, with a fixed message. Bands of 18 and
        // above always allow.
        if (limit < 0){
            message = StringDecoder2.decode(new byte[]{}, 61);
        }else if (limit < 8) {
            message = StringDecoder2.decode(new byte[]{}, 29);
        } else if (limit < 16  ) {
            // For bands 8 to 15, an amount is allowed only if it is at most 5000 and keeps the
            // total within 20000. Example: count 18000 and amount 3000 give 21000, so it is
            // refused, and the remaining 2000 is shown formatted from 20.0.
            if(statusCode <= 5000 && count+statusCode <= 20000){
                return false;
            }
            int amount = 20000 - count;
            // Clamped so that a total already above the cap shows zero rather than a negative
            // allowance.
            if(amount < 0){
                amount = 0;
            }
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, 179));
            float amountPp = ((float) amount)/100;
            String amountKK = decimalFormat.format(amountPp);

            message = StringDecoder.decode(new byte[]{}, 138) + amountKK + StringDecoder.decode(new byte[]{}, 149);
        } else if (limit < 18) {
            // For bands 16 and 17 the same check applies, with caps of 10000 per amount and 40000
            // in total.
            if(statusCode <= 10000 && count+statusCode <= 40000){
                return false;
            }
            int amount = 40000 - count;
            if(amount < 0){
                amount = 0;
            }
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, 63));
            float amountPp = ((float) amount)/100;
            String amountKK = decimalFormat.format(amountPp);

            message = StringDecoder.decode(new byte[]{}, 244) + amountKK + StringDecoder2.decode(new byte[]{}, 110);
        } else {
            return false;
        }
        showDialog(message);
        return true;
    }

    /**
     * Only the month field is compared, so the same month in another year does not reset. With no
     * stored timestamp, the default is the current time, so nothing resets.
     */
    public void resetIfNewMonth() {
        Calendar now = Calendar.getInstance();
        long now_ts = System.currentTimeMillis();
        now.setTimeInMillis(now_ts);
        int month = now.get(Calendar.MONTH);

        now.setTimeInMillis(sp.getLong(StringDecoder2.decode(new byte[]{}, 30), now_ts));
        if (month != now.get(Calendar.MONTH)) {
            // Clears one persisted counter and the in-memory total. The other persisted counters
            // are left as they are.
            sp.edit().putInt(StringDecoder.decode(new byte[]{}, 10), 0).apply();
            count = 0;
        }
    }

    public final void showDialog(final String message) {
        MainThreadExecutor.runOnMainThread(new Runnable() {
            @SuppressLint("InflateParams")
            @Override
            public void run() {
                // The dialog is built on ActivityHolder's current context, so a current activity
                // must exist when this runs on the main thread.
                final Dialog dialog = new Dialog(ActivityHolder.getCurrent().getContext(),
                        R.style.i2d);
                dialog.setCancelable(true);
                // Back can dismiss the dialog, but a tap outside it cannot.
                dialog.setCanceledOnTouchOutside(false);

                Window wm = dialog.getWindow();
                if (wm != null) {
                    wm.setBackgroundDrawable(null);
                    WindowManager.LayoutParams layoutParams = wm.getAttributes();
                    if (layoutParams != null) {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.gravity = Gravity.CENTER;
                    }
                    wm.setAttributes(layoutParams);
                }

                LinearLayout confirm_dialog;
                confirm_dialog = (LinearLayout) LayoutInflater.from(ActivityHolder.getCurrent().getContext())
                        .inflate(R.layout.nu9, null);
                TextView contentTxt = confirm_dialog.findViewById(R.id.tv_content);
                TextView confirmBtn = confirm_dialog.findViewById(R.id.tv_OK);
                int displayWidth = DeviceInfo2.getInstance(ActivityHolder.getCurrent().getContext()).getScreenWidth();

                // The content width is four fifths of the screen width. For example, a width of
                // 1080 pixels gives 864.
                dialog.setContentView(confirm_dialog, new LinearLayout.LayoutParams(displayWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });


                contentTxt.setText(message);
                dialog.show();
            }
        });
    }

    public int getCount() {
        return count;
    }

    /**
     * Adds value to the in-memory total, then writes two persisted counters. Each is computed by
     * adding value to a current reading.
     */
    public void addCount(int value) {
        count += value;

        sp.edit().putInt(StringDecoder2.decode(new byte[]{}, 166), getCount() + value).apply();
        sp.edit().putInt(StringDecoder.decode(new byte[]{}, 36), getStoredCount() + value).apply();
    }

    /**
     * Only result code 0 counts, and the amount recorded is the params' status. After the callback
     * records the sale, its total overrides the local count.
     */
    public void recordUsage(PayParams params) {
        resetIfNewMonth();
        if(params.getResultCode() == 0){ // success
            addCount(params.getStatus());
            // Stores the time of this successful payment.
            sp.edit().putLong(StringDecoder.decode(new byte[]{}, 35), System.currentTimeMillis()).apply();
            try {
                if(AdSdkBridge.taskCallback != null) {
                    AdSdkBridge.taskCallback.recordSale(params.getStatus());
                    count = AdSdkBridge.taskCallback.getSaleAmount();
                }
            }catch (Throwable ignored){}
        }
    }

    public int getStoredCount() {
        return sp.getInt(StringDecoder2.decode(new byte[]{}, 155), 0);
    }

    /**
     * Opens a private preferences file with the given name, restores count from it, and applies
     * the monthly reset. Call it before any other method that uses sp.
     */
    public void loadPrefs(String prefName) {
        sp = AdItem.getInstance().getApplication().getApplicationContext()
                .getSharedPreferences(prefName, Context.MODE_PRIVATE);
        count = sp.getInt(StringDecoder2.decode(new byte[]{}, 59), 0);
        resetIfNewMonth();
    }
}
