/*
 * Collects values under string keys during one splash ad's lifecycle and, after a fixed delay,
 * reports them as one nested JSON string. delayRunTask opens a collection window by creating the
 * map and scheduling SplashLinkTask on the worker thread. putLink stores values only while that
 * window is open, so values put before delayRunTask, or after the task has run, are dropped. When
 * the task fires, it serializes the map through toLinkString and passes the result with
 * fetchTimeout and adItemData to ReportUtil. It then removes taskKey from SplashLinkManager and
 * discards the map.
 */
package com.vivo.mobilead.splash.splashlink;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class SplashLink {

    /**
     * Delay in milliseconds between delayRunTask and the report, so 10000 means the report is sent
     * 10 seconds later.
     */
    public static final long DEFAULTTIME = 10000L;
    /**
     * A null map means no window is open. delayRunTask creates it and SplashLinkTask nulls it,
     * which is what gates putLink and toLinkString.
     */
    private ConcurrentHashMap<String, Object> links;
    public ADItemData adItemData;
    public String taskKey;
    public int fetchTimeout;

    public class SplashLinkTask extends SafeRunnable {

        @Override
        public void safelyRun() {
            // The report is built before the map is cleared. With the map already null,
            // toLinkString would return an empty string.
            ReportUtil.reportSplashAdLink(StringDecoder.decode(new byte[]{}, 171), toLinkString(), fetchTimeout, adItemData);
            SplashLinkManager.getInstance().removeTask(taskKey);
            // Setting the field back to null lets a later delayRunTask open a fresh window and
            // schedule a new report.
            if (links != null) {
                links.clear();
                links = null;
            }
        }
    }

    public void delayRunTask() {
        // Because the map is created only when none exists, repeated calls inside one window
        // schedule only a single task.
        if (links == null) {
            links = new ConcurrentHashMap<>();
            WorkerThread.runOnWorkerThread(new SplashLinkTask(), DEFAULTTIME);
        }
    }

    private String splitKey(String key) {
        // String.split treats the decoded separator as a regex and drops trailing empty pieces.
        // For a key ending in the separator and having nothing after it, the array has one
        // element, so the whole key is returned.
        String[] sArray = key.split(StringDecoder2.decodeKey(new byte[]{}, 94));
        // Only the second piece is kept. A key with three pieces A, B and C separated by the
        // separator yields B, and C is discarded.
        if (sArray != null && sArray.length > 1) {
            return sArray[1];
        }
        return key;
    }

    /***************************************save value start***************************************/

    public void putLink(String key, Object value) {
        // Reading the field once into a local protects the put from the task nulling the field in
        // between. A put into a map that has just been cleared is lost with it.
        ConcurrentHashMap<String, Object> links = this.links;
        if (links != null) {
            // ConcurrentHashMap throws NullPointerException for a null key or value, so callers
            // must not pass null.
            links.put(key, value);
        }
    }

    public void setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
    }

    /***************************************save value end***************************************/

    public void setFetchTimeout(int fetchTimeout) {
        this.fetchTimeout = fetchTimeout;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    /***************************************link to string start***************************************/
    private JSONObject structureSdkLoadJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) return jsonObject;
        // Each JSON name is the splitKey of one decoded string, and its value is read from the map
        // under a separately decoded key. An absent entry yields null, and org.json's put with a
        // null value omits the name.
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 39)), links.get(StringDecoder2.decodeKey(new byte[]{}, 254)));
        jsonObject.put(splitKey(StringDecoder2.decodeKey(new byte[]{}, 137)), links.get(StringDecoder2.decodeKey(new byte[]{}, 132)));
        return jsonObject;
    }

    private JSONObject structureDataLoadJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) return jsonObject;
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 94)), links.get(StringDecoder2.decodeKey(new byte[]{}, 101)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 197)), links.get(StringDecoder2.decodeKey(new byte[]{}, 21)));
        jsonObject.put(splitKey(StringDecoder2.decodeKey(new byte[]{}, 25)), links.get(StringDecoder.decode(new byte[]{}, 160)));
        jsonObject.put(splitKey(StringDecoder2.decodeKey(new byte[]{}, 98)), links.get(StringDecoder2.decodeKey(new byte[]{}, 66)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 21)), links.get(StringDecoder.decode(new byte[]{}, 224)));
        jsonObject.put(splitKey(StringDecoder2.decodeKey(new byte[]{}, 230)), links.get(StringDecoder.decode(new byte[]{}, 201)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 148)), links.get(StringDecoder.decode(new byte[]{}, 118)));
        return jsonObject;
    }

    private JSONObject structureShowJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) return jsonObject;
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 1)), links.get(StringDecoder2.decodeKey(new byte[]{}, 194)));
        jsonObject.put(splitKey(StringDecoder2.decodeKey(new byte[]{}, 139)), links.get(StringDecoder2.decodeKey(new byte[]{}, 6)));
        jsonObject.put(splitKey(StringDecoder2.decodeKey(new byte[]{}, 248)), links.get(StringDecoder2.decodeKey(new byte[]{}, 42)));
        jsonObject.put(splitKey(StringDecoder2.decodeKey(new byte[]{}, 171)), links.get(StringDecoder2.decodeKey(new byte[]{}, 20)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 211)), links.get(StringDecoder.decode(new byte[]{}, 119)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 112)), links.get(StringDecoder.decode(new byte[]{}, 224)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 177)), links.get(StringDecoder.decode(new byte[]{}, 120)));
        jsonObject.put(splitKey(StringDecoder2.decodeKey(new byte[]{}, 162)), links.get(StringDecoder2.decodeKey(new byte[]{}, 214)));
        return jsonObject;
    }

    private JSONObject structureLoadJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) return jsonObject;
        jsonObject.put(splitKey(StringDecoder2.decodeKey(new byte[]{}, 224)), links.get(StringDecoder2.decodeKey(new byte[]{}, 27)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 246)), links.get(StringDecoder.decode(new byte[]{}, 186)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 181)), links.get(StringDecoder2.decodeKey(new byte[]{}, 33)));
        jsonObject.put(splitKey(StringDecoder2.decodeKey(new byte[]{}, 225)), links.get(StringDecoder.decode(new byte[]{}, 223)));
        // The load section nests two sub-objects, one from structureSdkLoadJson and one from
        // structureDataLoadJson, beside its own flat fields.
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 95)), structureSdkLoadJson());
        jsonObject.put(splitKey(StringDecoder2.decodeKey(new byte[]{}, 162)), structureDataLoadJson());
        return jsonObject;
    }

    private JSONObject structureInitJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) return jsonObject;
        // Init fields come straight from the map, and each one is omitted when its entry is
        // missing.
        jsonObject.put(splitKey(StringDecoder2.decodeKey(new byte[]{}, 125)), links.get(StringDecoder2.decodeKey(new byte[]{}, 228)));
        jsonObject.put(splitKey(StringDecoder2.decodeKey(new byte[]{}, 225)), links.get(StringDecoder2.decodeKey(new byte[]{}, 91)));
        jsonObject.put(splitKey(StringDecoder2.decodeKey(new byte[]{}, 33)), links.get(StringDecoder2.decodeKey(new byte[]{}, 199)));
        return jsonObject;
    }

    public String toLinkString() {
        String linkStr = "";
        JSONObject jsonObject = new JSONObject();
        ConcurrentHashMap<String, Object> links = this.links;
        // Returns an empty string when no window is open, so the report then carries no link data.
        if (links == null) return linkStr;
        try {
            // START is copied as a raw value, while INIT, LOAD and SHOW are nested objects built
            // from the same map.
            jsonObject.put(LinkConstant.START, links.get(LinkConstant.START));
            jsonObject.put(LinkConstant.INIT, structureInitJson());
            jsonObject.put(LinkConstant.LOAD, structureLoadJson());
            jsonObject.put(LinkConstant.SHOW, structureShowJson());
            linkStr = jsonObject.toString();
        } catch (Exception e) {
        }
        // Any exception while building is swallowed, and the result is an empty string rather than
        // a partly built one.
        return linkStr;
    }
    /***************************************link to string end***************************************/

}
