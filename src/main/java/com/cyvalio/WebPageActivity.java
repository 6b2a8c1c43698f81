/*
 * Shows one WebView screen that displays either HTML text read from a bundled asset or a page at a
 * URL taken from the launching Intent, with a loading view, an error panel with a reload button
 * and a title bar. onCreate sets up the WebView, picks zoom and layout from Intent extras and
 * screen orientation, then chooses what to load: asset HTML first, the URL second, otherwise a
 * toast and finish. Only the URL path attaches the page client, chrome client, download listener
 * and JavaScript bridge, and these share the activity's loadingView, errorLayout, errorState and
 * filePathCallback fields. The caller gets results through setResult codes 2 and 3, and a file
 * picked for a page input comes back through onActivityResult.
 */
package com.cyvalio;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.bjhcr.vivo.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import app.ads.core.ActivityHolder;
import app.ads.sdk.common.util.AssetPaths;
import app.cache.event.DownloadManager2;
import app.intent.model.PayloadInfo;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import app.util.AssetLoader;
import app.util.Logger;
import app.util.StringCodec;

public class WebPageActivity extends Activity {
    /**
     * Request code that links the chooser started in openFileChooser to its answer in
     * onActivityResult; results carrying any other request code are ignored there.
     */
    private static final int REQUEST_SELECT_FILE = 36865;
    /**
     * Result code 2 is set both by the free-get button and by the page through giveReward.
     */
    private static final int RESULT_HBONLY_CLICK = 2;
    /**
     * Result code 3 is set only by the page through jumpTo.
     */
    private static final int RESULT_HBJUMP_CLICK = 3;

    public WebView webView;
    public View loadingView = null;
    /**
     * Set by onShowFileChooser and left pending until onActivityResult answers it and clears it; a
     * new chooser request replaces any callback still held.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Last value passed to onProgressChanged, in the range 0 to 100.
     */
    public int progress;
    /**
     * Set to 1 by both error callbacks and reset only by the reload button, so a failed page keeps
     * the error panel showing at each later onPageFinished.
     */
    public int errorState=0; // 0 - 未出错；1 - 出错
    public RelativeLayout errorLayout;
    public TextView reloadButton;
    /**
     * A non-empty value selects the asset path over the URL and also stops the clients and bridge
     * from being attached.
     */
    public String htmlContent = "";

    @Override
    public void onBackPressed() {
        // Back always closes the activity and never steps back through WebView history; onKeyDown
        // and the page's goback both end up here.
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.tr5);

        loadingView = findViewById(R.id.pva);
        errorLayout = findViewById(R.id.b3b);
        reloadButton = findViewById(R.id.ksp);
        // The panel starts hidden; only the error callbacks and onPageFinished make it visible
        // again.
        errorLayout.setVisibility(View.GONE);

        TextView tv_error = findViewById(R.id.kfk);
        if (null != tv_error) {
            //获取当前语言环境
            Locale locale = getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            // When the device language differs from one fixed language code, the layout's error
            // text is replaced; otherwise the text from the layout stays.
            if(!language.equalsIgnoreCase(DecryptionKt.decryptWithKey(new byte[0], 99))) {
                tv_error.setText(StringDecoder.decode(new byte[0], 186));
            }
        }

