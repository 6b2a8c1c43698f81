/*
 * An activity shown as a centered dialog that closes only when the confirm button is tapped.
 * onCreate applies orientation and fullscreen settings from DisplayConfig before calling
 * super.onCreate, then inflates the layout and resizes the window. Back presses and touches are
 * swallowed.
 */
package com.auth;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jh.bjhcr.vivo.R;

import app.ui.splash.DisplayConfig;

public class VivoAuthDialog extends FragmentActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vivo_auth_confirm) {
            finish();
        }
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is skipped on API 26 only. The value comes from DisplayConfig as a plain
        // int, so lint's constant check is suppressed.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(DisplayConfig.getInstance().getIconMode());
        }
        DisplayConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vo_auth_dialog);
        findViewById(R.id.vivo_auth_confirm).setOnClickListener(this);
        // -1 is MATCH_PARENT width, -2 is WRAP_CONTENT height, and gravity 17 is CENTER.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(17);
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored; the dialog closes only via the confirm button
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false marks every touch on the activity as unhandled.
        return false;
    }
}
