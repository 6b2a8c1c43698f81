/*
 * Extends the common app-ad fields with what a download ad needs to install and describe its app.
 * All values are read once from the same JSON object and kept in final fields with no setters.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The app that a download ad installs.
 */
public class NormalAppInfo extends AppAdInfo {

    private final String appointmentPackage;
    private final String downloadUrl;
    private final long size;
    private final String encryptParam;
    private final boolean toGoogle;
    private final String developer;
    private final String versionName;
    private final float score;
    private final String downloadCount;
    private final int jumpH5;
    private final int direction;

    public NormalAppInfo(JSONObject json) {
        // The superclass parses the shared app fields from the same object first. This class then
        // reads only its own keys.
        super(json);
        appointmentPackage = json.optString("appointmentPackage");
        downloadUrl = json.optString("downloadUrl");
        // A missing size gives 0, so 0 cannot be told apart from an empty package here.
        size = json.optLong("size");
        encryptParam = json.optString("encryptParam");
        toGoogle = json.optBoolean("toGoogle");
        developer = json.optString("developer");
        versionName = json.optString("versionName");
        // A missing or non-numeric score gives 0. The double is narrowed to float, so for example
        // 4.55 is stored as the nearest float.
        score = (float) json.optDouble("score", 0);
        downloadCount = json.optString("downloadCount");
        // Missing jumpH5 and direction give 0, so the absence of either is read the same as an
        // explicit 0.
        jumpH5 = json.optInt("jumpH5");
        direction = json.optInt("direction");
    }

    public String getAppointmentPackage() {
        return appointmentPackage;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getSize() {
        return size;
    }

    public String getEncryptParam() {
        return encryptParam;
    }

    public boolean is2Google() {
        return toGoogle;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getVersionName() {
        return versionName;
    }

    public float getScore() {
        return score;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public int getJumpH5() {
        return jumpH5;
    }

    public int getDirection() {
        return direction;
    }
}
