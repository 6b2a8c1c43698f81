/*
 * Shows a centered, full-width dialog-style activity that closes only through its two clickable
 * views, since touches are not consumed and the back key is ignored.
 */
package com.lorvavik;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jh.bjhcr.vivo.R;

import app.ui.splash.DisplayConfig;

public class AuthDialogActivity extends FragmentActivity implements View.OnClickListener {
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both views finish the activity; clicks on any other id are ignored.
        if (v.getId() == R.id.un8 || v.getId() == R.id.evi) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
    }
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate on every API level except 26, using the
        // value from the shared display configuration.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(DisplayConfig.getInstance().getIconMode());
        }
        DisplayConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mm_auth_dialog);
        findViewById(R.id.un8).setOnClickListener(this);
        findViewById(R.id.evi).setOnClickListener(this);
        // Width matches the screen and height wraps the content, so the layout appears as a band
        // centered vertically.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }
}
