package com.vivo.unionsdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** The SDK's server addresses, under the setting "unionsdk.server", and URL encoding of values. */
public class Encoder {
    private static final String SERVER = System.getProperty("unionsdk.server", "");
    public static final String requestUrl = SERVER + "/config";
    public static final String PAY_REPORT_URL = SERVER + "/report/pay";
    public static final String ORDER_INFO_KEY = SERVER + "/login";
    public static final String ORDER_UPLOAD_URL = SERVER + "/order/upload";
    public static final String MISS_ORDER_QUERY_URL = SERVER + "/order/missed";
    public static final String CHANNEL_URL = SERVER + "/channel";
    public static final String DEVICE_REPORT_URL = SERVER + "/report/device";

    /** The hosts whose pages may call the SDK's page bridge: the sign-in server's, when one is set. */
    public static String[] trustedHosts() {
        String host = android.net.Uri.parse(ORDER_INFO_KEY).getHost();
        return host == null ? new String[0] : new String[]{host};
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
