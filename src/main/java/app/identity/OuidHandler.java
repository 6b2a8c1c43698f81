package app.identity;

import android.content.Context;

/**
 * The device's open id (OUID), read from the system's id provider ({@link StringDecoder2}) when first asked and
 * again when the provider reports a change ({@link IdentityObserver}); null while the device has no such provider.
 */
public class OuidHandler {
    private static OuidHandler instance;
    private final Context context;
    private final StringDecoder2 provider;
    private String value;

    private OuidHandler(Context context) {
        this.context = context;
        this.provider = new StringDecoder2(context);
    }

    public static synchronized OuidHandler getInstance(Context context) {
        if (instance == null) {
            instance = new OuidHandler(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized String getValue() {
        if (value == null) {
            handleChange(0, context.getPackageName());
        }
        return value;
    }

    // ready once the provider has given an id
    public boolean isReady() {
        return getValue() != null;
    }

    public synchronized void handleChange(int index, String packageName) {
        value = provider.queryValue(index, packageName);
    }
}
