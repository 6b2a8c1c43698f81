/*
 * Holds the agreement number and uid of a withhold signing. check passes only for a non-empty
 * agreement number. toMapParams leaves out null fields through VivoPayInfo.put, so an unset uid
 * gives a map with cpAgreementNo alone.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/** A withhold agreement the game asks the player to sign. */
public class SignPayInfo {
    private String cpAgreementNo;
    private String uid;

    public SignPayInfo(String cpAgreementNo) { this.cpAgreementNo = cpAgreementNo; }

    public boolean check() { return cpAgreementNo != null && !cpAgreementNo.isEmpty(); }
    public String getCpAgreementNo() { return cpAgreementNo; }
    public String getUid() { return uid; }
    public void setUid(String value) { uid = value; }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        VivoPayInfo.put(map, "cpAgreementNo", cpAgreementNo);
        VivoPayInfo.put(map, "uid", uid);
        return map;
    }

    @Override
    public String toString() { return "SignPayInfo" + toMapParams(); }
}
