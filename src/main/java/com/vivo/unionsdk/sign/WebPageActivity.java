/*
 * Hosts a web page in a full-screen WebView for an SDK screen, and lets that page's JavaScript
 * drive login, payment results, anti-addiction, cookies, history and closing through a bridge
 * object. onCreate must run first: it builds the layout, configures the WebView, reads the page
 * type and then loads the start URL, and the bridge is attached only if that URL's host passes the
 * trusted-host check. currentUrl is shared between the navigation callbacks, which update it, and
 * most bridge methods, which refuse to act unless it is trusted. When the screen is destroyed,
 * reportResult reports a cancelled login or a finished payment according to pageType.
 */
package com.vivo.unionsdk.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.Encoder;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.account.CookieSync;
import com.vivo.unionsdk.account.VivoUnionManager;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseActivityUi;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class WebPageActivity extends BaseActivityUi {

    public class JsBridge {
        @JavascriptInterface
        public void addAccountSecretParam(String secretParam) {
            try {
                // The check uses the URL the page last navigated to, not the start URL, so cookies
                // are refreshed only while a trusted page is showing.
                if (!isTrustedUrl(currentUrl)) return;
                WebCookieUtils.refreshCookies(WebPageActivity.this.activity, secretParam);
            } catch (Throwable t) {
                CrashReporter.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                final String TAG = StringDecoder.decode(new byte[]{}, 55);
                LOG.e(TAG, StringDecoder2.decode(new byte[]{}, 199));

                // The log line is written before the trust check, so it appears even when the call
                // is rejected.
                if (!isTrustedUrl(currentUrl)) return;
                WebCookieUtils.clearCookies();
            } catch (Throwable t) {
                CrashReporter.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void clearHistory(final int mode) {
            try {
                if (!isTrustedUrl(currentUrl)) return;
                // Mode 0 clears the history now. WebView methods must run on the UI thread, so the
                // call is posted to the view rather than made on this bridge thread.
                if (mode == 0) {
                    if (webView == null) return;
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.clearHistory();
                        }
                    });
                    return;
                }
                // Any other value clears the history on the next history update
                clearHistoryOnUpdate = true;
            } catch (Throwable t) {
                CrashReporter.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void close() {
            // Delegates to the activity's close with no URL check or error handling.
            WebPageActivity.this.close();
        }


        /**
         * 直接调接口，不用回调
         */
        @JavascriptInterface
        public void doAntiAddiction(String params, boolean isRealName) {
            final String TAG = StringDecoder2.decode(new byte[]{}, 70);
            LOG.i(TAG, StringDecoder2.decode(new byte[]{}, 144));

            try {
                if (!isTrustedUrl(currentUrl)) return;
                // Passes the application context rather than the activity, so the callee does not
                // keep a reference to this screen.
                com.vivo.sdkplugin.PluginStep.getInstance().doAntiAddiction(
                        WebPageActivity.this.activity.getApplicationContext(), params, isRealName);
            } catch (Throwable t) {
                CrashReporter.getInstance().report(t, true);
            }
        }


        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!isTrustedUrl(currentUrl)) return;
                // Ends the whole app process, not just this screen, so nothing after this call in
                // the page's flow can be relied on.
                Helpers.killCurrentProcess();
            } catch (Throwable t) {
                CrashReporter.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                // If the lookup throws, an empty string is returned, so the page always gets a
                // string back.
                return VivoUnionManager.getInstance().getSdkUid();
            } catch (Throwable t) {
                CrashReporter.getInstance().report(t, true);
                return "";
            }
        }

        @JavascriptInterface
        public void onPayResult(int i, String str, String str2) {
            try {
                if (!isTrustedUrl(currentUrl)) return;
                // Forwards the three page values unchanged. Their meaning is defined by
                // PayManager.
                PayManager.getInstance().onPayResult(i, str, str2);
            } catch (Throwable t) {
                CrashReporter.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String accountInfo) {
            try {
                if (!isTrustedUrl(currentUrl)) return;
                // Set before the async work so that, if onDestroy runs first, reportResult does
                // not also send the cancel event (code 1).
                loginHandled = true;
                final String cookie2 = WebCookieUtils.getCookie2(accountInfo);
                final PluginParams loginParams = WebCookieUtils.readOrderInfo(accountInfo);
                AccountManager.getInstance().setLoginInfo(loginParams);
                PluginRegistry.getInstance().register(WebPageActivity.this.activity.getPackageName(), loginParams, null);
                // On the UI thread: listeners get login event code 0 with the parsed params, order
                // config is read from the same account string, and the screen is closed last so
                // listeners are notified before teardown.
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountManager.getInstance().dispatchLoginEvent(0, loginParams, -1);
                        PayManager.getInstance().parseOrderConfig(accountInfo);
                        WebPageActivity.this.close();
                    }
                });
                // The cookie save runs on a worker thread independently of the UI task, and
                // nothing orders the two.
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        CookieSync.getInstance(WebPageActivity.this.activity).saveAccountCookie(loginParams, cookie2);
                    }
                });
            } catch (Throwable t) {
                CrashReporter.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int i) {
            try {
                if (!isTrustedUrl(currentUrl)) return;
                // Only value 1 logs out. Any other value is ignored.
                if (i != 1) return;
                // Calls the bridge's own clearAllCookie, which logs and checks trust again before
                // clearing.
                clearAllCookie();
                if (webView == null) return;
                // Device cookies are set again for url, the address built in loadPage, not for
                // currentUrl.
                WebCookieUtils.putDeviceCookies(WebPageActivity.this.activity, url);
            } catch (Throwable t) {
                CrashReporter.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void restartPay(String str, String str2) {
            try {
                // The trust check has its own try block so that a rejected call returns before
                // anything is logged.
                if (!isTrustedUrl(currentUrl)) return;
            } catch (Throwable t) {
                CrashReporter.getInstance().report(t, true);
                return;
            }

            final String TAG = StringDecoder2.decode(new byte[]{}, 67);
            try {
                LOG.d(TAG, StringDecoder.decode(new byte[]{}, 130) + str + StringDecoder2.decode(new byte[]{}, 196) + str2);
                // Resumes the pending payment with the host activity. The two page strings are
                // only logged.
                PayManager.getInstance().resumePay(WebPageActivity.this.activity);
            } catch (Throwable t) {
                CrashReporter.getInstance().report(t, true);
            }
        }

    }

    /**
     * Full-size error overlay. It is hidden until a main-frame load fails, and tapping the page
     * while it shows reloads.
     */
    private TextView hintView;
    /**
     * When true, pressing back with no web history left kills the process.
     */
    private boolean killProcessOnBack;
    /**
     * Becomes true once the page reports a login, which stops reportResult from dispatching a
     * cancel.
     */
    private boolean loginHandled;
    /**
     * -1 until set from params. reportResult treats 0 as a login page and 1 as a payment page, and
     * any other value reports nothing.
     */
    private int pageType;
    private ProgressBar progressBar;
    /**
     * One-shot flag: the next doUpdateVisitedHistory clears history and resets it.
     */
    private boolean clearHistoryOnUpdate;
    /**
     * Written on the UI thread and read on bridge threads, so it is volatile to make each write
     * visible.
     */
    private volatile String currentUrl;
    /**
     * The start URL with the extra parameter appended, kept for re-applying device cookies on
     * logout.
     */
    private String url;
    /**
     * Null before buildContentView and after onDestroy. Bridge and back handling check for null.
     */
    private WebView webView;

    public WebPageActivity(Activity activity, Map<String, String> map) {
        super(activity, map);
        this.pageType = -1;
        this.killProcessOnBack = false;
    }

    private void buildContentView() {
        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the keyboard opens instead of
        // hiding inputs.
        getWindow().setSoftInputMode(16);
        RelativeLayout relativeLayout = new RelativeLayout(this.activity);
        this.webView = new WebView(this.activity);
        relativeLayout.addView(this.webView, new RelativeLayout.LayoutParams(-1, -1));
        this.hintView = new TextView(this.activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // 13 is CENTER_IN_PARENT. The hint view is added after the WebView so it draws on top of
        // it.
        layoutParams.addRule(13);
        relativeLayout.addView(this.hintView, layoutParams);

        hintView.setText(StringDecoder.decode(new byte[]{}, 25));
        // -1 is opaque white, so the hint fully hides the failed page. 17 centers the text, and 8
        // (GONE) hides the view at start.
        this.hintView.setBackgroundColor(-1);
        this.hintView.setGravity(17);
        this.hintView.setVisibility(8);
        // Tapping the error hint hides it and reloads the page
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the hint is not VISIBLE (0), touches go to the page. While it is visible,
                // every touch is consumed, and only ACTION_UP (1) hides it and reloads.
                if (WebPageActivity.this.hintView.getVisibility() != 0) {
                    return false;
                }
                if (motionEvent.getAction() == 1) {
                    WebPageActivity.this.hintView.setVisibility(8);
                    if (WebPageActivity.this.webView != null) {
                        WebPageActivity.this.webView.reload();
                    }
                }
                return true;
            }
        });
        // 16842872 is android.R.attr.progressBarStyleHorizontal. The bar is 2dp tall, sits at the
        // top of the layout and is added last so it stays above the page.
        this.progressBar = new ProgressBar(this.activity, null, 16842872);
        relativeLayout.addView(this.progressBar, new RelativeLayout.LayoutParams(-1, DensityUtil.dip2px(this.activity, 2.0f)));
        // Replaces the host activity's content with this layout, which is why onCreate requests no
        // title (1) before this runs.
        this.activity.setContentView(relativeLayout);
    }

    private void configureWebView() {
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // setCacheMode is called again further down with 2 (LOAD_NO_CACHE), and the later call is
        // the one that takes effect.
        settings.setCacheMode(-1);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(StringDecoder.decode(new byte[]{}, 200));
        settings.setAppCachePath(this.activity.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(2);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        // Three interface names are removed before any bridge is added, so the page starts without
        // them.
        this.webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 36));
        this.webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 91));
        this.webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 193));
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
                // Clears history after the new entry is recorded, so the page just visited becomes
                // the only entry.
                if (WebPageActivity.this.clearHistoryOnUpdate && WebPageActivity.this.webView != null) {
                    WebPageActivity.this.clearHistoryOnUpdate = false;
                    WebPageActivity.this.webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                String message = StringDecoder.decode(new byte[]{}, 14) + url;
                LOG.d(StringDecoder.decode(new byte[]{}, 190), message);

                // 8 is GONE. onPageStarted shows the bar again (0) for each new load.
                WebPageActivity.this.progressBar.setVisibility(8);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                WebPageActivity.this.progressBar.setVisibility(0);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only a failed main-frame load swaps in a fixed replacement page and shows the
                // hint. Failed images or scripts are ignored.
                if (webResourceRequest.isForMainFrame()) {
                    webView.loadUrl(StringDecoder.decode(new byte[]{}, 149));
                    WebPageActivity.this.hintView.setVisibility(0);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String targetUrl) {
                // Returning false lets the WebView handle the load itself.
                if (targetUrl == null) {
                    return false;
                }
                String message = StringDecoder2.decode(new byte[]{}, 13) + targetUrl;
                LOG.d(StringDecoder.decode(new byte[]{}, 166), message);

                if (URLUtil.isNetworkUrl(targetUrl)) {
                    // currentUrl tracks every network target before the allow check, so bridge
                    // calls made after this point are judged against the new target.
                    currentUrl = targetUrl;
                    if (!UrlChecker.isAllowedUrl(targetUrl)) {
                        final String TAG2 = StringDecoder2.decode(new byte[]{}, 42);
                        LOG.e(TAG2, StringDecoder2.decode(new byte[]{}, 135));
                        // Returning false here lets the WebView load the URL on its own, without
                        // the extra header added below.
                        return false;
                    }
                    String url = webView.getUrl();
                    String pageUrlMessage = StringDecoder.decode(new byte[]{}, 213) + url;
                    LOG.d(StringDecoder.decode(new byte[]{}, 233), pageUrlMessage);

                    // With no current page there is nothing to put in the header, so the target
                    // loads plainly.
                    if (TextUtils.isEmpty(url)) {
                        webView.loadUrl(targetUrl);
                        return true;
                    }
                    // Adds one request header whose value is the current page URL reduced by
                    // UrlHelpers.getPureUrl, then loads the target with it.
                    HashMap hashMap = new HashMap();
                    try {
                        String pureUrl = UrlHelpers.getPureUrl(webView.getUrl());
                        hashMap.put(StringDecoder2.decode(new byte[]{}, 142), pureUrl);
                        webView.loadUrl(targetUrl, hashMap);
                        return true;
                    } catch (Exception e) {
                        LOG.d(StringDecoder.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 255), e);
                        // 如果出现错误，尝试直接loadUrl
                        webView.loadUrl(targetUrl);
                        return true;
                    }
                }

                // Non-network schemes are handed to other apps via an intent
                String action = StringDecoder.decode(new byte[]{}, 64);
                try {
                    Uri uri = Uri.parse(targetUrl);
                    Intent intent = new Intent(action, uri);

                    WebPageActivity.this.activity.startActivity(intent);
                } catch (Exception e) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 139), e.getMessage());
                }
                return true;

            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Progress runs from 0 to 100 and maps directly onto the bar.
                WebPageActivity.this.progressBar.setProgress(newProgress);
                super.onProgressChanged(webView, newProgress);
            }
        });

        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to an external browser. If the download URL is the page
                // itself, the WebView steps back so it is not left on a blank entry.
                Helpers.openByBrowser(WebPageActivity.this.activity, url);
                if (TextUtils.equals(url, WebPageActivity.this.webView.getUrl())) {
                    WebPageActivity.this.webView.goBack();
                }
            }
        });
    }

    /**
     * Called from onDestroy. Example: pageType 0 with no login reported dispatches login event 1
     * with null params, and pageType 1 notifies PayManager only while a payment is in progress.
     */
    private void reportResult() {
        if (this.pageType == 0) {
            if (!this.loginHandled) {
                AccountManager.getInstance().dispatchLoginEvent(1, null, -1);
            }
        } else if (this.pageType == 1 && PayManager.getInstance().isPaying()) {
            PayManager.getInstance().onPayFinished(this.activity);
        }
    }

    private void setPageType(String value) {
        try {
            // Empty or missing input keeps -1. Example: "1" gives 1, while "x" or " 1" throws
            // NumberFormatException, is logged and keeps -1.
            if (!TextUtils.isEmpty(value)) {
                this.pageType = Integer.valueOf(value).intValue();
            }
        } catch (NumberFormatException e) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 49), e.toString());
        }
    }

    // Accepts only network URLs without user info whose host ends with a listed suffix
    private boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        String[] trustedHosts = Encoder.trustedHosts();
        Uri uri = Uri.parse(url);
        // A URL that carries user info before the host is rejected, whatever the host is.
        if (uri.getUserInfo() != null) {
            return false;
        }
        String host = uri.getHost();
        String message = StringDecoder2.decode(new byte[]{}, 35) + host;
        LOG.d(StringDecoder.decode(new byte[]{}, 87), message);
        int i = 0;
        // A host containing this substring is rejected outright. Otherwise the first trusted
        // suffix that the host ends with accepts it.
        if (!host.contains(StringDecoder.decode(new byte[]{}, 37))) {
            while (i < trustedHosts.length) {
                if (host.endsWith(trustedHosts[i])) {
                    return true;
                }
                i++;
            }
        }
        return false;
    }

    /**
     * Empty input does nothing. An untrusted URL gets no bridge, one interface name is removed,
     * and nothing loads. The bridge is added only for a trusted start page.
     */
    public void loadPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        if (!isTrustedUrl(pageUrl)) {
            if (this.webView != null) {
                this.webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 146));
            }
            return;
        }
        if (this.webView != null) {
            this.webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 101));
            HashMap hashMap = new HashMap();
            hashMap.put(StringDecoder2.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 232));
            // Example: one fixed key/value pair is appended to the given URL. Device cookies are
            // set for the result before loading, so the first request carries them.
            this.url = UrlHelpers.appendParams(pageUrl, hashMap);
            WebCookieUtils.putDeviceCookies(this.activity, this.url);
            // Seeding currentUrl lets bridge calls from the start page pass the trust check before
            // any navigation callback has run.
            this.currentUrl = this.url;
            this.webView.loadUrl(this.url);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back walks web history first. Only at its start may the process be killed, and then the
        // base class handles the press.
        if (this.webView == null || !this.webView.canGoBack()) {
            if (this.killProcessOnBack) {
                Helpers.killCurrentProcess();
            }
            return super.onBackPressed();
        }
        this.webView.goBack();
        return true;
    }

    @Override
    public void onCreate() {
        // The order matters: buildContentView creates the WebView that configureWebView needs, and
        // pageType is read before the page loads.
        super.onCreate();
        this.activity.requestWindowFeature(1);
        buildContentView();
        configureWebView();
        setPageType(this.params.get(StringDecoder.decode(new byte[]{}, 98)));
        loadPage(this.params.get(StringDecoder.decode(new byte[]{}, 85)));
        // Boolean.parseBoolean gives true only for "true" in any case. Anything else, including
        // null, gives false.
        if (!TextUtils.isEmpty(this.params.get(StringDecoder.decode(new byte[]{}, 115)))) {
            this.killProcessOnBack = Boolean.parseBoolean(this.params.get(StringDecoder2.decode(new byte[]{}, 202)));
        }
    }

    @Override
    public void onDestroy() {
        // Runs before the WebView is torn down, so the result is reported even when the page never
        // finished.
        reportResult();
        if (this.webView != null) {
            this.webView.clearHistory();
            this.webView.removeAllViews();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    @Override
    public void setPortrait() {
        try {
            // 1 is SCREEN_ORIENTATION_PORTRAIT. It is only set when different, so a redundant
            // request is never made, and failures are logged rather than thrown.
            if (this.activity.getRequestedOrientation() != 1) {
                this.activity.setRequestedOrientation(1);
            }
        } catch (Exception e) {
            String message = StringDecoder.decode(new byte[]{}, 130) + e.getMessage();
            LOG.e(StringDecoder.decode(new byte[]{}, 235), message);
        }
    }
}
