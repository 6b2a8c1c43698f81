package app.util;

import android.content.Context;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public class DimensionUtil {
    // Looks up a dimension resource by decoded name, type and package; 0 if it is not found.
    public static int getDimensionPixelSize(Context context) {
        int identifier = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 59), DecryptionKt.decryptWithKey(new byte[]{}, 209), DecryptionKt.decryptWithKey(new byte[]{}, 68));
        if (identifier <= 0) {
            return 0;
        }
        return context.getResources().getDimensionPixelSize(identifier);
    }
}
