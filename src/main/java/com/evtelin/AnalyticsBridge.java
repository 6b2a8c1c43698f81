/*
 * A stateless static facade that forwards level, page, payment, item, profile and event calls to
 * the AnalyticsHub singleton. The event methods fetch a Context from the ActivityHolder singleton
 * at call time, so they rely on it holding one. recordEventWithJson first flattens a JSON object
 * string into a string map. setFirstLaunchEvent2 reduces a map to a list of its keys.
 */
package com.evtelin;

import android.text.TextUtils;

import com.talmetec.hub.AnalyticsHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.core.ActivityHolder;

public final class AnalyticsBridge {
    public static void startLevel2(String onameValue) {
        AnalyticsHub.getInstance().startLevel(onameValue);
    }

    public static void setPlayerLevel2(int level) {
        AnalyticsHub.getInstance().setPlayerLevel(level);
    }

    public static void failLevel2(String onameValue, String oreasonValue) {
        AnalyticsHub.getInstance().failLevel(onameValue, oreasonValue);
    }

    public static void startPage(String page) {
        AnalyticsHub.getInstance().onPageStart(page);
    }

    /**
     * Cash and coin amounts with a source code are passed through unchanged. The order variant
     * instead reports an item, its count and its price.
     */
    public static void recordPayment(double cash, double coin, int source) {
        AnalyticsHub.getInstance().pay(cash, coin, source);
    }

    public static void recordPaymentWithOrder(double cash, String item, int itemCount, double price, int source) {
        AnalyticsHub.getInstance().pay(cash, item, itemCount, price, source);
    }

    public static void recordEvent(String oeventIdValue) {
        // The context is looked up on every call, not cached.
        AnalyticsHub.getInstance().event(ActivityHolder.getInstance().getContext(), oeventIdValue);
    }

    // Sends an event whose attributes are given as a JSON object string
    public static void recordEventWithJson(String oeventIdValue, String json) {
        // A null or empty string sends no event at all. Unparseable JSON still sends the event,
        // with an empty map.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        HashMap<String, String> params = parseJsonToMap(json);
        AnalyticsHub.getInstance().event(ActivityHolder.getInstance().getContext(), oeventIdValue, params);
    }

    public static void signInProfileWithProvider(String oobjectIdValue, String osourceValue) {
        AnalyticsHub.getInstance().profileSignIn(oobjectIdValue, osourceValue);
    }

    // Only the keys of the map are reported as first-launch events
    public static void setFirstLaunchEvent2(HashMap<String, String> map) {
        // Values are ignored. The list follows HashMap iteration order, which need not match
        // insertion order.
        Set<String> keys = map.keySet();
        ArrayList<String> eventList = new ArrayList<>();
        // Copying into an ArrayList detaches the list from the map's live key-set view.
        eventList.addAll(keys);
        AnalyticsHub.getInstance().setFirstLaunchEvent(ActivityHolder.getInstance().getContext(), eventList);
    }

    public static void signInProfile(String oobjectIdValue) {
        AnalyticsHub.getInstance().profileSignIn(oobjectIdValue);
    }

    public static void finishLevel2(String onameValue, String oreasonValue) {
        AnalyticsHub.getInstance().finishLevel(onameValue, oreasonValue);
    }

    public static void recordBonusAmount(double coin, int source) {
        AnalyticsHub.getInstance().bonus(coin, source);
    }

    public static void recordPurchase(String oitemIdValue, int amount, double price) {
        AnalyticsHub.getInstance().buy(oitemIdValue, amount, price);
    }

    /**
     * This overload attaches a single label string instead of an attribute map.
     */
    public static void recordEventWithLabel(String oeventIdValue, String olabelValue) {
        AnalyticsHub.getInstance().event(ActivityHolder.getInstance().getContext(), oeventIdValue, olabelValue);
    }

    public static void signOutProfile() {
        AnalyticsHub.getInstance().profileSignOff();
    }

    public static void endPage(String page) {
        AnalyticsHub.getInstance().onPageEnd(page);
    }

    public static void recordEventWithParams(String oeventIdValue, HashMap<String, String> map) {
        AnalyticsHub.getInstance().event(ActivityHolder.getInstance().getContext(), oeventIdValue, map);
    }

    /**
     * Same as recordEventWithParams, plus an integer amount passed as the event's value.
     */
    public static void recordEventValue(String oeventIdValue, HashMap<String, String> map, int oamountValue) {
        AnalyticsHub.getInstance().eventValue(ActivityHolder.getInstance().getContext(), oeventIdValue, map, oamountValue);
    }

    public static void recordBonusWithCount(String item, int itemCount, double price, int source) {
        AnalyticsHub.getInstance().bonus(item, itemCount, price, source);
    }

    public static void recordItemUse(String onameValue, int amount, double price) {
        AnalyticsHub.getInstance().use(onameValue, amount, price);
    }

    /**
     * Maps each top-level key to its string form. For {"a":1,"b":{"c":2}} it yields a→"1" and
     * b→"{\"c\":2}", because getString converts non-string values to text.
     */
    private static HashMap<String, String> parseJsonToMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // names() returns null for "{}", and the loop condition then leaves the map empty.
                JSONArray jsonArray = jsonObject.names();
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    map.put(jsonArray.getString(i), jsonObject.getString(jsonArray.getString(i)));
                }
            }
        } catch (JSONException e) {
            // The exception is only printed, and any entries added so far are returned. Callers
            // never see a failure.
            e.printStackTrace();
        }
        return map;
    }
}
