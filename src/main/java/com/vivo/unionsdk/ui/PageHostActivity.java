package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.sdkplugin.dialog.PayConfirmDialog;
import com.vivo.unionsdk.sign.WebPageActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The Activity that hosts the SDK's pages opened through JumpUtils: the page that the jump asks for by the page type
 * among its parameters (1002 the pay-to-verify page, unless the web page's 1001 is there too; the web login and pay page
 * otherwise).
 */
public class PageHostActivity extends Activity {
    public static final String EXTRA_TARGET = "unionsdk.target";
    public static final String EXTRA_PACKAGE = "unionsdk.package";
    public static final String EXTRA_PARAMS = "unionsdk.params";
    private static final String PAGE_WEB = String.valueOf(1001);
    private static final String PAGE_PAY_TO_VERIFY = String.valueOf(1002);
    private BaseActivityUi page;
    private boolean shown;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_PARAMS);
        if (params == null) {
            params = new HashMap<>();
        }
        // the jumps name the page type under keys of their own, so the host looks for the type among the values; a
        // web page jump names its type, so another of its values (a request code) that reads 1002 doesn't count
        page = params.containsValue(PAGE_PAY_TO_VERIFY) && !params.containsValue(PAGE_WEB) ? new PayConfirmDialog(this, params) : new WebPageActivity(this, params);
        page.onCreate();
    }

    public BaseActivityUi getPage() {
        return page;
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onResume();
        if (!shown) {
            shown = true;
            page.onShow();
        }
    }

    @Override
    protected void onPause() {
        page.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (!page.onBackKey()) {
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
