/*
 * Holds the device values as strings plus one int status, each with a plain getter and setter, so
 * whatever is set is handed back unchanged. Every string starts as null, and oaidStatus as 0,
 * until a setter runs, so readers must be ready for null.
 */
package com.vivo.mobilead.model;

/**
 * The device values that the ad requests carry, as read once and kept: ids, network, carrier, location, user agent.
 */
public class SensitiveParams {
    /**
     * No setter checks or trims its argument, and null or empty strings are stored as given.
     */
    private String imei;
    private String mac;
    private String ip;
    private String androidId;
    private String oaid;
    private String vaid;
    /**
     * The only number here. It stays 0 until set, so 0 cannot be told apart from never set.
     */
    private int oaidStatus;
    private String ua;
    private String carrier;
    private String mncmcc;
    private String location;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public int getOaidStatus() {
        return oaidStatus;
    }

    public void setOaidStatus(int oaidStatus) {
        this.oaidStatus = oaidStatus;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getMncmcc() {
        return mncmcc;
    }

    public void setMncmcc(String mncmcc) {
        this.mncmcc = mncmcc;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
