// Stand-in for the game engine's main activity (the engine is not in this repository): it shows a plain view
// and hands its lifecycle to the shell's delegate.
package com.jh.bjhcr.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.cache.bridge.LifecycleDelegate;
import app.ui.dialog.AppDialogs;
import app.ui.splash.DisplayConfig;

public class GameActivity extends Activity implements LifecycleOwner, com.qq.e.base.IInApp {
    private final LifecycleDelegate delegate = new LifecycleDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(DisplayConfig.getInstance().getIconMode());
        DisplayConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        TextView engineView = new TextView(this);
        engineView.setGravity(Gravity.CENTER);
        engineView.setText("Game engine view");
        setContentView(engineView);
        delegate.onCreate(savedInstanceState, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume(this);
    }

    @Override
    protected void onPause() {
        delegate.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        delegate.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    // the back key asks whether to leave the game
    @Override
    public void onBackPressed() {
        AppDialogs.showExitDialog(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        delegate.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        delegate.onFocusChanged(hasFocus);
    }

    @Override
    public Lifecycle getLifecycle() {
        return delegate.getLifecycle();
    }
}
