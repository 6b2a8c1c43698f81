/*
 * Chooses one IdSource for the running device by matching the lower-cased Build.MANUFACTURER
 * against a fixed sequence of decoded substrings, then passes id reads to that source with a
 * timeout. The context constructor does the matching once and stores the result in provider, and
 * getId relies on that field alone. With no context or no match, provider stays null and getId
 * returns an empty string. A static helper separately returns a battery snapshot taken from a
 * sticky broadcast, using the shared application context instead of any instance state.
 */
package com.vivo.mobilead.antifraud.identity.provider;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.context.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class DeviceIdProvider {
    /**
     * The limit getId passes to the chosen source's readIdWithTimeout; by its name it is in
     * milliseconds.
     */
    private static final long timeoutMillis = 150;
    private Context context;
    /**
     * Set once in the context constructor and never reassigned; after the no-argument constructor
     * it is null, so getId returns an empty string.
     */
    private IdSource provider;

    public DeviceIdProvider() {
    }

    // Picks the manufacturer-specific id source.
    public DeviceIdProvider(Context context) {
        this.context = context;
        IdSource source;
        if (context != null) {
            // Each decoded key is checked with contains, so a substring is enough, and the first
            // branch that matches wins; a name matching several keys gets the earliest source in
            // this chain.
            String manufacturer = Build.MANUFACTURER.toLowerCase();

            if(manufacturer.contains(StringDecoder.decode(new byte[] {}, 55))) {
                source = new ProviderOne(context);
            }else if(manufacturer.contains(StringDecoder.decode(new byte[] {}, 86))) {
                source = new ProviderTwo(context);
            }else if(manufacturer.contains(StringDecoder.decode(new byte[] {}, 85))){
                source = new ProviderThree(context);
            }else if(manufacturer.contains(StringDecoder2.decode(new byte[] {}, 116))) {
                source = new ProviderFour(context);
            }else if(manufacturer.contains(StringDecoder.decode(new byte[] {}, 185))) {
                source = new ProviderFive(context);
            }else if(manufacturer.contains(StringDecoder.decode(new byte[] {}, 72))) {
                source = new ProviderSix(context);
            }else if(manufacturer.contains(StringDecoder2.decode(new byte[] {}, 189))){
                source = new ProviderSeven(context);
            }else if(manufacturer.contains(StringDecoder2.decode(new byte[] {}, 135))) {
                source = new ProviderEight(context);
            }else if(manufacturer.contains(StringDecoder.decode(new byte[] {}, 216))){
                source = new ContentQueryIdSource(context);
            }else if(manufacturer.contains(StringDecoder.decode(new byte[] {}, 151))){
                source = new ReflectionIdSource(context);
            }else if(manufacturer.contains(StringDecoder2.decode(new byte[] {}, 26))) {
                source = new ServiceBinderIdSource(context);
            }else {
                source = null;
            }
        } else {
            source = null;
        }
        this.provider = source;
    }

    /**
     * Repeats the constructor's manufacturer matching with its own set of decoded keys, but
     * returns the new source instead of storing it; it returns null when context is null or
     * nothing matches.
     */
    private IdSource selectProvider(){
        if(context == null){
            return null;
        }
        String manufacturer = Build.MANUFACTURER.toLowerCase();

        if(manufacturer.contains(StringDecoder2.decode(new byte[] {}, 164))) {
            return new ProviderOne(context);
        }else if(manufacturer.contains(StringDecoder2.decode(new byte[] {}, 144))) {
            return new ProviderTwo(context);
        }else if(manufacturer.contains(StringDecoder.decode(new byte[] {}, 250))){
            return new ProviderThree(context);
        }else if(manufacturer.contains(StringDecoder.decode(new byte[] {}, 78))) {
            return new ProviderFour(context);
        }else if(manufacturer.contains(StringDecoder2.decode(new byte[] {}, 65))) {
            return new ProviderFive(context);
        }else if(manufacturer.contains(StringDecoder.decode(new byte[] {}, 247))) {
            return new ProviderSix(context);
        }else if(manufacturer.contains(StringDecoder.decode(new byte[] {}, 1))){
            return new ProviderSeven(context);
        }else if(manufacturer.contains(StringDecoder2.decode(new byte[] {}, 114))) {
            return new ProviderEight(context);
        }else if(manufacturer.contains(StringDecoder.decode(new byte[] {}, 214))){
            return new ContentQueryIdSource(context);
        }else if(manufacturer.contains(StringDecoder.decode(new byte[] {}, 188))){
            return new ReflectionIdSource(context);
        }else if(manufacturer.contains(StringDecoder.decode(new byte[] {}, 163))) {
            return new ServiceBinderIdSource(context);
        }
        return null;
    }

    /**
     * Reads five integer extras from the last sticky broadcast matching a decoded action;
     * registering a null receiver returns that sticky intent without subscribing to later
     * broadcasts.
     */
    public static Map<String, Integer> getBatteryInfo() {
        Map<String, Integer> map = new HashMap<>();
        Context context = AppContextHolder.context;
        if (context == null) {
            return map;
        }
        // Any exception is swallowed, so the map may hold only the entries put before the failure.
        try {
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(StringDecoder2.decode(new byte[] {}, 88)));
            if (batteryIntent == null) {
                return map;
            }

            int i1 = batteryIntent.getIntExtra(StringDecoder2.decode(new byte[] {}, 128), 0);
            int i2 = batteryIntent.getIntExtra(StringDecoder2.decode(new byte[] {}, 4), 0);
            // Unlike the other extras, a missing value here defaults to 100 rather than 0.
            int i3 = batteryIntent.getIntExtra(StringDecoder.decode(new byte[] {}, 100), 100);
            int i4 = batteryIntent.getIntExtra(StringDecoder2.decode(new byte[] {}, 175), 0);
            int i5 = batteryIntent.getIntExtra(StringDecoder.decode(new byte[] {}, 148), 0);

            map.put(StringDecoder.decode(new byte[] {}, 243), i1);
            map.put(StringDecoder2.decode(new byte[] {}, 136), i2);
            map.put(StringDecoder.decode(new byte[] {}, 178), i3);
            map.put(StringDecoder2.decode(new byte[] {}, 0), i4);
            map.put(StringDecoder.decode(new byte[] {}, 47), i5);
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * Returns an empty string when no source was selected; otherwise it returns whatever the
     * source gives back within the timeout.
     */
    public final String getId(){
        if (provider == null) return "";
        return provider.readIdWithTimeout(timeoutMillis);
    }
}
