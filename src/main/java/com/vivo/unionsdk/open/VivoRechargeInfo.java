/*
 * Holds a recharge's transaction number and turns it into a string map of request parameters.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/** A recharge the game asks for. */
public class VivoRechargeInfo {
    private String transNo;

    public String getTransNo() { return transNo; }
    public void setTransNo(String value) { transNo = value; }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        // Uses VivoPayInfo.put rather than map.put, so a null transNo is treated however that
        // helper treats it.
        VivoPayInfo.put(map, "transNo", transNo);
        return map;
    }
}
