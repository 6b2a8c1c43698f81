/*
 * Static facade over a shared decoder. init records whether the decoder initialized and marks the
 * SDK started, and the other methods throw until init has run.
 */
package app.identity.query;

import static app.identity.sdk.Sdk.Providers.DecoderHolder.decoder;

import android.content.Context;
import app.identity.sdk.Sdk.SdkState;

public class IdProviderClient {
    public static boolean isSupported() {
        if (!SdkState.started) {
            throw new RuntimeException("SDK Need Init First!");
        } else {
            return SdkState.supported;
        }
    }

    public static String getOuid(Context context) {
        if (!SdkState.started) {
            throw new RuntimeException("SDK Need Init First!");
        } else {
            // The identifier is looked up under the "OUID" key using the application context.
            return decoder.getValue(context.getApplicationContext(), "OUID");
        }
    }


    public static void init(Context context) {
        SdkState.supported = decoder.initialize(context.getApplicationContext());
        SdkState.started = true;
    }
}
