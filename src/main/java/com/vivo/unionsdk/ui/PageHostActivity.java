package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.unionsdk.sign.WebPageActivity;

import java.util.HashMap;
import java.util.Map;

/** The Activity that hosts the SDK's pages (the web login and pay page) opened through JumpUtils. */
public class PageHostActivity extends Activity {
    public static final String EXTRA_TARGET = "unionsdk.target";
    public static final String EXTRA_PACKAGE = "unionsdk.package";
    public static final String EXTRA_PARAMS = "unionsdk.params";
    private BaseActivityPage page;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_PARAMS);
        page = new WebPageActivity(this, params == null ? new HashMap<String, String>() : params);
        page.onCreate();
    }

    public BaseActivityPage getPage() {
        return page;
    }

    @Override
    public void onBackPressed() {
        if (!page.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        page.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        page.onDestroy();
        super.onDestroy();
    }
}
