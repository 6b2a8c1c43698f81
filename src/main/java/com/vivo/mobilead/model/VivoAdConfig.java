/*
 * Parses the strategy's nested "splashBtnMap" object, keyed first by ad type and then by kind,
 * into a two-level map of SplashBtnConfig. Entries that are not JSON objects are skipped. The map
 * stays null when the strategy or that object is missing.
 */
package com.vivo.mobilead.model;

import com.vivo.ad.model.SplashBtnConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The settings of the server's strategy that the views read: the default action buttons of splash ads, by ad type
 * and by the kind of ad (web, app, deeplink, …), under the strategy's "splashBtnMap".
 */
public class VivoAdConfig {

    /**
     * Null, not empty, when the strategy has no splashBtnMap object, so readers must check it
     * before a lookup. It is filled only in the constructor.
     */
    public HashMap<Integer, HashMap<String, SplashBtnConfig>> splashBtnMap;

    public VivoAdConfig(JSONObject strategy) {
        JSONObject types = strategy == null ? null : strategy.optJSONObject("splashBtnMap");
        if (types == null) {
            return;
        }
        splashBtnMap = new HashMap<>();
        // A type key that is not a whole number is dropped only after its kinds are parsed, e.g.
        // "2" becomes key 2 while "splash" is lost. A type whose object has no usable kinds still
        // gets an empty map.
        for (Iterator<String> typeKeys = types.keys(); typeKeys.hasNext(); ) {
            String type = typeKeys.next();
            JSONObject kinds = types.optJSONObject(type);
            if (kinds == null) {
                continue;
            }
            HashMap<String, SplashBtnConfig> configs = new HashMap<>();
            for (Iterator<String> kindKeys = kinds.keys(); kindKeys.hasNext(); ) {
                String kind = kindKeys.next();
                JSONObject json = kinds.optJSONObject(kind);
                if (json == null) {
                    continue;
                }
                SplashBtnConfig config = new SplashBtnConfig();
                // Missing text fields stay null through the null fallback, and missing numbers
                // read as 0, so 0 stands for unset in the size and spacings.
                config.setFontColor(json.optString("fontColor", null));
                config.setFontSize(json.optInt("fontSize"));
                config.setCopyWritingSpacingUd(json.optInt("copyWritingSpacingUd"));
                config.setCopyWritingSpacingLr(json.optInt("copyWritingSpacingLr"));
                config.setSureText(json.optString("sureText", null));
                config.setInstalledText(json.optString("installedText", null));
                config.setUninstalledText(json.optString("uninstalledText", null));
                configs.put(kind, config);
            }
            try {
                splashBtnMap.put(Integer.valueOf(type), configs);
            } catch (NumberFormatException ignore) {
            }
        }
    }
}
