package com.vivo.mobilead.net;

/**
 * The request methods of the SDK's HTTP classes and the ad server's addresses.
 */
public class RequestConstants {

    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    /** A Java system property with the ad server's base address (e.g. a stand-in on this machine). */
    public static final String AD_HOST_PROPERTY = "vivo.mobilead.ad.host";

    public static String getAdUrl() {
        return System.getProperty(AD_HOST_PROPERTY, "") + "/adx/ad";
    }

    public static String getConfigUrl() {
        return System.getProperty(AD_HOST_PROPERTY, "") + "/adx/config";
    }
}
