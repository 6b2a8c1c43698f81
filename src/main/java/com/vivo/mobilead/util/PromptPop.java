/*
 * Builds a bottom-anchored, non-focusable popup that holds two centred text lines and, when
 * tapped, opens a given app. The constructor builds the views and the PopupWindow once. show()
 * stores the package, fills in the text, displays the popup and posts a delayed message, so the
 * Handler dismisses it after three seconds. A tap launches the stored package and then calls
 * cancel(), which dismisses the popup, clears pending messages and sets the handler field to null.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

/**
 * 布局样式
 * |<————> pop_margin [16]
 * |    ____________________
 * |   |      提示文字        |
 * |   |      打开文字        |
 * |   |___________________|
 * *                     pop_margin_bottom [45]
 */
public class PromptPop {

    /**
     * Auto-dismiss delay in milliseconds, passed to sendEmptyMessageDelayed in show().
     */
    private final static int DEFAULT_SHOW_TIME = 3 * 1000;

    private final static String POP_BG_COLOR = null;
    /**
     * The dimension constants below are in dp and are turned into pixels with DensityUtils.dip2px
     * before use.
     */
    private final static int POP_MARGIN = 16;
    private final static int POP_PADDING = 10;
    private final static int POP_MARGIN_BOTTOM = 45;
    private final static int POP_TOP = 4;

    private final static int POP_PROMPT_TEXT_SIZE = 14;
    private final static int POP_OPEN_TEXT_SIZE = 14;
    private final static String POP_PROMPT_TEXT_COLOR = null;
    private final static String POP_OPEN_TEXT_COLOR = null;

    private static final String PROMPT_TEXT = null;
    private static final String PROMPT_TEXT_2 = null;
    private static final String PROMPT_OPEN = null;

    private Activity mContext;
    private PopupWindow popupWindow;
    private LinearLayout mLlPop;
    private TextView mTvPopPrompt;
    private TextView mTvPopOpen;
    private String mAppPkg;

    // 延时消息到达后关闭弹窗
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Any message dismisses the popup, whatever its what value; show() only ever posts one
            // kind of message.
            popupWindow.dismiss();
            return false;
        }
    });

    public PromptPop(Activity context) {
        this.mContext = context;
        mLlPop = new LinearLayout(mContext);

        // Color.parseColor throws IllegalArgumentException if the decoded string is not a valid
        // colour, so the constructor would fail.
        mLlPop.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 36)));
        mLlPop.setOrientation(LinearLayout.VERTICAL);
        mLlPop.setGravity(Gravity.CENTER);
        // The same 10dp value is applied as padding on all four sides of the container.
        int padding = DensityUtils.dip2px(mContext, POP_PADDING);
        mLlPop.setPadding(padding, padding, padding, padding);

        mTvPopPrompt = new TextView(context);
        LinearLayout.LayoutParams promptlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTvPopPrompt.setLayoutParams(promptlp);
        mTvPopPrompt.setGravity(Gravity.CENTER);
        mTvPopPrompt.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 236)));
        mTvPopPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, POP_PROMPT_TEXT_SIZE);

        mTvPopOpen = new TextView(context);
        LinearLayout.LayoutParams openlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTvPopOpen.setTop(DensityUtils.dip2px(context, POP_TOP));
        mTvPopOpen.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 204)));
        mTvPopOpen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, POP_OPEN_TEXT_SIZE);
        mTvPopOpen.setGravity(Gravity.CENTER);
        mTvPopOpen.setLayoutParams(openlp);

        // The listener is on the whole container, so a tap on either text line opens the package
        // most recently passed to show().
        mLlPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(mAppPkg);
            }
        });

        mLlPop.addView(mTvPopPrompt);
        mLlPop.addView(mTvPopOpen);

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The popup width is the screen width minus a 16dp margin on each side; for example,
        // 1080px at density 3 gives 1080 - 2*48 = 984px.
        int x = dm.widthPixels - (DensityUtils.dip2px(mContext, POP_MARGIN) * 2);
        int y = LinearLayout.LayoutParams.WRAP_CONTENT;

        // The last argument is false, so the window is created non-focusable; the height wraps the
        // two text lines.
        popupWindow = new PopupWindow(mLlPop, x, y, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    private void startActivity(String pkgName) {
        // getLaunchIntentForPackage returns null when the package has no launchable activity;
        // nothing starts then, but the popup is still cancelled below.
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            mContext.startActivity(intent);
        }
        cancel();
    }

    public void cancel() {
        // After this, handler is null, so later code that uses it must check it first.
        popupWindow.dismiss();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void show(String apkgName, String appName) {
        mAppPkg = apkgName;

        // Removes a dismiss message left by an earlier show(), so an old timer cannot close this
        // new display early.
        handler.removeCallbacksAndMessages(null);

        // The prompt line is a decoded prefix, the app name, then a decoded suffix.
        mTvPopPrompt.setText(StringDecoder2.decode(new byte[]{}, 138) + appName + StringDecoder.decode(new byte[]{}, 174));
        mTvPopOpen.setText(StringDecoder2.decode(new byte[]{}, 45));
        // Anchored at bottom-centre with no horizontal offset and lifted 45dp above the bottom
        // edge.
        popupWindow.showAtLocation(mLlPop, Gravity.BOTTOM | Gravity.CENTER,
                0, DensityUtils.dip2px(mContext, POP_MARGIN_BOTTOM));
        handler.sendEmptyMessageDelayed(0, DEFAULT_SHOW_TIME);
    }
}
