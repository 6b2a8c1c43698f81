/*
 * Moves account and device data between the app and the WebView CookieManager for URLs that
 * UrlChecker.isAllowedUrl accepts. putDeviceCookies first calls refreshCookies, which reads token
 * and order values from the URL's current cookies, builds a signed map of device ids, product name
 * and timestamp through buildCookieMap, and writes it back. putDeviceCookies then writes build,
 * package, channel and platform fields under a fixed URL. readAccountInfo and readOrderInfo go the
 * other way: parseCookies splits a URL's cookie string into key/value pairs, and selected keys are
 * copied into a PayConfig or PluginParams. clearCookies and getCookie2 wrap CookieManager
 * directly.
 */
package com.vivo.unionsdk.sign;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.unionsdk.Encoder;
import com.vivo.unionsdk.identifier.ExtendedIdInfo;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.pay.PayConfig;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class WebCookieUtils {
    /**
     * Returns false without writing when the context is null, the URL is rejected, or no cookie
     * exists for it; otherwise it returns true after writing. If a key appears in several pairs,
     * the last one wins, and token or order stays an empty string when its key is absent.
     */
    public static boolean refreshCookies(Context context, String urlStr) {
        if (context == null || !UrlChecker.isAllowedUrl(urlStr)) {
            return false;
        }
        String cookie = CookieManager.getInstance().getCookie(urlStr);
        if (TextUtils.isEmpty(cookie)) {
            return false;
        }
        String[] str = cookie.split(StringDecoder.decode(new byte[]{}, 128));
        int length = str.length;
        String token = "";
        String order = "";
        for (int i = 0; i < length; i++) {
            String line = str[i];
            if (!TextUtils.isEmpty(line)) {
                // Pairs that do not split into exactly two parts are ignored, such as a value
                // containing the separator again or a key with an empty value (split drops the
                // trailing empty part).
                String[] allValues = line.split(StringDecoder2.decode(new byte[]{}, 28));
                if (allValues.length == 2) {
                    if (TextUtils.equals(allValues[0].trim(), StringDecoder.decode(new byte[]{}, 235))) {
                        token = allValues[1];
                    } else if (TextUtils.equals(allValues[0].trim(),
                            StringDecoder2.decode(new byte[]{}, 173))) {
                        order = allValues[1];
                    }
                }
            }
        }
        // Cookies are written back to the URL itself unless it contains a given marker, in which
        // case a fixed domain is used instead.
        String domain = urlStr;
        if (urlStr.contains(StringDecoder2.decode(new byte[]{}, 62))) {
            domain = StringDecoder2.decode(new byte[]{}, 163);
        }
        // Token and order are read before building the map because buildCookieMap includes them in
        // the signed fields.
        Map<String, String> cookies = buildCookieMap(context, token, order);
        writeCookies(domain, cookies);
        return true;
    }

    /**
     * Does nothing for a null context or a rejected URL.
     */
    public static void putDeviceCookies(Context context, String urlStr) {
        if (context == null || !UrlChecker.isAllowedUrl(urlStr)) {
            return;
        }
        Map<String, String> cookies = new HashMap<>();
        // When refreshCookies succeeds, it has already written the signed map, so this map starts
        // empty and receives only the fields below. Otherwise the signed map is built here with
        // null token and order and written together with them.
        if (!refreshCookies(context, urlStr)) {
            cookies = buildCookieMap(context, null, null);
        }
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        cookies.put(StringDecoder2.decode(new byte[]{}, 62), sdkInt);
        String releaseVer = Build.VERSION.RELEASE;
        cookies.put(StringDecoder2.decode(new byte[]{}, 162), releaseVer);
        String pkgName = context.getPackageName();
        cookies.put(StringDecoder.decode(new byte[]{}, 138), pkgName);
        // The query is parsed only when the URL contains a certain marker, and the parsed map may
        // be null.
        if (!TextUtils.isEmpty(urlStr) && urlStr.contains(StringDecoder.decode(new byte[]{}, 57))) {
            Map<String, String> queryMap = UrlHelpers.getUriQueryMap(urlStr);
            if (queryMap != null && queryMap.containsKey(StringDecoder.decode(new byte[]{}, 253))) {
                String loginAcc = queryMap.get(StringDecoder.decode(new byte[]{}, 88));
                cookies.put(StringDecoder.decode(new byte[]{}, 190), loginAcc);
            }
        }
        // A discount price of 0 is always written.
        String discountPrice = String.valueOf(0);
        cookies.put(StringDecoder.decode(new byte[]{}, 215), discountPrice);
        String pkgVer = Helpers.formatPackageVersion(context);
        cookies.put(StringDecoder2.decode(new byte[]{}, 233), pkgVer);
        String channelId = ChannelInfoManager.getInstance().getChannelInfo();
        cookies.put(StringDecoder.decode(new byte[]{}, 14), channelId);
        String platform = Helpers.isVivoMobile() ? StringDecoder.decode(new byte[]{}, 108)
                : StringDecoder.decode(new byte[]{}, 72);
        cookies.put(StringDecoder2.decode(new byte[]{}, 130), platform);
        cookies.put(StringDecoder.decode(new byte[]{}, 76),
                StringDecoder2.decode(new byte[]{}, 251));

        // Every field in this map is written under this one fixed URL, not under urlStr.
        String gameUrl = StringDecoder2.decode(new byte[]{}, 190);
        writeCookies(gameUrl, cookies);
    }

    /**
     * Keys missing from the cookie string give null fields in the returned PayConfig; an empty or
     * absent cookie yields all nulls.
     */
    public static PayConfig readAccountInfo(String urlStr) {
        Map<String, String> cookies = parseCookies(urlStr);
        String token = cookies.get(StringDecoder.decode(new byte[]{}, 159));
        String openId = cookies.get(StringDecoder2.decode(new byte[]{}, 162));
        String packageName = cookies.get(StringDecoder.decode(new byte[]{}, 16));
        PayConfig accountInfo = new PayConfig(token, openId, packageName);
        return accountInfo;
    }

    /**
     * Missing keys leave null values in the params, and string concatenation prints them as null
     * in the logged summary.
     */
    public static PluginParams readOrderInfo(String urlStr) {
        Map<String, String> cookies = parseCookies(urlStr);
        String moduleName = cookies.get(StringDecoder2.decode(new byte[]{}, 30));
        String displayName = cookies.get(StringDecoder2.decode(new byte[]{}, 211));
        String packageName = cookies.get(StringDecoder2.decode(new byte[]{}, 144));
        String versionName = cookies.get(StringDecoder.decode(new byte[]{}, 163));
        String pluginKey = cookies.get(StringDecoder.decode(new byte[]{}, 121));
        String orderInfo = StringDecoder.decode(new byte[]{}, 138) + packageName + StringDecoder2.decode(new byte[]{}, 102) + displayName
                + StringDecoder2.decode(new byte[]{}, 137) + versionName + StringDecoder2.decode(new byte[]{}, 147) + moduleName;
        LOG.d(StringDecoder.decode(new byte[]{}, 241), orderInfo);

        PluginParams params = new PluginParams();
        params.setVersionName(versionName);
        params.setPackageName(packageName);
        params.setDisplayName(displayName);
        params.setModuleName(moduleName);
        // The plugin key is set only when it differs from the package name; when both are equal or
        // both null, the params keep their default key.
        if (!TextUtils.equals(pluginKey, packageName)) {
            params.setPluginKey(pluginKey);
        }
        return params;
    }

    /**
     * Each value passes through Encoder.encode before insertion. ParamSigner.signParams runs on
     * the map as it stands, so the signature covers the device ids, product name, order, token and
     * timestamp, but not the sign entry added after it.
     */
    private static HashMap<String, String> buildCookieMap(Context context, String token, String order) {
        HashMap<String, String> cookies = new HashMap<>();
        addDeviceIds(cookies, context);
        String devName = Device.getProductName();
        devName = Encoder.encode(devName);
        cookies.put(StringDecoder2.decode(new byte[]{}, 198), devName);
        order = Encoder.encode(order);
        cookies.put(StringDecoder2.decode(new byte[]{}, 11), order);
        token = Encoder.encode(token);
        cookies.put(StringDecoder2.decode(new byte[]{}, 82), token);
        // The timestamp is milliseconds since boot from SystemClock.elapsedRealtime, not
        // wall-clock time.
        String timestamp = String.valueOf(SystemClock.elapsedRealtime());
        timestamp = Encoder.encode(timestamp);
        cookies.put(StringDecoder2.decode(new byte[]{}, 72), timestamp);
        String sign = ParamSigner.signParams(context, cookies);
        cookies.put(StringDecoder.decode(new byte[]{}, 231), sign);
        return cookies;
    }

    /**
     * Unlike refreshCookies, this keeps every well-formed pair. Keys are trimmed but values are
     * not, a repeated key keeps its last value, and a missing cookie yields an empty map.
     */
    private static Map<String, String> parseCookies(String urlStr) {
        String cookie = CookieManager.getInstance().getCookie(urlStr);
        Map<String, String> cookies = new HashMap<>();
        if (TextUtils.isEmpty(cookie)) {
            return cookies;
        }
        String[] str = cookie.split(StringDecoder.decode(new byte[]{}, 154));
        for (String line : str) {
            if (!TextUtils.isEmpty(line)) {
                String[] allValues = line.split(StringDecoder.decode(new byte[]{}, 71));
                if (allValues.length == 2) {
                    cookies.put(allValues[0].trim(), allValues[1]);
                }
            }
        }
        return cookies;
    }

    private static void addDeviceIds(HashMap<String, String> cookies, Context context) {
        // Device ids are collected only from API 28 up, and below that no id keys are added; a
        // null IdInfo stores empty strings under two keys instead.
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo mIdInfo = Device.getDeviceAvalidIds(context);
            if (mIdInfo != null) {
                String oal;
                // The extra id exists only on ExtendedIdInfo, and other IdInfo types get an empty
                // string in its place, while getVaid is read for either kind.
                if (mIdInfo instanceof ExtendedIdInfo) {
                    ExtendedIdInfo cachedIdInfo = (ExtendedIdInfo) mIdInfo;
                    oal = cachedIdInfo.getExtraId();
                    oal = Encoder.encode(oal);
                    cookies.put(StringDecoder.decode(new byte[]{}, 246), oal);
                } else {
                    cookies.put(StringDecoder.decode(new byte[]{}, 151), "");
                }
                oal = mIdInfo.getVaid();
                oal = Encoder.encode(oal);
                cookies.put(StringDecoder.decode(new byte[]{}, 234), oal);
            } else {
                cookies.put(StringDecoder2.decode(new byte[]{}, 104), "");
                cookies.put(StringDecoder.decode(new byte[]{}, 8), "");
            }
        }
        // Both callers already reject a null context before reaching here.
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The IMEI is only added when enabled in preferences and below API 29
            if (preferences.getBoolean(StringDecoder.decode(new byte[]{}, 38), false)
                    && Build.VERSION.SDK_INT < 29) {
                String imei = Device.getImei(context);
                imei = Encoder.encode(imei);
                cookies.put(StringDecoder2.decode(new byte[]{}, 200), imei);
            }
        }
    }

    /**
     * A null domain, a null map or an empty map writes nothing. Each entry becomes a separate
     * setCookie call made of key, separator, value and trailing text, and cookie acceptance is
     * switched on first so the writes are accepted.
     */
    private static void writeCookies(String domain, Map<String, String> cookies) {
        if (domain == null || cookies == null || cookies.size() <= 0) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            cookieManager.setCookie(domain, key + StringDecoder2.decode(new byte[]{}, 53) + value + StringDecoder.decode(new byte[]{}, 230));
        }
    }

    /**
     * From API 21, all cookies are removed asynchronously with no callback and storage is flushed;
     * older versions use the synchronous removal call.
     */
    @TargetApi(21)
    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
    }

    /**
     * Returns the raw cookie string for the URL, or null when CookieManager has none for it.
     */
    public static String getCookie2(String urlStr) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(urlStr);
    }
}
