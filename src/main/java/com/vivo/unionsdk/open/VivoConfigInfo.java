/*
 * Settings go to a string map through appendToMap and come back through fromMap. That round trip
 * keeps appType, selfCheck, passPrivacy and processName, but not the init callback, which is set
 * separately. A missing or bad appType comes back as -1.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

/** The game's SDK settings; they travel to the client as a string map. */
public class VivoConfigInfo {
    /**
     * -1 is both the default and what fromMap falls back to when appType is missing or not a
     * number.
     */
    private int appType = -1;
    private boolean selfCheck;
    private boolean passPrivacy;
    private String processName;
    /**
     * Not part of the map, so fromMap leaves it unchanged.
     */
    private InitCallback initCallback;

    public int getAppType() { return appType; }
    public void setAppType(int value) { appType = value; }
    public boolean isSelfCheck() { return selfCheck; }
    public void setSelfCheck(boolean value) { selfCheck = value; }
    public boolean isPassPrivacy() { return passPrivacy; }
    public void setPassPrivacy(boolean value) { passPrivacy = value; }
    public String getProcessName() { return processName; }
    public void setProcessName(String value) { processName = value; }
    public InitCallback getInitCallback() { return initCallback; }
    public void setInitCallback(InitCallback value) { initCallback = value; }

    public void appendToMap(Map<String, String> map) {
        map.put("appType", String.valueOf(appType));
        map.put("selfCheck", String.valueOf(selfCheck));
        map.put("passPrivacy", String.valueOf(passPrivacy));
        if (processName != null) {
            map.put("processName", processName);
        }
    }

    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        try {
            // Integer.parseInt(null) also throws NumberFormatException, so a missing key gives -1;
            // e.g. "12" gives 12 and "x" gives -1.
            appType = Integer.parseInt(map.get("appType"));
        } catch (NumberFormatException e) {
            appType = -1;
        }
        // parseBoolean is true only for "true" in any case, so a missing key or other text gives
        // false.
        selfCheck = Boolean.parseBoolean(map.get("selfCheck"));
        passPrivacy = Boolean.parseBoolean(map.get("passPrivacy"));
        // appendToMap skips a null processName, but this always overwrites it, with null when the
        // key is absent.
        processName = map.get("processName");
    }
}
