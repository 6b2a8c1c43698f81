package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

/** A page of the SDK, shown inside {@link PageHostActivity}, which hands it its lifecycle. */
public abstract class BaseActivityPage {
    protected Activity activity;
    protected Map<String, String> params;

    public BaseActivityPage(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void close() {
        activity.finish();
    }

    public void onCreate() {
        setPortrait();
    }

    public void onDestroy() {
    }

    /** True when the page handled the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
    }

    public void setPortrait() {
    }
}
