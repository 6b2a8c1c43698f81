/*
 * Checks whether a named file exists in the app's assets and reads it as text. readAsset calls
 * existsInAssets first, which lists the file's parent folder and compares each entry with the last
 * path segment. The file is opened and decoded only when that check succeeds. Failures are
 * reported quietly as false or an empty string, with IO errors printed.
 */
package app.util;

import static app.security.crypto.DecryptionKt.decryptWithKey;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.security.crypto.StringDecoder;
import singleton.SingletonBase;

public class AssetUtils extends SingletonBase {

    public static boolean existsInAssets(String fileName, Context context) {
        // A null or empty name returns false without touching the AssetManager.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        AssetManager assets = context.getAssets();
        try {
            String folder;
            // split into parent folder and file name
            if (fileName.lastIndexOf(StringDecoder.decode(new byte[0], 252)) > 0) {
                folder = fileName.substring(0, fileName.lastIndexOf(decryptWithKey(new byte[0], 29)));
                fileName = fileName.substring(fileName.lastIndexOf(decryptWithKey(new byte[0], 228)) + 1, fileName.length());
            } else {
                folder = "";
            }
            // list can return null, which is treated the same as an empty folder.
            String[] list = assets.list(folder);
            if (list != null) {
                for (String name : list) {
                    // The match is exact and case-sensitive against the last segment only.
                    if (name.equals(fileName)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static String readAsset(String fileName, Context context) {
        if (existsInAssets(fileName, context)) {
            try {
                InputStream input = context.getAssets().open(fileName);
                // The buffer is sized from available() and filled by one read call.
                byte[] bytes = new byte[input.available()];
                input.read(bytes);
                input.close();
                // From API 19 the UTF-8 constant is used; older devices look up a charset by name
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return new String(bytes, StandardCharsets.UTF_8);
                }
                return new String(bytes, Charset.forName(StringDecoder.decode(new byte[0], 27)));
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }

        return "";
    }
}
