/*
 * Builds a request URL from an app name, a host part and a path, taking the host from, in order of
 * preference, a non-empty overrideBaseUrl, a URL read from a local asset config, or the baseUrl
 * chosen by the official flag. fetchConfig picks baseUrl and hands off to buildConfigUrl, which
 * stores the context in the static appContext that the asset and id helpers all read, so they
 * depend on that call having run first. loadLocalConfig derives an asset name from the stored id,
 * reads it, passes the text to ContentDecoder, parses it as JSON and joins two of its fields
 * through UrlComposer. A missing asset, empty content or a JSON error logs and yields an empty
 * string.
 */
package app.configloader;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import app.common.util.text.codec.ByteArrayDecoder;
import app.common.util.text.codec.ByteArrayStringDecoder;

public class AssetConfigLoader {

    /**
     * Shared context, set only by buildConfigUrl; assetExists calls getAssets on it outside its
     * try block, so it must be set before that method runs.
     */
    public static Context appContext;

    /**
     * 请求域名
     */
    public static String baseUrl = ByteArrayDecoder.decode(new byte[]{}, 132);
    /**
     * 非空时替代请求域名
     */
    public static String overrideBaseUrl = "";

    static {
        ByteArrayDecoder.decode(new byte[]{}, 61);
        ByteArrayDecoder.decode(new byte[]{}, 247);
        ByteArrayStringDecoder.decode(new byte[]{}, 249);
    }

    /**
     * 获取请求域名
     */
    public static String fetchConfig(Context context, boolean isOfficial, String appname, String path) {

        // The choice is kept in the static field, so later direct calls to buildConfigUrl reuse
        // whichever value the last fetchConfig chose.
        if (isOfficial) {
            baseUrl = ByteArrayStringDecoder.decode(new byte[]{}, 20);
        } else {
            baseUrl = ByteArrayStringDecoder.decode(new byte[]{}, 137);
        }
        return buildConfigUrl(context, appname, path);
    }

