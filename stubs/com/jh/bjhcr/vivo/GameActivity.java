// Stand-in for the game engine's main activity (the engine is not in this repository): it shows a plain view
// and hands its lifecycle to the shell.
package com.jh.bjhcr.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import app.ads.core.AdInfo;
import app.ui.dialog.AppDialogs;
import app.ui.splash.DisplayConfig;

public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(DisplayConfig.getInstance().getIconMode());
        DisplayConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        TextView engineView = new TextView(this);
        engineView.setGravity(Gravity.CENTER);
        engineView.setText("Game engine view");
        setContentView(engineView);
    }

    // the back key asks whether to leave the game
    @Override
    public void onBackPressed() {
        AppDialogs.showExitDialog(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AdInfo.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdInfo.onActivityResult(this, requestCode, resultCode, data);
    }
}
