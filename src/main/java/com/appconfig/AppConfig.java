package com.appconfig;

import app.ads.core.ActivityHolder;
import app.util.MmkvStore;

/**
 * The host app's order settings: the tags that a channel's order numbers and order extras carry (the app's
 * package and the channel that the pay channel fetched), and the billing server's notify address
 * (system property {@code pay.server}).
 */
public class AppConfig {
    // the key that the pay channel keeps its fetched channel under
    public static final String CHANNEL_KEY = sdk.res.strings.codec.decode.TextDecoder.decode(new byte[]{}, 235);

    public static String getOrderChannelTag() {
        return MmkvStore.getString(CHANNEL_KEY, "");
    }

    public static String getOrderAppTag() {
        String packageName = ActivityHolder.getCurrent().getContext().getPackageName();
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    public static String getExtChannelValue() {
        return getOrderChannelTag();
    }

    public static String getExtAppValue() {
        return ActivityHolder.getCurrent().getContext().getPackageName();
    }

    public static String getNotifyUrl(String path, String name) {
        return System.getProperty("pay.server", "") + "/" + path + "/" + name;
    }
}