    /**
     * 从assets中读取本地配置并生成域名
     */
    public static String loadLocalConfig() {
        // The asset name depends on the stored id, so a different id looks for a different file.
        String filename = DigestUtil.digest(getStoredId() + ByteArrayStringDecoder.decode(new byte[]{}, 246));
        Log.d(ByteArrayStringDecoder.decode(new byte[]{}, 84), ByteArrayStringDecoder.decode(new byte[]{}, 34) + getStoredId());
        Log.d(ByteArrayStringDecoder.decode(new byte[]{}, 19), ByteArrayDecoder.decode(new byte[]{}, 57) + filename);
        // Returning an empty string makes buildConfigUrl fall back to baseUrl.
        if (!assetExists(filename)) {
            Log.d(ByteArrayDecoder.decode(new byte[]{}, 101), ByteArrayDecoder.decode(new byte[]{}, 57));
            return "";
        }
        Log.d(ByteArrayDecoder.decode(new byte[]{}, 96), ByteArrayStringDecoder.decode(new byte[]{}, 118));
        // readAssetText yields an empty string on any read error, and an empty decoded result is
        // caught just below.
        String data = ContentDecoder.decode(readAssetText(filename));
        if (TextUtils.isEmpty(data)) {
            Log.d(ByteArrayDecoder.decode(new byte[]{}, 103), ByteArrayStringDecoder.decode(new byte[]{}, 24));
            return "";
        }
        try {
            JSONObject object = new JSONObject(data);
            String url = object.optString(ByteArrayDecoder.decode(new byte[]{}, 187), "");
            // The host value is the DigestUtil.digest of a second JSON field, a fixed separator
            // and the stored id, and UrlComposer combines it with the url field.
            String host = DigestUtil.digest(object.optString(ByteArrayStringDecoder.decode(new byte[]{}, 96), "") + ByteArrayStringDecoder.decode(new byte[]{}, 203) + getStoredId());
            url = UrlComposer.compose(url, host);
            return url;
        } catch (Exception e) {
            Log.d(ByteArrayStringDecoder.decode(new byte[]{}, 195), ByteArrayStringDecoder.decode(new byte[]{}, 98));
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 读取assets文件
     */
    public static String readAssetText(String filename) {
        String Result = "";
        try {
            // Any exception here, including a missing file or a null appContext, is caught and
            // leaves Result empty.
            InputStream is = appContext.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            Result = new String(buffer, ByteArrayDecoder.decode(new byte[]{}, 64));
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }

    /**
     * 检查文件是否存在
     */
    public static boolean assetExists(String filename) {
        AssetManager am = appContext.getAssets();
        boolean blnReturn = false;
        try {
            // Only the root of the assets folder is listed, so a file in a subfolder never
            // matches; the argument is trimmed but the listed names are not.
            String[] fileList = am.list("");
            for (int i = 0; i < fileList.length; i++) {
                // A null filename throws here and the generic catch swallows it, so the method
                // returns false.
                if (fileList[i].equals(filename.trim())) {
                    blnReturn = true;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return blnReturn;
    }

    public static String buildConfigUrl(Context context, String appname, String path) {

        // The context is stored before any other step because loadLocalConfig and getStoredId read
        // it.
        appContext = context;

        if (TextUtils.isEmpty(appname)) {
            Log.d(ByteArrayDecoder.decode(new byte[]{}, 127), ByteArrayStringDecoder.decode(new byte[]{}, 11));
            return "";
        }
        String url = "";
        // The override is written into the static baseUrl, so it persists for later calls and
        // skips the local config entirely.
        if (!TextUtils.isEmpty(overrideBaseUrl)) {
            baseUrl = overrideBaseUrl;
        } else {
            url = loadLocalConfig();
        }
        Log.d(ByteArrayStringDecoder.decode(new byte[]{}, 220), ByteArrayDecoder.decode(new byte[]{}, 105) + url);
        if (!TextUtils.isEmpty(path) && !path.startsWith(ByteArrayStringDecoder.decode(new byte[]{}, 168))) {
            path = ByteArrayDecoder.decode(new byte[]{}, 120) + path;
        }
        if (!appname.endsWith(ByteArrayDecoder.decode(new byte[]{}, 247))) {
            appname += ByteArrayDecoder.decode(new byte[]{}, 5);
        }
        // Three shapes result: no local URL uses baseUrl; a local URL ending in the same string
        // that prefixes the first shape drops the first character of path, so path "abc"
        // contributes "bc"; any other local URL is used with path unchanged.
        if (TextUtils.isEmpty(url)) {
            url = ByteArrayStringDecoder.decode(new byte[]{}, 128) + appname + baseUrl + path;
        } else {
            if (url.endsWith(ByteArrayStringDecoder.decode(new byte[]{}, 128))) {
                url = ByteArrayStringDecoder.decode(new byte[]{}, 3) + appname + url + (TextUtils.isEmpty(path) ? "" : path.substring(1));
            } else {
                url = ByteArrayStringDecoder.decode(new byte[]{}, 121) + appname + url + path;
            }
        }
        Log.d(ByteArrayDecoder.decode(new byte[]{}, 28), ByteArrayDecoder.decode(new byte[]{}, 24) + url);
        return url;
    }

    /**
     * 读取存储的id
     */
    public static String getStoredId() {
        // If both lookups are empty, the decoded default is returned instead.
        String id = PrefsStore2.read(appContext, ByteArrayStringDecoder.decode(new byte[]{}, 13));
        if (TextUtils.isEmpty(id)) {
            id = PrefsStore2.read(appContext, new String(xorDecode(new byte[]{}, 112)) + ByteArrayDecoder.decode(new byte[]{}, 112));
        }

        return TextUtils.isEmpty(id) ? ByteArrayDecoder.decode(new byte[]{}, 185) : id;
    }

    //自定义加密
    public static byte[] xorDecode(byte[] element, Integer key) {
        // Runs backwards so each byte is XORed with the original value of its predecessor; for
        // {0x05, 0x03} with key 1, index 1 becomes 0x06 and index 0 becomes 0x04. The input array
        // is changed in place and returned.
        for (int i = element.length - 1; i > 0; i--) {
            element[i] = (byte) (element[i] ^ element[i - 1]);
        }
        // Only the low eight bits of key are used, through byteValue.
        element[0] = (byte) (element[0] ^ key.byteValue());
        return element;
    }
}
