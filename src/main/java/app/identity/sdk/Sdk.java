package app.identity.sdk;

import android.content.Context;

import app.identity.OuidHandler;

/**
 * The id client's state (started, ids supported) and the provider that it reads the ids from.
 */
public final class Sdk {
    private Sdk() {
    }

    public static final class SdkState {
        // set once the client has started
        public static boolean started;
        // whether the device gives the ids
        public static boolean supported;
    }

    public static final class Providers {
        public static final class DecoderHolder {
            public static final IdProvider decoder = new IdProvider();
        }
    }

    public static final class IdProvider {
        public boolean initialize(Context context) {
            return OuidHandler.getInstance(context).isReady();
        }

        // the id of the given name; only the OUID is given
        public String getValue(Context context, String name) {
            return "OUID".equals(name) ? OuidHandler.getInstance(context).getValue() : null;
        }
    }
}
