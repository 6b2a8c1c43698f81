/*
 * Shows a translucent notice window pinned to the top of the screen, with a message taken from the
 * launching Intent. It closes either from a button or from a touch outside the window. onCreate
 * sets the orientation, window flags and layout attributes before super.onCreate and
 * setContentView, then restyles the message view when the orientation is 0. It also writes a
 * boolean preference set to true. When the orientation is not 0, getStatusBarHeight supplies the
 * window's vertical offset.
 */
package com.selnedor;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jh.bjhcr.vivo.R;

import toast.DimenUtil;
import app.util.PreferenceUtil;
import app.util.Logger;
import app.ui.splash.DisplayConfig;
import app.security.crypto.DecryptionKt;
import app.security.crypto.strings.decode.StringDecoder;

public class NoticeActivity extends Activity {
    public TextView messageView;
    public String message;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int targetVersion = getApplicationInfo().targetSdkVersion;
        int orientation = DisplayConfig.getInstance().getIconMode();
        // Only an app targeting 28+ on API 26 or 27 skips this. For example, targetSdk 30 on API
        // 27 logs a warning instead.
        if (targetVersion < 28 || Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) {
            setRequestedOrientation(orientation);
        } else {
            // Requesting an orientation on a translucent activity fails on API 26-27 when targeting 28+
            Logger.logWarn(DecryptionKt.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 199));
        }
        // 32 is FLAG_NOT_TOUCH_MODAL, so touches outside pass to windows behind. 262144 is
        // FLAG_WATCH_OUTSIDE_TOUCH, which makes those touches reach onTouchEvent as
        // ACTION_OUTSIDE.
        getWindow().setFlags(32, 32);
        getWindow().setFlags(262144, 262144);
        Window dialogWindow = getWindow();
        View decorView = dialogWindow.getDecorView();
        // Zero decor padding lets the content touch the window edges.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attrParams = dialogWindow.getAttributes();
        attrParams.gravity = Gravity.TOP;
        attrParams.horizontalMargin = 0.0f;
        // Orientation 0 is landscape in ActivityInfo. There the window spans the full width at y
        // 0; otherwise y equals the status bar height, so the notice starts just below the bar.
        if (orientation == 0) {
            attrParams.width = -1;
            attrParams.verticalMargin = 0.0f;
        }
        attrParams.y = orientation == 0 ? 0 : getStatusBarHeight();
        dialogWindow.setAttributes(attrParams);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.osz);
        findViewById(R.id.wy6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeActivity.this.finish();
            }
        });
        // A missing extra leaves message null, and setText then shows empty text.
        this.message = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 52));
        this.messageView = (TextView) findViewById(R.id.xs5);
        if (orientation == 0) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 156));
            // Unit 2 is sp and gravity 3 is LEFT. The full-width params add 10dp side margins and
            // a 2dp top margin.
            this.messageView.setTextSize(2, 10.0f);
            this.messageView.setGravity(3);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            params.leftMargin = DimenUtil.dip2px(this, 10.0f);
            params.rightMargin = DimenUtil.dip2px(this, 10.0f);
            params.topMargin = DimenUtil.dip2px(this, 2.0f);
            this.messageView.setLayoutParams(params);
        }
        this.messageView.setText(this.message);
        PreferenceUtil.putBoolean(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 83), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the window close the notice
        if (4 != event.getAction()) {
            return super.onTouchEvent(event);
        }
        finish();
        return true;
    }

    public int getStatusBarHeight() {
        // A dimension is looked up by name at runtime. An identifier of 0 leaves the result at 0,
        // and any exception falls back to 30dp converted to pixels.
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier(DecryptionKt.decode(new byte[]{}, 170),
                    DecryptionKt.decode(new byte[]{}, 153),
                    DecryptionKt.decode(new byte[]{}, 204));
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
            return result;
        } catch (Exception e) {
            return DimenUtil.dip2px(this, 30.0f);
        }
    }
}
