package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

/**
 * A page of the SDK (the web page, the pay-to-verify and notice pages), shown inside {@link PageHostActivity}, which
 * hands it its lifecycle: create, resume, show (once, on the first resume), pause, the back key and destroy.
 */
public abstract class BaseActivityUi {
    protected Activity activity;
    protected Map<String, String> params;

    public BaseActivityUi(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void close() {
        finish();
    }

    public void finish() {
        activity.finish();
    }

    public void onCreate() {
        setPortrait();
    }

    public void onResume() {
    }

    public void onShow() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** True when the page handled the back key itself. */
    public boolean onBackKey() {
        return onBackPressed();
    }

    public boolean onBackPressed() {
        return false;
    }

    // 1 for a page that shows itself as a dialog
    public int getType() {
        return 0;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
    }

    public void setPortrait() {
    }
}
