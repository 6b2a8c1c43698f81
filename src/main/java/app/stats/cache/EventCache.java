/*
 * Keeps a process-wide cache of identifiers and a list of pending test-plan records in static
 * fields, and writes each non-empty change to PrefsStore. Callbacks arrive at handleCallback,
 * which either stores a device id itself or passes the map to updateEventCache. That method sets
 * identifier fields according to an event name and updates or adds a record in pendingEvents,
 * keyed by its test plan. loadFromPrefs restores the same state from preferences, so it should run
 * before a report is built. reportEvents gathers the non-empty identifiers, prunes outdated
 * records the first time a synced clock is available, merges ExtraInfoHolder entries and hands the
 * map to ReportSender.
 */
package app.stats.cache;

import app.configloader.Logger;
import app.configloader.PrefsStore;
import app.configloader.TimeSync;
import app.threading.ExtraInfoHolder;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in static fields, so the static helpers and the instance methods read and write
 * the same values whichever object is used.
 */
public class EventCache {
    public static String deviceId = "";
    public static String sessionId = "";
    public static String channel = "";
    public static String userId = "";
    /**
     * Stays null until loadFromPrefs parses saved data or updateEventCache creates it; holds one
     * JSONObject per test plan.
     */
    public static JSONArray pendingEvents;
    /**
     * Set by removeExpiredEvents once the clock reports a non-zero time; nothing shown resets it,
     * so pruning runs a single time.
     */
    public static boolean synced = false;
    public static EventCache instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static EventCache getInstance() {
        if (instance == null) {
            instance = new EventCache();
        }
        return instance;
    }

