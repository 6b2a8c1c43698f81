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

    public static boolean existsInAssets(String str, Context context) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        AssetManager assets = context.getAssets();
        try {
            String str2;
            // split into parent folder and file name
            if (str.lastIndexOf(StringDecoder.decode(new byte[0], 252)) > 0) {
                str2 = str.substring(0, str.lastIndexOf(decryptWithKey(new byte[0], 29)));
                str = str.substring(str.lastIndexOf(decryptWithKey(new byte[0], 228)) + 1, str.length());
            } else {
                str2 = "";
            }
            String[] list = assets.list(str2);
            if (list != null) {
                for (String name : list) {
                    if (name.equals(str)) {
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
                InputStream open = context.getAssets().open(fileName);
                byte[] bArr = new byte[open.available()];
                open.read(bArr);
                open.close();
                if (Build.VERSION.SDK_INT >= 19) {
                    return new String(bArr, StandardCharsets.UTF_8);
                }
                return new String(bArr, Charset.forName(StringDecoder.decode(new byte[0], 27)));
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }

        return "";
    }
}