        webView = findViewById(R.id.fnf);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the bridge calls and alerts handled below; file and content
        // access are allowed, while file URLs may not read other files.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        // Mixed content mode exists from API 21 and safe browsing from API 26, so both calls are
        // guarded by version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        Intent intent = getIntent();
        final String url = intent.getStringExtra(DecryptionKt.decryptWithKey(new byte[0], 201));
        String code = intent.getStringExtra(DecryptionKt.decryptWithKey(new byte[0], 134));
        String title = intent.getStringExtra(DecryptionKt.decryptWithKey(new byte[0], 190));
        // One code value locks the screen to portrait; any exception is swallowed so setup still
        // continues.
        if(DecryptionKt.decryptWithKey(new byte[0], 141).equals(code)) {
            try {setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);} catch(Exception e) { }
        }
        // Built-in pinch zoom is turned on only for two particular titles and off for every other
        // title, including none.
        if(!TextUtils.isEmpty(title) && (title.equals(StringDecoder.decode(new byte[0], 196))
                || title.equals(StringDecoder.decode(new byte[0], 240)))) {
            webSettings.setBuiltInZoomControls(true); // 按下后，执行缩放动作，双手向两侧滑动时放大，向中间滑动时缩小
        }else{
            webSettings.setBuiltInZoomControls(false); // hide zoom-control
        }
        int orientation = getResources().getConfiguration().orientation; // 获取屏幕方向
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            // In portrait and for one particular title, text zoom is scaled to screen width:
            // widthPixels/860 rounded to two places, capped at 1, times 230. For 720 px that is
            // 0.84 and a zoom of 193; for 1080 px the ratio caps at 1 and gives 230.
            if(!TextUtils.isEmpty(title) && title.equals(StringDecoder.decode(new byte[0], 118))) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                float screenWidth = metrics.widthPixels;
                BigDecimal bd = new BigDecimal(screenWidth / 860f).setScale(2, BigDecimal.ROUND_HALF_UP);
                double scale = Math.min(bd.doubleValue(), 1);
                webSettings.setTextZoom((int) (230 * scale));
            }
        }
        htmlContent = "";
        // The code extra selects one of two asset names; any other code leaves the name empty and
        // skips the asset step. Any Throwable here leaves htmlContent empty, so loading falls back
        // to the URL.
        try {
            String tmpHtmlFile = "";
            if(TextUtils.equals(StringDecoder.decode(new byte[0], 195), code)) {
                tmpHtmlFile = StringDecoder.decode(new byte[0], 149);
            }else if(TextUtils.equals(DecryptionKt.decryptWithKey(new byte[0], 92), code)) {
                tmpHtmlFile = DecryptionKt.decryptWithKey(new byte[0], 95);
            }
            Logger.logInfo(StringDecoder.decode(new byte[0], 68), StringDecoder.decode(new byte[0], 91) + tmpHtmlFile);
            if(!TextUtils.isEmpty(tmpHtmlFile)) {
                String pathFullName = AssetPaths.getInstance(this).resolve(tmpHtmlFile);
                Logger.logInfo(DecryptionKt.decryptWithKey(new byte[0], 43), StringDecoder.decode(new byte[0], 238) + pathFullName);
                // Only the first entry is used as the whole page text.
                List<String> lines = AssetLoader.loadEntries(ActivityHolder.getCurrent().getContext(), "", pathFullName);
                if(null != lines && lines.size()>0) {
                    htmlContent = lines.get(0);
                    // Unless the loader reports mode 3, the first entry is passed through
                    // StringCodec.convert twice before use; in mode 3 it is used as read.
                    if (AssetLoader.getLoadMode() != 3) {
                        htmlContent = StringCodec.convert(StringCodec.convert(lines.get(0)));
                    }
                }
            }
        }catch (Throwable t) {
            t.printStackTrace();
        }
        String msg =  StringDecoder.decode(new byte[0], 215) + htmlContent.length();
        Logger.logInfo(StringDecoder.decode(new byte[0], 59), msg);
        // Order of choice: asset HTML, then the URL, then a toast and finish when neither exists.
        if(!TextUtils.isEmpty(htmlContent)) {
            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }
            // The loading view is hidden beforehand because no page client is attached in this
            // path to hide it on finish.
            webView.loadDataWithBaseURL("", htmlContent, StringDecoder.decode(new byte[0], 108), StringDecoder.decode(new byte[0], 230), null);
        }else if(url != null) {
            webView.loadUrl(url);
        }else{
            // The toast text is picked by device language; finish() does not return, so the rest
            // of onCreate still runs.
            Toast.makeText(this, getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[0], 255)) ?
                    StringDecoder.decode(new byte[0], 59) : StringDecoder.decode(new byte[0], 220), Toast.LENGTH_SHORT).show();
            finish();
        }
        msg = StringDecoder.decode(new byte[0], 89) + url;
        Logger.logDebug(StringDecoder.decode(new byte[0], 54), msg);
        // The reload button fades in over 300 ms, hides the error panel and, when a URL exists,
        // clears errorState and loads the URL again; with no URL it only hides the panel.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                anim.setDuration(300);
                anim.start();

                if (getWebView() != null) {
                    getErrorLayout().setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (null != loadingView) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        errorState = 0;
                        getWebView().loadUrl(url);
                    }
                }
            }
        });
        // Asset HTML gets default WebView handling with no error panel, download dialog or bridge;
        // only URL pages get them.
        if (TextUtils.isEmpty(htmlContent)) {
            webView.setWebViewClient(new PageWebViewClient());
            webView.setWebChromeClient(new ChromeClient());
            webView.setDownloadListener(new DownloadHandler());
            // The bridge is exposed to page script under a name produced by DecryptionKt.
            webView.addJavascriptInterface(new RewardBridge(), DecryptionKt.decryptWithKey(new byte[0], 125));
        }
        TextView titleView = findViewById(R.id.ujz);
        // A title from the Intent wins; onReceivedTitle fills the bar only when this extra is
        // missing or empty.
        if (null != title) {
            titleView.setText(title);
        }
        // Any code extra removes the close button and stretches the WebView to fill the space
        // below view eo5 with no margins; nothing changes if the close button is not found.
        if (null != code) {
            ImageButton close = findViewById(R.id.oh);
            if (null != close) {
                ViewGroup parent = (ViewGroup) close.getParent();
                if (parent != null) {
                    parent.removeView(close);
                }
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                p.addRule(RelativeLayout.BELOW, R.id.eo5);
                p.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(p);
            }
        }
    }

    /**
     * Closes the screen by the same path as the back key.
     */
    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Reports result code 2 with no data, then closes.
     */
    public void onFreegetButtonClick(View view) {
        setResult(RESULT_HBONLY_CLICK);
        finish();
    }

    /**
     * Keeps the loading view and error panel in step with page loads and chooses which links stay
     * inside the WebView.
     */
    public class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.logWarn(StringDecoder.decode(new byte[0], 89), DecryptionKt.decryptWithKey(new byte[0], 201));
            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }
            // Because errorState is cleared only by the reload button, a page that failed shows
            // the panel again here after each later load finishes.
            if(errorState == 1 && null != getErrorLayout()) { // 加载错误
                getErrorLayout().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.logWarn(StringDecoder.decode(new byte[0], 179), StringDecoder.decode(new byte[0], 185));
            // Each page start hides the panel and shows the loading view; onPageFinished shows the
            // panel again if errorState is still 1.
            getErrorLayout().setVisibility(View.GONE);
            if (null != loadingView) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.logWarn(StringDecoder.decode(new byte[0], 106), DecryptionKt.decryptWithKey(new byte[0], 26));
            getErrorLayout().setVisibility(View.GONE);
            // URLs with either of two prefixes return false and load in this WebView; others are
            // sent to another activity through an Intent, and if starting it throws, false lets
            // the WebView load them itself.
            if (url.startsWith(StringDecoder.decode(new byte[0], 213))
                    || url.startsWith(DecryptionKt.decryptWithKey(new byte[0], 60))) {
                return false;
            }
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(DecryptionKt.decryptWithKey(new byte[0], 127), uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        // report error - deprecated callback, used before Android 6
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Marks the error, hides loading, loads two further URLs into the WebView and shows
            // the error panel.
            String msg = DecryptionKt.decryptWithKey(new byte[0], 190) + description;
            Logger.logWarn(DecryptionKt.decryptWithKey(new byte[0], 135), msg);
            errorState = 1;
            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[0], 210));
                // The client is attached to this activity's webView, so getWebView() and view are
                // the same WebView and this load follows the one just above.
                getWebView().loadUrl(DecryptionKt.decryptWithKey(new byte[0], 246) + StringDecoder.decode(new byte[0], 189));
            }
            if(null != getErrorLayout()) {
                getErrorLayout().setVisibility(View.VISIBLE);
            }
        }

        // report error - Android >=6
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Handles the same way as the older callback, but on API 23 and above it also runs for
            // failed sub-resources, so one broken image also sets errorState and shows the panel.
            Logger.logWarn(StringDecoder.decode(new byte[0], 123), DecryptionKt.decryptWithKey(new byte[0], 69) + error);
            errorState = 1;
            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[0], 51));
                getWebView().loadUrl(DecryptionKt.decryptWithKey(new byte[0], 82) + DecryptionKt.decryptWithKey(new byte[0], 181));
            }
            if(null != getErrorLayout()) { // 加载错误1
                getErrorLayout().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles page alerts, titles, progress and file inputs for the URL path.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            String msg = StringDecoder.decode(new byte[0], 75) + message;
            Logger.logWarn(StringDecoder.decode(new byte[0], 66), msg);
            // The dialog title and button text default to one set and switch to another when the
            // device language differs from a fixed code.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String constTitle = StringDecoder.decode(new byte[0], 252);
            String constBtn  = DecryptionKt.decryptWithKey(new byte[0], 141);
            //获取当前语言环境
            Locale locale = getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            if(!language.equalsIgnoreCase(DecryptionKt.decryptWithKey(new byte[0], 166))) {
                constTitle = DecryptionKt.decryptWithKey(new byte[0], 20);
                constBtn = DecryptionKt.decryptWithKey(new byte[0], 33);
            }
            builder.setTitle(constTitle).setMessage(message).setPositiveButton(constBtn, null);
            // Every key is consumed and the dialog cannot be cancelled, so only the positive
            // button closes it.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String msg = StringDecoder.decode(new byte[0], 0) + keyCode + StringDecoder.decode(new byte[0], 146) + event;
                    Logger.logVerbose(DecryptionKt.decryptWithKey(new byte[0], 10), msg);
                    return true;
                }
            });
            builder.setCancelable(false);
            AlertDialog dlg = builder.create();
            dlg.show();
            // The alert is confirmed right after showing, so page script goes on without waiting
            // for the user to tap the button.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            String msg = DecryptionKt.decryptWithKey(new byte[0], 254) + newProgress;
            Logger.logWarn(StringDecoder.decode(new byte[0], 199), msg);
            progress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String msg = StringDecoder.decode(new byte[0], 62) + title;
            Logger.logWarn(DecryptionKt.decryptWithKey(new byte[0], 184), msg);
            Intent intent = getIntent();
            String intentTitle = intent.getStringExtra(DecryptionKt.decryptWithKey(new byte[0], 190));
            TextView titleView = (TextView)findViewById(R.id.ujz);
            // The page title is shown only when the Intent supplied no title.
            if(intentTitle==null || intentTitle.length()==0) {
                titleView.setText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Logger.logWarn(DecryptionKt.decryptWithKey(new byte[0], 186), DecryptionKt.decryptWithKey(new byte[0], 141));
            // Returning true tells the WebView that this activity will answer the callback;
            // onActivityResult does so.
            WebPageActivity.this.filePathCallback = filePathCallback;
            WebPageActivity.this.openFileChooser();
            return true;
        }
    }

    /**
     * Asks the user before a download and queues it with DownloadManager2 on confirmation.
     */
    public class DownloadHandler implements DownloadListener {
        /**
         * Non-null while a confirmation dialog is open; each button and the cancel listener clear
         * it, so only one dialog is open at a time.
         */
        public Dialog dialog;
        public String url;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            showDownloadDialog(url);
        }

        public final void startDownload(String url) {
            PayloadInfo info = new PayloadInfo();
            info.state = 0;
            info.level = 0;
            info.count = 1;
            // The download description is picked by device language.
            info.summary = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[0], 58)) ? DecryptionKt.decryptWithKey(new byte[0], 239) : StringDecoder.decode(new byte[0], 152);
            info.source = url;
            info.index = 0;
            DownloadManager2 downloadManager = DownloadManager2.getInstance(WebPageActivity.this);
            DownloadManager2.DownloadRequest request = new DownloadManager2.DownloadRequest(info.source);
            request.setDescription(info.summary);
            // A fixed prefix plus the current time in milliseconds gives each download its own
            // file name, unless two start in the same millisecond.
            request.setFileName(DecryptionKt.decryptWithKey(new byte[0], 187) + System.currentTimeMillis());
            downloadManager.enqueue(request);
        }

        public final void showDownloadDialog(String url) {
            // The URL is stored even when a dialog is already open, so confirming downloads the
            // most recent URL offered.
            this.url = url;
            if (dialog == null) {
                String constTitle = DecryptionKt.decryptWithKey(new byte[0], 138);
                String constMsg = DecryptionKt.decryptWithKey(new byte[0], 151);
                String constOk = StringDecoder.decode(new byte[0], 166);
                String constCancel = DecryptionKt.decryptWithKey(new byte[0], 27);
                if(!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(DecryptionKt.decryptWithKey(new byte[0], 163))) {
                    constTitle = DecryptionKt.decryptWithKey(new byte[0], 253);
                    constMsg = StringDecoder.decode(new byte[0], 245);
                    constOk = StringDecoder.decode(new byte[0], 179);
                    constCancel = DecryptionKt.decryptWithKey(new byte[0], 161);
                }
                dialog = new AlertDialog.Builder(WebPageActivity.this).setTitle(constTitle).setMessage(constMsg).setPositiveButton(constOk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload(DownloadHandler.this.url);
                        DownloadHandler.this.dialog = null;
                    }
                }).setNegativeButton(constCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadHandler.this.dialog = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DownloadHandler.this.dialog = null;
                    }
                }).show();
                // Touching outside does not dismiss the dialog, but the back key still cancels it
                // and runs the cancel listener.
                dialog.setCanceledOnTouchOutside(false);
            }
        }
    }

    /**
     * Methods called from page script; WebView runs them on a background thread, not the UI
     * thread. setResult only records a result, which reaches the caller when the activity closes.
     */
    public final class RewardBridge {
        @JavascriptInterface
        public void giveReward(String reward) {
            Intent intent = new Intent();
            // Each call overwrites any earlier result, so the last of giveReward or jumpTo before
            // closing is what the caller receives.
            intent.putExtra(StringDecoder.decode(new byte[0], 175), reward);
            setResult(RESULT_HBONLY_CLICK,intent);
        }
        @JavascriptInterface
        public void goback() {onBackPressed();}
        @JavascriptInterface
        public void jumpTo(String target) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[0], 79), target);
            // Reports code 3 with the target string as an extra and leaves the activity open.
            setResult(RESULT_HBJUMP_CLICK,intent);
        }
    }

    private RelativeLayout getErrorLayout() { return errorLayout; }
    private WebView getWebView() { return webView; }
    /**
     * Builds an Intent from a decoded action, category and MIME type and shows it in a chooser
     * whose answer comes back under REQUEST_SELECT_FILE.
     */
    public final void openFileChooser() {
        Intent intent = new Intent(DecryptionKt.decryptWithKey(new byte[0], 189));
        intent.addCategory(DecryptionKt.decryptWithKey(new byte[0], 179));
        intent.setType(StringDecoder.decode(new byte[0], 68));
        startActivityForResult(Intent.createChooser(intent, DecryptionKt.decryptWithKey(new byte[0], 52)), REQUEST_SELECT_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String msg = StringDecoder.decode(new byte[0], 71) + requestCode + DecryptionKt.decryptWithKey(new byte[0], 116);
        Logger.logWarn(StringDecoder.decode(new byte[0], 185), msg);
        // Only OK and CANCELED answer the callback; any other result code returns and leaves it
        // pending.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // results of other requests leave the pending callback untouched
                if (requestCode != REQUEST_SELECT_FILE || filePathCallback == null) {
                    return;
                }
                // Always a one-element array; when data is null that element is null.
                Uri[] result = new Uri[]{data == null ? null : data.getData()};
                filePathCallback.onReceiveValue(result);
                break;
            case Activity.RESULT_CANCELED:
                if (filePathCallback == null) {
                    return;
                }
                // Passing null tells the WebView the choice was cancelled, so the page can open
                // the chooser again.
                filePathCallback.onReceiveValue(null);
                break;
            default:
                return;
        }
        // Cleared after answering, so the same callback is never answered twice.
        filePathCallback = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here as well as in onBackPressed, so the key closes the activity even
        // while the WebView has focus.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
