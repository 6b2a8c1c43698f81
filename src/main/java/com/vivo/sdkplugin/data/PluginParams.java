/*
 * Extends ParamBundle with an installed flag and a token. fromMap reads those two values and then
 * hands the same map to ParamBundle.fillFromMap, while toParams writes them and then calls
 * writeToMap. Account-style accessors reuse the inherited fields, so setting login values changes
 * what writeToMap sends and what the resolved getters return.
 */
package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.app.app.crypto.crypto.StringDecoder;
import app.app.app.crypto.crypto.StringDecoder2;

public class PluginParams extends ParamBundle {
    public boolean isInstalled = false;
    private String token;

    public static PluginParams fromMap(Map<String, String> map) {
        // A null or empty map is logged as an error and yields null, so callers must check the
        // result.
        if (map == null || map.size() <= 0) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 138));
            return null;
        }
        PluginParams params = new PluginParams();
        String installedStr = map.get(StringDecoder2.decode(new byte[]{}, 188));
        if (!TextUtils.isEmpty(installedStr)) {
            // Only the exact text "1" marks the module as installed. Any other non-empty value
            // sets false, and a missing value keeps the default false.
            params.setInstalled(String.valueOf(1).equals(installedStr));
        }
        String token = map.get(StringDecoder.decode(new byte[]{}, 118));
        if (!TextUtils.isEmpty(token)) {
            params.setToken(token);
        }
        // fillFromMap neither reads nor changes the installed flag or the token, so the order of
        // these steps doesn't change the result.
        ParamBundle.fillFromMap(map, params);
        return params;
    }

    public String getIdentifier() {
        // The plugin key is preferred, and the package name is the fallback when the key is null
        // or empty.
        return !TextUtils.isEmpty(this.pluginKey) ? this.pluginKey : this.packageName;
    }

    public boolean hasPluginKey() {
        return !TextUtils.isEmpty(this.pluginKey);
    }

    public void setInstalled(boolean isInstalled) {
        this.isInstalled = isInstalled;
    }

    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        // The flag is always written as "1" or "0", the form that fromMap reads back.
        String installed = String.valueOf(this.isInstalled ? 1 : 0);
        params.put(StringDecoder.decode(new byte[]{}, 144), installed);
        if (!TextUtils.isEmpty(this.token)) {
            params.put(StringDecoder.decode(new byte[]{}, 59), this.token);
        }
        // The inherited non-empty fields are added to the same map after the flag and token.
        writeToMap(params);
        return params;
    }

    public void setToken(String token) {
        this.token = token;
    }

    // the token of the login's map, else the account's token as the logins keep it
    public String getToken() {
        return !TextUtils.isEmpty(this.token) ? this.token : getAccessToken();
    }

    public String getVersion() {
        return this.versionName;
    }

    // The account's fields: the id sits in packageName, the token in extraData (else moduleName), the name in displayName.
    public String getOpenId() {
        return this.packageName;
    }

    public String getAccessToken() {
        return !TextUtils.isEmpty(this.extraData) ? this.extraData : this.moduleName;
    }

    public String getNickName() {
        return this.displayName;
    }

    public void setLoginId(String loginId) {
        this.packageName = loginId;
    }

    public void setLoginToken(String loginToken) {
        this.extraData = loginToken;
    }

    public void setLoginExtra(String loginExtra) {
        // Because the value lands in imageUrl, it is also what writeToMap sends as the image field
        // and what getResolvedImageUrl can return.
        this.imageUrl = loginExtra;
    }

    @Override
    public String toString() {
        // Only debug builds get the detailed text. Otherwise ParamBundle's inherited toString is
        // used, since ParamBundle doesn't override it.
        if (LOG.DEBUG) {
            return StringDecoder.decode(new byte[]{}, 189) + this.packageName + StringDecoder2.decode(new byte[]{}, 79) + this.pluginKey + StringDecoder2.decode(new byte[]{}, 130) + this.versionName + StringDecoder.decode(new byte[]{}, 83) + this.isInstalled + StringDecoder.decode(new byte[]{}, 188) + this.sourceTag + StringDecoder2.decode(new byte[]{}, 204);
        }
        return super.toString();
    }
}
