/*
 * Reads five integer extras from the current sticky broadcast for a decoded action and returns
 * them in a map under decoded keys. Registering a null receiver only fetches the last sticky
 * intent and does not subscribe to later broadcasts. An empty map is returned when no application
 * context is set, when no sticky intent exists, or when any exception occurs.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;
import com.vivo.mobilead.antifraud.context.AppContextHolder;

public final class StickyIntentInfo {
    public static Map<String, Integer> getIntExtras() {
        Map<String, Integer> values = new HashMap<String, Integer>();
        Context context = AppContextHolder.context;
        if (context == null) return values;
        try {
            Intent stickyIntent = context.registerReceiver(null, new IntentFilter(StringDecoder2.decode(new byte[]{}, 200)));
            if(stickyIntent!=null) {
                // Each extra falls back to its default when absent: 0 here and for the last two,
                // 100 for the third.
                int firstExtra = stickyIntent.getIntExtra(StringDecoder2.decode(new byte[]{}, 136), 0);
                int secondExtra = stickyIntent.getIntExtra(StringDecoder2.decode(new byte[]{}, 143), 0);
                int thirdExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 119), 100);
                int fourthExtra = stickyIntent.getIntExtra(StringDecoder2.decode(new byte[]{}, 100), 0);
                int fifthExtra = stickyIntent.getIntExtra(StringDecoder2.decode(new byte[]{}, 59), 0);
                // Output keys are decoded separately from the extra names, so a map key need not
                // equal the name it was read from.
                values.put(StringDecoder.decode(new byte[]{}, 249), firstExtra);
                values.put(StringDecoder2.decode(new byte[]{}, 104), secondExtra);
                values.put(StringDecoder.decode(new byte[]{}, 185), thirdExtra);
                values.put(StringDecoder.decode(new byte[]{}, 195), fourthExtra);
                values.put(StringDecoder.decode(new byte[]{}, 115), fifthExtra);
            }
        } catch (Exception ex) {

        }
        return values;
    }

}