    /**
     * Null or empty values are not written, so the stored preference keeps its old value even when
     * the matching static field has just been set to empty.
     */
    public static void saveToPrefs(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            PrefsStore.putString(key, value);
        }
    }

    /**
     * Runs three independent sections, each triggered by its own key in the map. Any exception,
     * including a failed String cast, is caught and printed, and assignments already made before
     * it stay in effect.
     */
    public static void updateEventCache(Map<String, Object> updateMap) {
        try {
            if (updateMap.containsKey(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 126))) {
                deviceId = (String) updateMap.get(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 44));
                saveToPrefs(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 5), deviceId);
            }

            // The event name decides which of channel, sessionId or userId receives eventId; an
            // unrecognised name changes nothing.
            if (updateMap.containsKey(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 109))) {
                String eventName = (String) updateMap.get(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 1));
                String eventId = (String) updateMap.get(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 90));

                if (TextUtils.equals(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 98), eventName)) {
                    channel = eventId;
                    saveToPrefs(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 38), channel);
                } else if (TextUtils.equals(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 136), eventName)) {
                    sessionId = eventId;
                    saveToPrefs(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 214), sessionId);
                } else if (TextUtils.equals(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 41), eventName)) {
                    userId = eventId;
                    saveToPrefs(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 235), userId);
                }
            }

            // Optional fields default to an empty string when their key is absent, so every record
            // gets all four values.
            if (updateMap.containsKey(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 218))) {
                boolean foundUpdate = false;
                String testPlan = (String) updateMap.get(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 198));
                String snapshotName = "";
                String extraValue = "";
                String snapshotId = "";
                if (updateMap.containsKey(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 216))) {
                    snapshotName = (String) updateMap.get(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 139));
                }
                if (updateMap.containsKey(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 102))) {
                    snapshotId = (String) updateMap.get(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 111));
                }
                if (updateMap.containsKey(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 78))) {
                    extraValue = (String) updateMap.get(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 34));
                }

                // Linear search: the first record that carries the marker field and whose field
                // equals testPlan is overwritten in place, and the loop stops there.
                if (pendingEvents != null && pendingEvents.length() > 0) {
                    for (int j = 0; j < pendingEvents.length(); j++) {
                        JSONObject saved = (JSONObject) pendingEvents.get(j);
                        if (saved.has(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 188))
                                && TextUtils.equals(saved.getString(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 167)), testPlan)) {
                            saved.put(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 14), testPlan);
                            saved.put(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 39), snapshotName);
                            saved.put(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 104), snapshotId);
                            saved.put(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 198), extraValue);
                            foundUpdate = true;
                            break;
                        }
                    }
                } else if (pendingEvents == null) {
                    pendingEvents = new JSONArray();
                }

                // With no match, a new record is appended, so each update call adds at most one
                // record.
                if (!foundUpdate) {
                    JSONObject testData = new JSONObject();
                    testData.put(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 80), testPlan);
                    testData.put(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 103), snapshotName);
                    testData.put(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 140), snapshotId);
                    testData.put(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 224), extraValue);
                    pendingEvents.put(testData);
                }
                // The whole array is serialised and stored after each change, keeping the saved
                // copy in step with memory.
                saveToPrefs(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 70), pendingEvents.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * If the clock still reports zero, synced stays false and a later call tries again.
     */
    public static void removeExpiredEvents() {
        if (TimeSync.getInstance().getCurrentDate().getTime() != 0 && !synced) {
            synced = true;
            if (pendingEvents != null && pendingEvents.length() > 0) {
                for (int j = 0; j < pendingEvents.length(); j++) {
                    try {
                        JSONObject saved = (JSONObject) pendingEvents.get(j);
                        if (saved.has(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 241))) {
                            String snapshotName = saved.getString(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 53));
                            // The record's snapshot name and the current date, formatted and
                            // split, are compared part by part on their first three numeric
                            // pieces. For example, now 5,3,10 against a record of 5,3,9 meets the
                            // third clause and the record is removed, while a record of 5,4,1
                            // meets none and is kept.
                            String[] snapshots = snapshotName.split(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 129));
                            Date date = new Date(TimeSync.getInstance().getCurrentDate().getTime());
                            SimpleDateFormat sdf = new SimpleDateFormat(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 135));
                            String[] nowDate = sdf.format(date).split(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 29));
                            //当天快照都可以上报
                            //如果当前日期超过记录的日期，删除该条数据
                            if ((Integer.parseInt(nowDate[0]) > Integer.parseInt(snapshots[0])) ||
                                    (Integer.parseInt(nowDate[0]) == Integer.parseInt(snapshots[0]) && Integer.parseInt(nowDate[1]) > Integer.parseInt(snapshots[1])) ||
                                    (Integer.parseInt(nowDate[0]) == Integer.parseInt(snapshots[0]) && Integer.parseInt(nowDate[1]) == Integer.parseInt(snapshots[1]) && Integer.parseInt(nowDate[2]) > Integer.parseInt(snapshots[2]))) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    // JSONArray.remove exists only from API 19, hence the version
                                    // check. Removal shifts later entries down, so j is
                                    // decremented to recheck the same index.
                                    pendingEvents.remove(j);
                                    j--;
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns a new three-entry map of the SDK type, event name and event id under fixed keys.
     */
    public HashMap<String, Object> buildEventParams(int sdkType, String eventName, String eventId) {
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 1), sdkType);
        eventParams.put(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 181), eventName);
        eventParams.put(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 63), eventId);

        return eventParams;
    }

    /**
     * The two checks are separate: the first stores a device id directly, and the second forwards
     * the whole map to updateEventCache.
     */
    public void handleCallback(String reason, Map<String, Object> callbackData) {
        if (TextUtils.equals(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 121), reason)
                && callbackData.containsKey(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 134))) {
            deviceId = (String) callbackData.get(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 184));
            saveToPrefs(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 155), deviceId);
        }

        if (TextUtils.equals(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 180), reason)
                || TextUtils.equals(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 64), reason)) {
            updateEventCache(callbackData);
        }
    }

    /**
     * Missing keys read back as empty strings. A parse failure is printed and leaves pendingEvents
     * as it was, which may be null.
     */
    public void loadFromPrefs() {
        deviceId = PrefsStore.getString(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 140), "");
        channel = PrefsStore.getString(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 132), "");
        sessionId = PrefsStore.getString(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 42), "");
        userId = PrefsStore.getString(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 80), "");
        String data = PrefsStore.getString(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 89), "");
        if (data.length() > 0) {
            try {
                pendingEvents = new JSONArray(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * sdkType is sent as a string, and each identifier is added only when it is non-empty.
     */
    public void reportEvents(int sdkType) {
        Logger.log(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 204),
                O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 174));

        HashMap<String, Object> data = new HashMap<>();
        data.put(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 9), sdkType + "");
        if (!TextUtils.isEmpty(deviceId)) {
            data.put(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 40), deviceId);
        }
        if (!TextUtils.isEmpty(channel)) {
            data.put(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 209), channel);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            data.put(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 199), sessionId);
        }
        if (!TextUtils.isEmpty(userId)) {
            data.put(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 114), userId);
        }

        // Pruning runs only when records exist. It can empty the array, so the length is checked
        // again before the serialised list is added.
        if (pendingEvents != null && pendingEvents.length() > 0) {
            removeExpiredEvents();
            if (pendingEvents.length() > 0) {
                data.put(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 67), pendingEvents.toString());
            }
        }

        HashMap<String, String> extraInfo = ExtraInfoHolder.getInstance().extraInfo;
        if (extraInfo != null && extraInfo.size() > 0) {
            // putAll runs after the entries above, so an extra-info key equal to one of them
            // replaces that value.
            data.putAll(extraInfo);
            Logger.log(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.oo0oo_2.oo0oo(new byte[]{}, 46),
                    O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 79) + extraInfo.size());
        }
        // Passes the assembled map to ReportSender under a fixed name; this method performs no
        // sending itself.
        ReportSender.getInstance().sendReport(O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo.O0Oo0oo_2.oo0oo(new byte[]{}, 170), data);
    }
}
