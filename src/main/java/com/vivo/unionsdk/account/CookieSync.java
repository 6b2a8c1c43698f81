/*
 * Stores per-account cookie lines through CookieEncryptUtil and later replays them into the
 * WebView CookieManager. saveAccountCookie encrypts a line under the params' identifier and
 * records that account as the last one. syncCookies takes the account from stored order info,
 * falling back to that last account, decrypts its line, splits it with parseCookies and sets each
 * pair on one fixed URL. All instance methods read the static application context, so
 * getInstance(Context) has to run before any of them.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.unionsdk.sign.WebCookieUtils;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class CookieSync {
    /**
     * Overwritten on each getInstance(Context) call and null before the first one, in which case
     * instance methods pass null to CookieEncryptUtil.
     */
    private static Context appContext;

    private CookieSync() {
    }

    // Splits the stored cookie line into name/value pairs; malformed entries are skipped.
    private static Map<String, String> parseCookies(String cookieLine) {
        HashMap<String, String> cookies = new HashMap<>();
        if (TextUtils.isEmpty(cookieLine)) {
            return cookies;
        }
        String[] parts = cookieLine.split(StringDecoder.decode(new byte[]{}, 125));
        for (String cookie : parts) {
            if (!TextUtils.isEmpty(cookie)) {
                String[] pair = cookie.split(StringDecoder2.decode(new byte[]{}, 196));
                if (pair.length == 2) {
                    // Only entries that split into exactly two parts are kept; the name is trimmed
                    // but the value is not, and a later duplicate name replaces the earlier one.
                    cookies.put(pair[0].trim(), pair[1]);
                }
            }
        }
        return cookies;
    }

    public boolean saveAccountCookie(PluginParams params, String cookieLine) {
        String account = params != null ? params.getIdentifier() : null;
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (TextUtils.isEmpty(cookieLine)) {
            return false;
        }
        try {
            boolean saved = CookieEncryptUtil.encrypt(appContext, account, cookieLine);
            // The account is recorded as last even when encrypt returns false; an exception from
            // either call is logged and turned into false.
            CookieEncryptUtil.updateLastAccount(appContext, account);
            return saved;
        } catch (Exception e) {
            LOG.i(StringDecoder.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 45) + e.toString());
            return false;
        }
    }

    public void syncCookies(Completion completion) {
        if (completion == null) {
            return;
        }
        String account = null;
        // With no order info the account stays null and sync ends at once; the last saved account
        // is used only when order info exists but has an empty identifier, and that fallback is
        // also reported as an app event.
        PluginParams order = WebCookieUtils.readOrderInfo(StringDecoder2.decode(new byte[]{}, 116));
        if (order != null) {
            account = order.getIdentifier();
            if (TextUtils.isEmpty(account)) {
                account = CookieEncryptUtil.getLastAccount(appContext);
                LOG.i(StringDecoder.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 16) + account);
                AccountManager.getInstance().reportAppEvent(account);
            }
        }
        if (TextUtils.isEmpty(account)) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 154));
            completion.onComplete();
            return;
        }
        // The completion is notified on every path from here on.
        try {
            String cookieLine = CookieEncryptUtil.decrypt(appContext, account);
            if (TextUtils.isEmpty(cookieLine)) {
                return;
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Every pair goes to the same URL as name, separator and value joined together, and
            // the loop fetches the CookieManager singleton again for each entry.
            for (Map.Entry<String, String> entry : parseCookies(cookieLine).entrySet()) {
                CookieManager cookieManager2 = CookieManager.getInstance();
                String url = StringDecoder2.decode(new byte[]{}, 245);
                cookieManager2.setCookie(url, entry.getKey() + StringDecoder.decode(new byte[]{}, 98) + entry.getValue());
            }
            // flush, which writes cookies to persistent storage, exists only from API 21, so on
            // older releases nothing is flushed here.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 159) + e.toString());
        } finally {
            completion.onComplete();
        }
    }

    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }

    public static CookieSync getInstance(Context context) {
        appContext = context.getApplicationContext();
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {
        private static final CookieSync instance = new CookieSync();

        public static CookieSync getInstance() {
            return instance;
        }
    }
}
