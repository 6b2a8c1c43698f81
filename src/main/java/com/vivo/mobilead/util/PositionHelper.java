package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server's config of the ad positions: which networks serve a position, the round timeouts per ad type,
 * and the test toasts. Without config the SDK's own network serves each position alone.
 *
 * Config (strategy values): "positions" {posId: [{sourceType, posId, priority, showFactor}]},
 * "timeouts" {adType: ms}, "testToast" {sourceType: text}, "bidding" {posId: true} (positions served by a bidding round).
 */
public class PositionHelper {

    private static final long DEFAULT_TIMEOUT = 5000L;

    private static JSONObject config(String key) {
        String value = FPSetting.getInstance().getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static HashMap<Integer, PositionUnit> getPositionUnits(String posId) {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        JSONObject positions = config("positions");
        JSONArray list = positions == null || posId == null ? null : positions.optJSONArray(posId);
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject unit = list.optJSONObject(i);
            if (unit != null) {
                int source = unit.optInt("sourceType");
                units.put(source, new PositionUnit(source, unit.optString("posId", posId), unit.optInt("priority", 1),
                        (float) unit.optDouble("showFactor", 1)));
            }
        }
        if (units.isEmpty()) {
            int vivo = ParserField.MediaSource.VIVO;
            units.put(vivo, new PositionUnit(vivo, posId, 1, 1f));
        }
        return units;
    }

    /** Whether the position's networks bid in one round (else they run as a waterfall). */
    public static boolean isBidding(String posId) {
        JSONObject bidding = config("bidding");
        return bidding != null && posId != null && bidding.optBoolean(posId, false);
    }

    public static Long getTimeout(int adType) {
        JSONObject timeouts = config("timeouts");
        return timeouts == null ? DEFAULT_TIMEOUT : timeouts.optLong(String.valueOf(adType), DEFAULT_TIMEOUT);
    }

    public static HashMap<Integer, String> getToast() {
        HashMap<Integer, String> toasts = new HashMap<>();
        JSONObject config = config("testToast");
        if (config != null) {
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String key = keys.next();
                toasts.put(NumberUtils.intValue(key), config.optString(key));
            }
        }
        return toasts;
    }
}
